/*
 * Stacks fixed comments upward from the bottom of the safe zone, centred horizontally. Each new
 * comment starts at the bottom edge and is lifted above every placed comment it overlaps, and it
 * is rejected once it would rise above the safe zone's top.
 */
package norvalia.media;

import java.awt.Component;
import java.awt.Rectangle;

final class BottomLayouter extends NicoFixedLayouter {
    public BottomLayouter(Component c) {
        component = c;
    }
    
    /**
     * Walks layoutedComments in list order. On an overlap the candidate moves to sit just above
     * that entry (y = lc.y - item.height), and at the first entry it misses it is inserted at that
     * index. Example: a 384-pixel zone at y 0 and a 30-pixel item start at y 354; one overlap
     * moves it to 324. Returns the index, or -1 if the item is not visible at currentTime or ends
     * above getSafeY().
     */
    public final int addComment(RenderedComment item) {
        Rectangle bounds;
        int x, y;
        
        if (!isVisible(currentTime, item)) {
            return -1;
        }
        
        bounds = new Rectangle(item.width, item.height);
        x = getSafeX() + (getWidth() - item.width) / 2;
        y = getSafeY() + getHeight() - item.height;
        bounds.setLocation(x, y);
        
        int i;
        for (i = 0; i < layoutedComments.size(); i++) {
            LayoutedComment lc = (LayoutedComment)layoutedComments.get(i);
            if (lc.getBounds(currentTime).intersects(bounds)) {
                y = lc.y - item.height;
                bounds.setLocation(x, y);
            } else {
                layoutedComments.add(i, new LayoutedComment(item, x, y));
                return i;
            }
        }
        
        if (getSafeY() <= y) {
            layoutedComments.add(new LayoutedComment(item, x, y));
            return i;
        } else {
            return -1;
        }
    }
}
