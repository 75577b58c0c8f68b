package org.havi.ui;

import java.awt.Dimension;

/**
 * Stand-in for the Blu-ray player's HAVi API: a request for a configuration. It keeps only a
 * required pixel resolution.
 */
public class HGraphicsConfigTemplate {
    public static final int PIXEL_RESOLUTION = 8;

    public static final int REQUIRED = 1;

    Dimension resolution;

    /**
     * Keeps only a required resolution, unlike HAVi, which keeps every preference.
     */
    public void setPreference(int preference, Object object, int priority) {
        if (preference == PIXEL_RESOLUTION && priority == REQUIRED) {
            resolution = (Dimension) object;
        }
    }
}
