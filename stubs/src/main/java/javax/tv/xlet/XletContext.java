package javax.tv.xlet;

/**
 * Stand-in for the Blu-ray player's Xlet API: the context that the player hands to initXlet.
 */
public interface XletContext {
}
