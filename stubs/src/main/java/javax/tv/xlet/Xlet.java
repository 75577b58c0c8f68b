package javax.tv.xlet;

/**
 * Stand-in for the Blu-ray player's Xlet API: the life cycle that the player drives.
 */
public interface Xlet {
    /**
     * Unlike Java TV, no method here declares XletStateChangeException.
     */
    void initXlet(XletContext context);

    void startXlet();

    void pauseXlet();

    void destroyXlet(boolean unconditional);
}
