/*
 * A transparent component whose own thread draws comment overlays on a playing media Player. Each
 * pass reads the player's media time in milliseconds and lets the CommentStyle drop expired
 * comments. It renders and places the comments that started since the previous pass, paints every
 * still-placed comment and a corner label into an offscreen buffer, and copies that buffer onto
 * the component. Nothing is updated while the player is stopped or its rate is near zero.
 */
package norvalia.media;

import norvalia.util.MyBufferedImage;
import norvalia.util.MySystem;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.Iterator;

import javax.media.Player;

public class Niconizer extends Component implements Runnable {

    private CommentProvider commentProvider = null;

    private int currentTime = 0;

    private Player player;

    private CommentStyle layouters = null;

    public void setNakaSafeZoneRatio(float width, float height) {
        Layout naka = layouters.getLayouter("naka");
        naka.setScale(width, height);
    }

    /**
     * The keyword picks the layout as CommentStyle.getLayouter does. For ue and shita, setScale
     * rejects ratios outside 0..1.
     */
    public void setUeSafeZoneRatio(float width, float height) {
        Layout ue = layouters.getLayouter("ue");
        ue.setScale(width, height);
    }

    public void setShitaSafeZoneRatio(float width, float height) {
        Layout shita = layouters.getLayouter("shita");
        shita.setScale(width, height);
    }

    /**
     * The thread starts last, after layouters exists, because run passes it to CommentSlot
     * straight away.
     */
    public Niconizer(Player player, int width, int height,
            CommentProvider nicoChat) {
        this.commentProvider = nicoChat;
        setSize(width, height);
        setBackground(new Color(0, 0, 0, 0));
        this.player = player;
        
        this.layouters = new CommentStyle(this);

        new Thread(this).start();
    }

    public void run() {
        // CommentSlot bundles this thread's state: provider, style, factory, placed items, the
        // last processed time, and the offscreen buffer with its size.
        CommentSlot slot = new CommentSlot(commentProvider, layouters, new CommentItemFactory());

        while (true) {
            try {
                if (player.getState() == Player.Started && player.getRate() > 0.001f) {   //このへんもっとスマートに更新セヨ
                    // Nanoseconds to milliseconds, the unit of Comment times.
                    currentTime = (int) (player.getMediaNanoseconds() / 1000000);

                    // 前回以降に始まるコメントを配置する
                    slot.style.updateTime(currentTime);
                    // The window starts at lastTime + 1, so a comment at exactly lastTime, already
                    // placed in the previous pass, is not fetched again. Example: passes at 1000
                    // and 1016 fetch 1001..1016. If the media time moves backwards, that pass's
                    // window is empty, and lastTime then follows the new time.
                    Iterator it = slot.provider.getCommentIterator(slot.lastTime + 1, currentTime);
                    while (it.hasNext()) {
                        Comment comment = (Comment) it.next();
                        Layout layout = slot.style.chooseLayouter(comment);
                        RenderedComment rc = slot.factory.create(comment, layout);
                        // A negative result means the layout could not place the comment. Its
                        // image is flushed then, since nothing will draw it.
                        if (0 <= rc.layouter.addComment(rc)) {
                            slot.items.add(rc);
                        } else {
                            rc.image.flush();
                        }
                    }
                    slot.lastTime = currentTime;

                    // 再生が止まっているときは再描画しない。
                    // The buffer is recreated only when the component size changes.
                    if (slot.image == null
                            || slot.lastX != getWidth()
                            || slot.lastY != getHeight()) {
                        slot.image = MyBufferedImage.createBuffer(getWidth(),
                                getHeight());
                        slot.lastX = getWidth();
                        slot.lastY = getHeight();
                    }

                    // Clearing with a fully transparent colour keeps the overlay see-through
                    // wherever no comment is drawn.
                    Graphics2D g = (Graphics2D) slot.image.getGraphics();
                    g.setBackground(new Color(0, 0, 0, 0));
                    g.clearRect(0, 0, getWidth(), getHeight());

                    for(int i=0;i<slot.items.size();i++){
                        RenderedComment rc = (RenderedComment)slot.items.get(i);
                        Layout layout = rc.layouter;
                        // A null position means the layout has dropped the comment. Its slot is
                        // set to null instead of being removed, so indices stay valid during this
                        // loop, and the nulls are removed after drawing.
                        Point point = layout.getPosition(rc);      
                        if (point != null) {
                            g.drawImage(rc.image, point.x, point.y, this);
                        } else {
                            rc.image.flush();
                            slot.items.set(i,null);
                        }                    
                    }

                // 右下にバージョンとサイトを表示
                int twidth = getWidth();
                int theight = getHeight();
                // The label is drawn twice, first black and then light gray 2 pixels up and left,
                // which gives a shadow. Its two lines sit 2*fontHeight and fontHeight above the
                // bottom edge.
                String text = "Niconizer ver0.2";
                String url = "http://project-site.example/";
                Font labelFont = new Font(null, Font.ITALIC, 16);
                g.setFont(labelFont);
                FontMetrics fm = g.getFontMetrics();
                int fontHeight = fm.getMaxAscent() + fm.getMaxDescent();
                
                g.setColor(Color.black);
                g.drawString(text, twidth - fm.stringWidth(text), theight - fontHeight * 2);
                g.drawString(url, twidth - fm.stringWidth(url), theight - fontHeight * 1);
                g.setColor(Color.lightGray);
                g.drawString(text, twidth - fm.stringWidth(text) - 2, theight - fontHeight * 2 - 2);
                g.drawString(url, twidth - fm.stringWidth(url) - 2, theight - fontHeight * 1 - 2);
                g.dispose();

                // コメを消去
                    for (int i = slot.items.size() - 1; i >= 0; i--) {
                        if (slot.items.get(i) == null)
                            slot.items.remove(i);
                    }

                    // AWT's getGraphics returns null while the component is not displayable, so
                    // both uses below check it.
                    Graphics2D gt = (Graphics2D) getGraphics();
                    // setVisible takes the tree lock too, so no frame is drawn once it has hidden
                    // the overlay.
                    synchronized (getTreeLock()) {
                        if (gt != null && isVisible()) {
                            // SRC replaces the on-screen pixels with the buffer, transparency
                            // included, instead of blending it onto the previous frame.
                            gt.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC));
                            gt.drawImage(slot.image, 0, 0, this);
                        }
                    }
                    if (gt != null) {
                        gt.dispose();
                    }
                }
                Thread.sleep(1);
            } catch (Throwable t) {
                t.printStackTrace(MySystem.out);
                break;
            }
        }
    }
}
