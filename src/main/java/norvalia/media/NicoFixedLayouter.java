/*
 * Base for layouts that place comments at fixed positions inside a centred safe zone. The zone's
 * size is a fraction of the component's size, set through setScale. Subclasses add entries to
 * layoutedComments at chosen positions, and getPosition looks them up for drawing. removeExpired,
 * called with each new time, drops entries whose display span has ended and records that time for
 * the visibility checks in addComment.
 */
package norvalia.media;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

abstract class NicoFixedLayouter implements Layout {

    protected class LayoutedComment {
        RenderedComment item;

        int x;

        int y;

        protected LayoutedComment(RenderedComment item, int x, int y) {
            this.item = item;
            this.x = x;
            this.y = y;
        }

        /**
         * Returns null outside the display span. addComment calls it with currentTime after
         * removeExpired has removed every entry not visible then.
         */
        protected Rectangle getBounds(int time) {
            if (isVisible(time, item)) {
                return new Rectangle(x, y, item.width, item.height);
            }
            return null;
        }
    }

    protected List layoutedComments = new ArrayList();

    protected int currentTime;

    protected Component component = null;

    private float widthRatio = 1.0f;

    private float heightRatio = 1.0f;

    /**
     * Both ratios must lie in 0..1. Example: 0.8 on a 640x480 component gives a 512x384 zone
     * offset by (64, 48).
     */
    public final void setScale(float widthRatio, float heightRatio) {
        if (widthRatio < 0 || 1.0f < widthRatio || heightRatio < 0
                || 1.0f < heightRatio) {
            throw new IllegalArgumentException();
        }

        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
    }

    public final int getWidth() {
        return (int) (component.getWidth() * widthRatio);
    }

    public final int getHeight() {
        return (int) (component.getHeight() * heightRatio);
    }

    public final int getSafeX() {
        return (component.getWidth() - getWidth()) / 2;
    }

    public final int getSafeY() {
        return (component.getHeight() - getHeight()) / 2;
    }

    /**
     * Matches with equals, so an item is found only while its entry is still listed. A null return
     * makes Niconizer drop the item.
     */
    public final Point getPosition(RenderedComment item) {
        for (int i = 0; i < layoutedComments.size(); i++) {
            LayoutedComment lc = (LayoutedComment) layoutedComments.get(i);
            if (lc.item.equals(item)) {
                return new Point(lc.x, lc.y);
            }
        }
        return null;
    }

    /**
     * Walks backwards so removing index i does not shift entries that are still to be checked.
     * Each removed comment's image is flushed.
     */
    public final void removeExpired(int time) {
        currentTime = time;
        for (int i = layoutedComments.size() - 1; i >= 0; i--) {
            LayoutedComment lc = (LayoutedComment) layoutedComments.get(i);
            if (!isVisible(time, lc.item)) {
                lc.item.image.flush();
                layoutedComments.remove(i);
            }
        }
    }

    /**
     * Visible for time in [item.time, item.time + duration). Example: start 1000 and duration 3000
     * are visible from 1000 through 3999.
     */
    protected static boolean isVisible(int time, RenderedComment item) {
        return time - item.duration < item.time && time >= item.time;
    }
}
