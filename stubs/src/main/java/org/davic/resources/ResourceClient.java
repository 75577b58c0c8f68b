package org.davic.resources;

/**
 * Stand-in for the Blu-ray player's resource API: the holder of a reserved resource.
 */
public interface ResourceClient {
    boolean requestRelease(ResourceProxy proxy, Object requestData);

    void release(ResourceProxy proxy);

    void notifyRelease(ResourceProxy proxy);
}
