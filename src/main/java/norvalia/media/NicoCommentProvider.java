/*
 * Loads comments from a UTF-8 chat XML file at construction, sorts them by start time and answers
 * time-window queries by binary search. The video id found while parsing is later used to fetch a
 * title and a thumbnail over HTTP. That answer is parsed once by ThumbnailHandler into a cached
 * pair, which the handler fills through getThumbnailInfo. Both parses resolve external entities to
 * empty input.
 */
package norvalia.media;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class NicoCommentProvider implements CommentProvider {

    // 外部エンティティは常に空として解決し、外部のファイルやURLを読み込ませない
    private static final EntityResolver NO_EXTERNAL_ENTITIES = new EntityResolver() {
        public InputSource resolveEntity(String publicId, String systemId) {
            return new InputSource(new StringReader(""));
        }
    };

    private List comments = new ArrayList();

    private String videoId = "";

    private TextPair thumbnailInfo = null;

    private XMLReader xmlReader;

    /**
     * ChatHandler fills comments and videoId through getComments and setVideoId while parse runs.
     * Sorting happens only afterwards, and getCommentIterator's binary searches depend on it. A
     * missing file or malformed XML propagates as an exception, and the reader is closed whether
     * or not parse succeeds.
     */
    public NicoCommentProvider(String xmlPath)
            throws UnsupportedEncodingException, IOException, SAXException {
        File file = new File(xmlPath);
        InputStreamReader inputStreamReader = new InputStreamReader(
                new FileInputStream(file), "utf-8");

        xmlReader = XMLReaderFactory.createXMLReader();
        ChatHandler saxHandler = new ChatHandler(this);
        xmlReader.setContentHandler(saxHandler);
        xmlReader.setErrorHandler(saxHandler);
        xmlReader.setEntityResolver(NO_EXTERNAL_ENTITIES);
        try {
            xmlReader.parse(new InputSource(inputStreamReader));
        } finally {
            inputStreamReader.close();
        }
        Collections.sort(comments);
    }

    /**
     * Returns the comments with timeStart <= time <= timeEnd as a subList view of the sorted list.
     * Each bound is wrapped in a probe Comment, which compares by time only. On an exact hit
     * binarySearch may land on any of several equal times, so the first loop walks left past them
     * and the second walks right past them. On a miss, -index-1 is the insertion point. Example:
     * times [100,200,200,300] with window 200..250 give from 1 and to 3, which is both 200s.
     */
    public Iterator getCommentIterator(int timeStart, int timeEnd) {
        int from;
        int index = Collections.binarySearch(comments, new Comment(timeStart,
                0, ""));
        if (index >= 0) {
            while (index >= 0) {
                if (timeStart > ((Comment) (comments.get(index))).getTime()) {
                    break;
                }
                index--;

            }
            from = index + 1;
        } else {
            from = -index - 1;
        }

        int to;
        index = Collections.binarySearch(comments, new Comment(timeEnd, 0, ""));
        if (index >= 0) {
            while (index < comments.size()) {
                if (timeEnd < ((Comment) (comments.get(index))).getTime()) {
                    break;
                }
                index++;
            }
            to = index;
        } else {
            to = -index - 1;
        }

        List sub = new ArrayList();
        // from exceeds to when the window is inverted, for example timeStart > timeEnd. An empty
        // list is returned then instead of calling subList with reversed bounds.
        if (from <= to) {
            sub = comments.subList(from, to);
        }
        return sub.iterator();
    }

    public String getVideoID() {
        return videoId;
    }

    public String getTitle() throws IOException, SAXException {
        TextPair info = fetchThumbnailInfo();
        return info.first;
    }

    /**
     * Reads the response in 256-byte chunks into a fixed 64 KiB buffer. It throws IOException
     * before any chunk would overflow the buffer, and the image is built from only the filled
     * bytes.
     */
    public Image getThumbnail() throws IOException, SAXException {
        TextPair info = fetchThumbnailInfo();
        URL u = new URL(info.second);
        HttpURLConnection http = (HttpURLConnection) u.openConnection();
        http.connect();

        int maxLength = 65536;
        byte[] buffer = new byte[maxLength];
        int bufferLength = 0;
        byte[] tempBuffer = new byte[256];
        int size;
        InputStream in = http.getInputStream();
        while ((size = in.read(tempBuffer)) != -1) {
            if (size > maxLength - bufferLength) {
                in.close();
                http.disconnect();
                throw new IOException("thumbnail exceeds " + maxLength + " bytes");
            }
            System.arraycopy(tempBuffer, 0, buffer, bufferLength, size);
            bufferLength += size;
        }
        http.disconnect();
        return Toolkit.getDefaultToolkit().createImage(buffer, 0, bufferLength);
    }

    /**
     * After one successful fetch, later calls return the cached pair without a network request. An
     * unknown host is reported as a plain IOException.
     */
    private TextPair fetchThumbnailInfo() throws SAXException, IOException {
        if (thumbnailInfo != null) {
            return thumbnailInfo;
        }

        URL thinfoURL = new URL(
                "http://ext.nicovideo.jp/api/getthumbinfo/" + videoId);
        HttpURLConnection http = (HttpURLConnection) thinfoURL.openConnection();

        try {
            http.connect();
        } catch (UnknownHostException e) {
            throw new IOException();
        }

        // Assigned before parsing because ThumbnailHandler writes into it through
        // getThumbnailInfo. If the answer cannot be read or parsed, the pair is dropped so that the
        // next call asks again.
        thumbnailInfo = new TextPair(videoId);

        try {
            InputStreamReader in = new InputStreamReader(http.getInputStream(),
                    "UTF-8");

            // A fresh reader for each fetch, with the same external-entity resolver as the chat
            // parse, stored in the xmlReader field.
            xmlReader = XMLReaderFactory.createXMLReader();
            ThumbnailHandler handler = new ThumbnailHandler(this);
            xmlReader.setContentHandler(handler);
            xmlReader.setErrorHandler(handler);
            xmlReader.setEntityResolver(NO_EXTERNAL_ENTITIES);
            xmlReader.parse(new InputSource(in));
            in.close();
        } catch (IOException e) {
            thumbnailInfo = null;
            throw e;
        } catch (SAXException e) {
            thumbnailInfo = null;
            throw e;
        }

        http.disconnect();

        return thumbnailInfo;
    }

    /**
     * Package access for ThumbnailHandler, which writes the title and the thumbnail URL into the
     * returned pair. The pair is non-null from the start of fetchThumbnailInfo's parse onward,
     * unless that parse fails.
     */
    TextPair getThumbnailInfo() {
        return thumbnailInfo;
    }

    void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    List getComments() {
        return comments;
    }
}
