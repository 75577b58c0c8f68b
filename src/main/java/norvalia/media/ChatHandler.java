/*
 * Builds comments from chat XML through SAX. A chat element's attributes go into fields at its
 * start tag, and its text accumulates through characters. At its end tag a TextComment is built
 * from them and appended to the provider's list. A view_counter element's id becomes the
 * provider's video id. The fields hold only the element being parsed, which relies on SAX
 * reporting elements in document order.
 */
package norvalia.media;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

final class ChatHandler extends DefaultHandler {

    private final NicoCommentProvider provider;

    private String mail;

    private String userId;

    private String text;

    private int no;

    private int thread;

    private int date;

    private int vpos;

    public final void startElement(String nspace, String lname, String qname,
            Attributes attr) throws SAXException {
        // The parser may hand an element's text over in pieces, split at entities.
        text = "";
        if ("chat".equals(qname)) {
            // vpos counts hundredths of a second, and endElement multiplies it by 10 to get
            // milliseconds. Integer.parseInt throws NumberFormatException for a missing or
            // non-numeric attribute, and that exception leaves startElement.
            this.vpos = Integer.parseInt(attr.getValue(nspace, "vpos"));
            this.mail = attr.getValue(nspace, "mail");
            this.userId = attr.getValue(nspace, "user_id");
            this.no = Integer.parseInt(attr.getValue(nspace, "no"));
            this.thread = Integer.parseInt(attr.getValue(nspace, "thread"));
            this.date = Integer.parseInt(attr.getValue(nspace, "date"));
        } else if ("view_counter".equals(qname)) {
            provider.setVideoId(attr.getValue(nspace, "id"));
        }
    }

    public final void endElement(String nspace, String lname, String qname) {
        // lastIndexOf gives -1 for an absent keyword. Example: vpos 1234 with mail "shita red"
        // starts at 12340 ms for 3000 ms. Mail "naka", or an empty mail, takes the other branch
        // and starts at 11340 ms for 4000 ms.
        if ("chat".equals(qname)) {
            // mailが無いか、nakaより後にue/shitaがあれば3秒表示。それ以外は1秒早く始めて4秒表示。
            if (this.mail == null
                    || this.mail.lastIndexOf("naka") < this.mail.lastIndexOf("ue")
                    || this.mail.lastIndexOf("naka") < this.mail
                            .lastIndexOf("shita")) {

                provider.getComments().add(
                        new TextComment(vpos * 10, 3000, text, mail, userId, no,
                                thread, date));
            } else {
                provider.getComments().add(
                        new TextComment(vpos * 10 - 1000, 4000, text, mail, userId, no,
                                thread, date));
            }
        }
    }

    ChatHandler(NicoCommentProvider provider) {
        this.provider = provider;
    }

    /**
     * Appends rather than assigns, so a text node reported in several calls stays whole. The reset
     * in startElement is what keeps one element's text from running into the next.
     */
    public void characters(char[] ch, int start, int length) {
        text += new String(ch, start, length);
    }
}
