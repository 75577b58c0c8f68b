package org.havi.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;

/**
 * Stand-in for the Blu-ray player's HAVi API: a full-screen scene lies in an undecorated window as
 * big as the device's current configuration, black where no video is shown.
 */
public class HSceneFactory {
    private static final HSceneFactory instance = new HSceneFactory();

    public static HSceneFactory getInstance() {
        return instance;
    }

    public HScene getFullScreenScene(HGraphicsDevice device) {
        Dimension size = device.getCurrentConfiguration().getPixelResolution();
        Frame frame = new Frame() {
            // A graphics plane keeps what the Xlet drew; repaints do not clear it.
            public void update(Graphics g) {
                paint(g);
            }
        };
        frame.setUndecorated(true);
        frame.setLayout(null);
        frame.setBackground(Color.black);
        frame.setBounds(0, 0, size.width, size.height);
        HScene scene = new HScene();
        scene.setBounds(0, 0, size.width, size.height);
        frame.add(scene);
        frame.setVisible(true);
        return scene;
    }
}
