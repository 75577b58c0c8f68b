/*
 * Runs a Niconizer with no comments over a started playlist player, drawing into an opaque white
 * image instead of the screen. It expects the drawing to leave fully transparent pixels where no
 * comment is.
 */
package norvalia.media;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;

import javax.media.Manager;
import javax.media.Player;

import org.bluray.net.BDLocator;
import org.davic.media.MediaLocator;
import org.junit.Test;

public class NiconizerTest {
    @Test
    public void overlayIsTransparentWhereNoCommentIs() throws Exception {
        final BufferedImage screen = new BufferedImage(320, 240, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = screen.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 320, 240);
        Player player = Manager.createPlayer(
                new MediaLocator(new BDLocator("bd://1.PLAYLIST:00000")));
        player.start();
        new Niconizer(player, 320, 240, new CommentProvider() {
            public Iterator getCommentIterator(int timeStart, int timeEnd) {
                return new ArrayList().iterator();
            }
        }) {
            public Graphics getGraphics() {
                return screen.createGraphics();
            }
        };
        // The overlay draws apart from the test thread, so the test waits up to 5 s for the corner
        // pixel to change. An ARGB value of 0 means fully transparent.
        for (int i = 0; i < 100 && screen.getRGB(0, 0) == 0xffffffff; i++) {
            Thread.sleep(50);
        }
        player.stop();
        assertEquals(0, screen.getRGB(0, 0));
    }
}
