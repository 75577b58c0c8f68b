package org.havi.ui;

/**
 * Stand-in for the Blu-ray player's HAVi API: the device does not offer the configuration.
 */
public class HConfigurationException extends Exception {
}
