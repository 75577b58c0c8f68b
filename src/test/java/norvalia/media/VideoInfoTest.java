/*
 * Points the JVM's HTTP proxy at the local video-info server and asks NicoCommentProvider for
 * titles and thumbnails. A known id gives the stored title and the served image. A failed request
 * throws IOException without spoiling the next call. An unknown id gives no thumbnail.
 */
package norvalia.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.Canvas;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * NicoCommentProvider against the video-info stand-in, which the JVM reaches as its HTTP proxy.
 */
public class VideoInfoTest {
    @BeforeClass
    public static void proxy() throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(startServer()));
    }

    /** Starts the stand-in on a free loopback port with the data in stubs/, and gives the port. */
    static int startServer() throws Exception {
        // VideoInfoServer is in the default package, so it is reached by reflection. Port 0 lets
        // the system pick a free port, which is then read back from the server's address.
        Method start = Class.forName("VideoInfoServer").getDeclaredMethod("start",
                new Class[] {int.class, File.class});
        start.setAccessible(true);
        HttpServer server = (HttpServer) start
                .invoke(null, new Object[] {new Integer(0), new File("stubs/videoinfo")});
        return server.getAddress().getPort();
    }

    @Test
    public void knownVideoHasTitleAndThumbnail() throws Exception {
        NicoCommentProvider ncp = new NicoCommentProvider("stubs/disc/COMMENT/00000.xml");
        // The title contains &, which the server sends escaped, and the provider must return it
        // decoded.
        assertEquals("Norvalia sample: Cats & Comments", ncp.getTitle());

        Image thumb = ncp.getThumbnail();
        // The thumbnail may still be loading, so MediaTracker waits until it is complete before
        // its size is read. Its size must equal that of the PNG the server sends.
        MediaTracker tracker = new MediaTracker(new Canvas());
        tracker.addImage(thumb, 0);
        tracker.waitForAll();
        BufferedImage served = ImageIO.read(new File("stubs/videoinfo/sm20000.png"));
        assertEquals(served.getWidth(), thumb.getWidth(null));
        assertEquals(served.getHeight(), thumb.getHeight(null));
    }

    @Test
    public void failedRequestIsAskedAgain() throws Exception {
        NicoCommentProvider ncp = new NicoCommentProvider("stubs/disc/COMMENT/00000.xml");
        // A server with no pages answers 404 once; the next call goes to the stand-in again.
        HttpServer empty = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        empty.start();
        String port = System.getProperty("http.proxyPort");
        // Swaps the proxy port to the empty server and restores it in finally, so the retry below
        // and later tests reach the real server. The retry succeeding shows that the failure was
        // not kept.
        System.setProperty("http.proxyPort", String.valueOf(empty.getAddress().getPort()));
        try {
            ncp.getTitle();
            fail("a title from a failed request");
        } catch (IOException expected) {
        } finally {
            System.setProperty("http.proxyPort", port);
            empty.stop(0);
        }
        assertEquals("Norvalia sample: Cats & Comments", ncp.getTitle());
    }

    @Test
    public void unknownVideoHasNoThumbnail() throws Exception {
        // sm1 has no entry in the server's titles, so its info request answers status fail, and
        // getThumbnail must throw IOException.
        NicoCommentProvider ncp = new NicoCommentProvider(
                CommentFileTest.write("<packet><view_counter id=\"sm1\"/></packet>"));
        try {
            ncp.getThumbnail();
            fail("a thumbnail for an unknown id");
        } catch (IOException expected) {
        }
    }
}
