package org.davic.resources;

/**
 * Stand-in for the Blu-ray player's resource API: the resource that a client is asked about.
 */
public interface ResourceProxy {
}
