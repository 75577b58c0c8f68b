package org.havi.ui.event;

/**
 * Stand-in for the Blu-ray player's HAVi API: told of each configuration change of a device.
 */
public interface HScreenConfigurationListener {
    void report(HScreenConfigurationEvent e);
}
