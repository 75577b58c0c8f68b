/*
 * Holds a timed text item (start time, duration and text). Its natural order is by start time
 * only, so a sorted list of comments can be binary-searched by time.
 */
package norvalia.media;

public class Comment implements Comparable {

    protected String text;

    protected int time;

    protected int duration;

    public Comment(int time, int duration, String text) {
        this.duration = duration;
        this.text = text;
        this.time = time;
    }

    public int getTime() {
        return time;
    }

    public int getDuration() {
        return duration;
    }

    public String getText() {
        return text;
    }

    /**
     * Compares time alone, ignoring text and duration, so two comments at the same time are equal.
     * Comparing with < instead of subtracting cannot overflow for extreme int times.
     */
    public int compareTo(Object o) {
        Comment another = (Comment) o;
        int anotherTime = another.getTime();
        int myTime = this.getTime();
        if (anotherTime < myTime)
            return 1;
        else if (anotherTime == myTime)
            return 0;
        return -1;
    }

    public String toString() {
        return time + ":" + text;
    }
}
