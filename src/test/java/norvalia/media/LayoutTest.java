/*
 * Builds layouters on AWT canvases of a chosen size and feeds them blank images as comments, then
 * checks the positions they hand out. It covers fixed comments stacking, scrolling comments never
 * overlapping over time, and placement when a comment is taller than the scaled area.
 */
package norvalia.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Canvas;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Where the layouters put comments that show at the same time.
 */
public class LayoutTest {
    private static Canvas component(int width, int height) {
        Canvas c = new Canvas();
        c.setSize(width, height);
        return c;
    }

    /**
     * The image is an empty ARGB buffer of the given size, since placement depends only on the
     * size and the timing.
     */
    private static RenderedComment item(Layout layout, int width, int height, int time,
            int duration) {
        return new RenderedComment(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB),
                width, height, layout, time, duration);
    }

    @Test
    public void topCommentGoesBelowTheOneItOverlaps() {
        TopLayouter top = new TopLayouter(component(640, 360));
        top.removeExpired(1000);
        RenderedComment tall = item(top, 300, 60, 1000, 3000);
        RenderedComment low = item(top, 300, 20, 1000, 3000);
        assertTrue(top.addComment(tall) >= 0);
        assertTrue(top.addComment(low) >= 0);
        // The 60-pixel comment takes the top row, so the second comment, which would overlap it,
        // goes directly beneath it at y 60.
        assertEquals(0, top.getPosition(tall).y);
        assertEquals(60, top.getPosition(low).y);
    }

    @Test
    public void scrollingCommentsInANarrowedAreaDoNotOverlap() {
        CommentLayout naka = new CommentLayout(component(1280, 720));
        naka.setScale(0.9f, 0.9f);
        List shown = new ArrayList();
        // Time advances in 50 ms steps, and a 4 s comment is added every 400 ms. Widths follow 200
        // + time % 700, so 400 gives 600 and 800 gives 300, mixing long and short comments. After
        // each step, every pair of comments still on screen is checked for intersection.
        for (int time = 0; time < 8000; time += 50) {
            naka.setTime(time);
            if (time % 400 == 0) {
                RenderedComment rc = item(naka, 200 + time % 700, 40, time, 4000);
                if (naka.addComment(rc) >= 0) {
                    shown.add(rc);
                }
            }
            for (int i = 0; i < shown.size(); i++) {
                Rectangle a = bounds(naka, (RenderedComment) shown.get(i));
                for (int j = i + 1; a != null && j < shown.size(); j++) {
                    Rectangle b = bounds(naka, (RenderedComment) shown.get(j));
                    assertFalse("overlap at " + time, b != null && a.intersects(b));
                }
            }
        }
    }

    @Test
    public void scrollingCommentsTallerThanTheAreaArePlaced() {
        CommentLayout naka = new CommentLayout(component(640, 360));
        naka.setScale(1.0f, 0.1f);
        naka.setTime(0);
        // With a vertical scale of 0.1 the area is lower than a 40-pixel comment, yet each add
        // must still give a non-negative result.
        assertTrue(naka.addComment(item(naka, 100, 40, 0, 4000)) >= 0);
        assertTrue(naka.addComment(item(naka, 100, 40, 0, 4000)) >= 0);
    }

    private static Rectangle bounds(Layout layout, RenderedComment rc) {
        Point p = layout.getPosition(rc);
        // A null position means the comment is not on screen, and such a comment is left out of
        // the overlap check.
        return p == null ? null : new Rectangle(p.x, p.y, rc.width, rc.height);
    }
}
