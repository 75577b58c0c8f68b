package org.havi.ui;

import java.awt.Dimension;

/**
 * Stand-in for the Blu-ray player's HAVi API: one resolution of the graphics plane.
 */
public class HGraphicsConfiguration {
    private final Dimension resolution;

    HGraphicsConfiguration(int width, int height) {
        resolution = new Dimension(width, height);
    }

    public Dimension getPixelResolution() {
        return new Dimension(resolution);
    }
}
