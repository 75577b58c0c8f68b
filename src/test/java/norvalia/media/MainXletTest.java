/*
 * Starts the application once for all tests. The video-info server is started and made the JVM's
 * HTTP proxy, then XletLauncher runs Main on the sample disc, and the overlay and its layouters
 * are read from private fields by reflection. The tests check the overlay's sizes and safe
 * margins, the refusal of bad safe-zone ratios, toggling with Enter, and the response to a screen
 * change. The screen change runs last because it leaves the device at another resolution.
 */
package norvalia.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Dimension;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.media.Player;

import org.havi.ui.HGraphicsConfigTemplate;
import org.havi.ui.HGraphicsDevice;
import org.havi.ui.HScreen;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The Xlet as the player stand-in starts it on the sample disc, with the video-info stand-in as
 * its proxy. The tests share that one start and run in name order, the screen change last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainXletTest {
    private static Object main;

    private static Niconizer np;

    private static CommentStyle style;

    @BeforeClass
    public static void launch() throws Exception {
        int port = VideoInfoTest.startServer();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        // XletLauncher is in the default package and launch is package-private, so this test
        // cannot name them and uses reflection. The proxy properties are set before the call so
        // that Main's video-info requests reach the local server.
        Method launch = Class.forName("XletLauncher").getDeclaredMethod("launch",
                new Class[] {String.class});
        launch.setAccessible(true);
        main = launch.invoke(null, new Object[] {"stubs/disc"});
        np = (Niconizer) field(main, "np");
        style = (CommentStyle) field(np, "layouters");
    }

    /**
     * Looks up the field only on the object's own runtime class, so a field inherited from a
     * superclass is not found.
     */
    static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void a_startsWithOverlayPlayerAndComments() throws Exception {
        assertEquals(new Dimension(1920, 1080), np.getSize());
        assertEquals(np.getSize(), ((java.awt.Component) field(main, "hs")).getSize());

        // At 1920x1080 these match 1080 × 0.9 = 972 for the scroll height, 1920 × 0.05 = 96 and
        // 1080 × 0.05 = 54 for the safe margins, and 1920 × 0.9 = 1728 for the bottom width.
        assertEquals(1920, style.scrollLayouter.getWidth());
        assertEquals(972, style.scrollLayouter.getHeight());
        assertEquals(96, style.topLayouter.getSafeX());
        assertEquals(54, style.topLayouter.getSafeY());
        assertEquals(1728, style.bottomLayouter.getWidth());

        // The sample disc's first top comment starts 1.2 s into the playlist.
        for (int i = 0; i < 100 && style.topLayouter.layoutedComments.isEmpty(); i++) {
            Thread.sleep(50);
        }
        // The loop above waits up to 5 s (100 × 50 ms) for playback to reach the comment. The
        // first top comment then sits at the top safe margin, y 54.
        assertFalse(style.topLayouter.layoutedComments.isEmpty());
        NicoFixedLayouter.LayoutedComment first =
                (NicoFixedLayouter.LayoutedComment) style.topLayouter.layoutedComments.get(0);
        assertEquals(54, first.y);
        assertTrue(first.item.time >= 1200);
        assertEquals(Player.Started, ((Player) field(np, "player")).getState());
    }

    @Test
    public void b_safeZoneRatioOutsideZeroToOneIsRefused() {
        try {
            np.setNakaSafeZoneRatio(1.1f, 0.9f);
            fail("naka accepted 1.1");
        } catch (IllegalArgumentException expected) {
        }
        try {
            np.setUeSafeZoneRatio(0.9f, -0.1f);
            fail("ue accepted -0.1");
        } catch (IllegalArgumentException expected) {
        }
        // The rejected calls must leave the earlier layout sizes unchanged.
        assertEquals(1920, style.scrollLayouter.getWidth());
        assertEquals(972, style.topLayouter.getHeight());
    }

    @Test
    public void c_eachEnterTogglesTheOverlay() throws Exception {
        // Robot sends real key events to the focused window, so this test needs a display. The
        // overlay starts visible, so three presses expect hidden, shown, hidden, each waited for
        // up to 2 s.
        Robot robot = new Robot();
        boolean[] expected = {false, true, false};
        for (int i = 0; i < expected.length; i++) {
            robot.keyPress(KeyEvent.VK_ENTER);
            robot.keyRelease(KeyEvent.VK_ENTER);
            for (int wait = 0; wait < 40 && np.isVisible() != expected[i]; wait++) {
                Thread.sleep(50);
            }
            assertEquals("after Enter " + (i + 1), expected[i], np.isVisible());
        }
    }

    @Test
    public void d_screenConfigurationChangeResizesOverlay() throws Exception {
        HGraphicsDevice device = HScreen.getDefaultHScreen().getDefaultHGraphicsDevice();
        // The device accepts a configuration change only while it is reserved. It reports the
        // change to its listeners before setGraphicsConfiguration returns, so the overlay size can
        // be checked at once.
        device.reserveDevice(null);
        device.setGraphicsConfiguration(device.getBestConfiguration(template(1280, 720)));
        assertEquals(new Dimension(1280, 720), np.getSize());

        device.setGraphicsConfiguration(device.getBestConfiguration(template(1920, 1080)));
        device.releaseDevice();
        // After the 1920x1080 request, the test expects the device to end at 960x540 and the
        // overlay to match that size rather than the one requested.
        assertEquals(new Dimension(960, 540), device.getCurrentConfiguration().getPixelResolution());
        assertEquals(new Dimension(960, 540), np.getSize());
    }

    private static HGraphicsConfigTemplate template(int width, int height) {
        HGraphicsConfigTemplate template = new HGraphicsConfigTemplate();
        template.setPreference(HGraphicsConfigTemplate.PIXEL_RESOLUTION, new Dimension(width, height),
                HGraphicsConfigTemplate.REQUIRED);
        return template;
    }
}
