package org.davic.media;

import org.bluray.net.BDLocator;

/**
 * Stand-in for the Blu-ray player's media locator: a JMF MediaLocator on the disc locator's text.
 */
public class MediaLocator extends javax.media.MediaLocator {
    public MediaLocator(BDLocator locator) {
        super(locator.toExternalForm());
    }
}
