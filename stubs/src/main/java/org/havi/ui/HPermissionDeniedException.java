package org.havi.ui;

/**
 * Stand-in for the Blu-ray player's HAVi API: the device is not reserved by the caller.
 */
public class HPermissionDeniedException extends Exception {
}
