/*
 * Writes small comment XML files to temporary files, loads each into NicoCommentProvider and
 * checks what its iterator gives back. It checks the order, the decoded text, the timing derived
 * from vpos, the video id, and which times a requested span includes.
 */
package norvalia.media;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

/**
 * Loading a comment file into NicoCommentProvider, and asking it for a span of time.
 */
public class CommentFileTest {
    /**
     * Returns the path of a new temporary file holding the text as UTF-8. The file is deleted when
     * the JVM exits, and VideoInfoTest uses this helper too.
     */
    static String write(String xml) throws IOException {
        File file = File.createTempFile("comments", ".xml");
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        out.write(xml.getBytes("UTF-8"));
        out.close();
        return file.getPath();
    }

    /**
     * Builds one chat element. A null mail leaves out the mail attribute, and the text goes in
     * unescaped, so callers write entities such as &amp; themselves.
     */
    private static String chat(int vpos, String mail, String text) {
        return "<chat thread=\"1\" no=\"1\" vpos=\"" + vpos + "\" date=\"1\" user_id=\"u\""
                + (mail == null ? "" : " mail=\"" + mail + "\"") + ">" + text + "</chat>\n";
    }

    private static List list(Iterator it) {
        List comments = new ArrayList();
        while (it.hasNext()) {
            comments.add(it.next());
        }
        return comments;
    }

    @Test
    public void loadsSortedCommentsWithTheirTimingsAndVideoId() throws Exception {
        // Expected timings are vpos times ten in milliseconds, so 100 gives 1000 and 300 gives
        // 3000, each lasting 3000 ms. The exception is the chat with mail big: its 250 gives 2500,
        // less 1000, which is 1500, and it lasts 4000 ms. The list comes back ordered by these
        // times, not by file order.
        NicoCommentProvider ncp = new NicoCommentProvider(write("<packet>\n"
                + "<view_counter video=\"1\" id=\"sm42\"/>\n"
                + chat(300, "red shita", "bottom")
                + chat(100, null, "Tom &amp; Jerry")
                + chat(250, "big", "scroll")
                + "</packet>"));
        assertEquals("sm42", ncp.getVideoID());

        List comments = list(ncp.getCommentIterator(0, 10000));
        assertEquals(3, comments.size());
        TextComment first = (TextComment) comments.get(0);
        assertEquals("Tom & Jerry", first.getText());
        assertEquals(1000, first.getTime());
        assertEquals(3000, first.getDuration());
        TextComment second = (TextComment) comments.get(1);
        assertEquals("scroll", second.getText());
        assertEquals("big", second.mail);
        assertEquals(1500, second.getTime());
        assertEquals(4000, second.getDuration());
        TextComment third = (TextComment) comments.get(2);
        assertEquals("bottom", third.getText());
        assertEquals(3000, third.getTime());
        assertEquals(3000, third.getDuration());
    }

    @Test
    public void iteratorIncludesBothBoundsAndEveryEqualTime() throws Exception {
        NicoCommentProvider ncp = new NicoCommentProvider(write("<packet>\n"
                + chat(3, "ue", "30") + chat(2, "ue", "20a") + chat(1, "ue", "10")
                + chat(2, "ue", "20b") + "</packet>"));
        // vpos 1, 2 and 3 become times 10, 20 and 30, and both bounds are inclusive. So 20..30
        // gives 20a, 20b and 30, a one-point span at 20 gives both comments there, and a start
        // after the end gives nothing.
        assertEquals(3, list(ncp.getCommentIterator(20, 30)).size());
        assertEquals(3, list(ncp.getCommentIterator(10, 20)).size());
        assertEquals(2, list(ncp.getCommentIterator(20, 20)).size());
        assertEquals(0, list(ncp.getCommentIterator(30, 20)).size());
    }
}
