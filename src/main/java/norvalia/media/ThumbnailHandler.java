/*
 * Reads the thumbnail-info response through SAX. The text of the title element goes into the
 * provider's cached pair as first, and the text of thumbnail_url goes in as second. Character data
 * accumulates per element and is reset at each start tag.
 */
package norvalia.media;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

final class ThumbnailHandler extends DefaultHandler {

    private final NicoCommentProvider provider;

    private String text;

    private String status;

    public final void startElement(String nspace, String lname, String qname,
            Attributes attr) throws SAXException {
        // The parser may hand an element's text over in pieces, split at entities.
        text = "";
        if ("nicovideo_thumb_response".equals(qname)) {
            status = attr.getValue(nspace, "status");
            if (status.equals("ok")) {
            }
        }
    }

    /**
     * getThumbnailInfo must already return a pair, which fetchThumbnailInfo assigns before
     * parsing. If the response lacks an element, the matching field is left unchanged.
     */
    public final void endElement(String nspace, String lname, String qname) {
        // text holds the character data received since the last start tag.
        if ("title".equals(qname)) {
            provider.getThumbnailInfo().first = text;
        } else if ("description".equals(qname)) {
        } else if ("thumbnail_url".equals(qname)) {
            provider.getThumbnailInfo().second = text;
        } else if ("code".equals(qname)) {
            if (text.equals("DELETED")) {
            } else if (text.equals("NOT FOUND")) {
            }
        }
    }

    ThumbnailHandler(NicoCommentProvider provider) {
        this.provider = provider;
        status = null;
        text = null;
    }

    /**
     * text is null until the first start tag. The root element's start tag comes before any
     * character data, so appending never starts from null.
     */
    public void characters(char[] ch, int start, int length) {
        text += new String(ch, start, length);
    }
}
