package org.havi.ui.event;

import java.util.EventObject;

/**
 * Stand-in for the Blu-ray player's HAVi API: a device's configuration has changed.
 */
public class HScreenConfigurationEvent extends EventObject {
    public HScreenConfigurationEvent(Object source) {
        super(source);
    }
}
