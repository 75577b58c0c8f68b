package media.protocol.bd;

import javax.media.Time;

/**
 * Stand-in for the Blu-ray player's playlist source, found by JMF for the protocol "bd". It reads
 * nothing from the disc; its content type picks media.content.playlist.Handler.
 */
public class DataSource extends javax.media.protocol.DataSource {
    public String getContentType() {
        return "playlist";
    }

    public void connect() {
    }

    public void disconnect() {
    }

    public void start() {
    }

    public void stop() {
    }

    public Object getControl(String controlType) {
        return null;
    }

    public Object[] getControls() {
        return new Object[0];
    }

    public Time getDuration() {
        return DURATION_UNKNOWN;
    }
}
