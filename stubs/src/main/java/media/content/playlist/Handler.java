package media.content.playlist;

import javax.media.SystemTimeBase;
import javax.media.TimeBase;

import com.sun.media.BasicPlayer;

/**
 * Stand-in for the Blu-ray player's playlist player. JMF's BasicPlayer keeps the clock, the states
 * and the rate; no video is decoded or shown, and the media time runs from start().
 */
public class Handler extends BasicPlayer {
    private final TimeBase timeBase = new SystemTimeBase();

    protected boolean audioEnabled() {
        return false;
    }

    protected boolean videoEnabled() {
        return false;
    }

    protected TimeBase getMasterTimeBase() {
        return timeBase;
    }

    public void updateStats() {
    }
}
