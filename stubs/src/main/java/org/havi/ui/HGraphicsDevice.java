/*
 * Holds four fixed resolutions, starting at 1920x1080. A change works only between reserveDevice
 * and releaseDevice and only to a listed configuration, and each listener hears of it before the
 * setter returns.
 */
package org.havi.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.davic.resources.ResourceClient;
import org.havi.ui.event.HScreenConfigurationEvent;
import org.havi.ui.event.HScreenConfigurationListener;

/**
 * Stand-in for the Blu-ray player's HAVi API: the graphics plane, which offers four resolutions
 * and starts at 1920x1080. Its configuration changes only while it is reserved.
 */
public class HGraphicsDevice {
    private final List configurations = Arrays.asList(new HGraphicsConfiguration[] {
            new HGraphicsConfiguration(1920, 1080), new HGraphicsConfiguration(1280, 720),
            new HGraphicsConfiguration(960, 540), new HGraphicsConfiguration(720, 480)});

    private HGraphicsConfiguration current = (HGraphicsConfiguration) configurations.get(0);

    private final List listeners = new ArrayList();

    private boolean reserved = false;

    HGraphicsDevice() {
    }

    public void addScreenConfigurationListener(HScreenConfigurationListener listener) {
        listeners.add(listener);
    }

    public HGraphicsConfiguration getCurrentConfiguration() {
        return current;
    }

    public HGraphicsConfiguration getBestConfiguration(HGraphicsConfigTemplate template) {
        for (int i = 0; i < configurations.size(); i++) {
            HGraphicsConfiguration c = (HGraphicsConfiguration) configurations.get(i);
            if (c.getPixelResolution().equals(template.resolution)) {
                return c;
            }
        }
        return null;
    }

    public boolean reserveDevice(ResourceClient client) {
        reserved = true;
        return true;
    }

    public void releaseDevice() {
        reserved = false;
    }

    public boolean setGraphicsConfiguration(HGraphicsConfiguration hgc)
            throws SecurityException, HPermissionDeniedException, HConfigurationException {
        if (!reserved) {
            throw new HPermissionDeniedException();
        }
        if (!configurations.contains(hgc)) {
            throw new HConfigurationException();
        }
        current = hgc;
        HScreenConfigurationEvent event = new HScreenConfigurationEvent(this);
        for (int i = 0; i < listeners.size(); i++) {
            ((HScreenConfigurationListener) listeners.get(i)).report(event);
        }
        return true;
    }
}
