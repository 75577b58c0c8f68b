package org.havi.ui;

import java.awt.Dimension;

/**
 * Stand-in for the Blu-ray player's HAVi API: a request for a configuration. It keeps only a
 * required pixel resolution.
 */
public class HGraphicsConfigTemplate {
    Dimension resolution;

    public void setPreference(int preference, Object object, int priority) {
        // 8 is the pixel resolution, 1 is required.
        if (preference == 8 && priority == 1) {
            resolution = (Dimension) object;
        }
    }
}
