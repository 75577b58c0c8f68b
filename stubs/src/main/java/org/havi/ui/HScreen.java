package org.havi.ui;

/**
 * Stand-in for the Blu-ray player's HAVi API: the one screen, with its one graphics device.
 */
public class HScreen {
    private static final HScreen defaultScreen = new HScreen();

    private final HGraphicsDevice device = new HGraphicsDevice();

    public static HScreen getDefaultHScreen() {
        return defaultScreen;
    }

    public HGraphicsDevice getDefaultHGraphicsDevice() {
        return device;
    }
}
