package org.bluray.net;

/**
 * Stand-in for the Blu-ray player's locator of disc content, such as "bd://1.PLAYLIST:00000".
 */
public class BDLocator {
    private final String url;

    /**
     * Accepts any text, unlike BD-J's BDLocator, which throws InvalidLocatorException on a
     * malformed locator.
     */
    public BDLocator(String url) {
        this.url = url;
    }

    public String toExternalForm() {
        return url;
    }
}
