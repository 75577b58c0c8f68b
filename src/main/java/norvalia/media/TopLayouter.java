/*
 * Stacks fixed comments downward from the top of the safe zone, centred horizontally, the same way
 * the bottom layouter stacks upward.
 */
package norvalia.media;

import java.awt.Component;
import java.awt.Rectangle;

final class TopLayouter extends NicoFixedLayouter {

    public TopLayouter(Component c) {
        component = c;
    }

    /**
     * Each overlapping placed comment pushes the candidate to just below it (y = lc.y + that
     * comment's height). The first entry it misses is where it is inserted. Example: with the zone
     * top at 0, a placed comment at y 0 with height 30 moves a new one to y 30. Returns -1 if the
     * item is not visible at currentTime or its bottom would pass the zone's bottom edge.
     */
    public final int addComment(RenderedComment item) {
        if (!isVisible(currentTime, item)) {
            return -1;
        }

        Rectangle bounds = new Rectangle(item.width, item.height);
        int x = getSafeX() + (getWidth() - item.width) / 2;
        int y = getSafeY();
        bounds.setLocation(x, y);
        
        int i;
        for (i = 0; i < layoutedComments.size(); i++) {
            LayoutedComment lc = (LayoutedComment) layoutedComments.get(i);
            if (lc.getBounds(currentTime).intersects(bounds)) {
                y = lc.y + lc.item.height;
                bounds.setLocation(x, y);
            } else {
                layoutedComments.add(i, new LayoutedComment(item, x, y));
                return i;
            }
        }

        if (y <= getSafeY() + getHeight() - item.height) {
            layoutedComments.add(new LayoutedComment(item, x, y));
            return i;
        } else {
            return -1;
        }
    }
}
