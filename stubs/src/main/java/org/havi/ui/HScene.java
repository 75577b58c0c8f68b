package org.havi.ui;

import java.awt.Container;

/**
 * Stand-in for the Blu-ray player's HAVi API: a scene is a container with no layout manager,
 * hidden until the Xlet shows it.
 */
public class HScene extends Container {
    HScene() {
        setLayout(null);
        setVisible(false);
    }
}
