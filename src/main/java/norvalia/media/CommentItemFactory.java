/*
 * Turns a TextComment into a RenderedComment by drawing its text into an image. create reads the
 * space-separated words of the comment's mail to pick a font size and a colour. A TextBitmap then
 * scales a bold font to the layout's height, measures the text on a shared 1x1 graphics context
 * and paints the coloured text over a black shadow. Font fitting happens lazily on the first call
 * to getImage, getWidth or getHeight, so the layout's size at that moment decides the result.
 */
package norvalia.media;

import norvalia.util.MyBufferedImage;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

final class CommentItemFactory implements CommentFactory {

    /**
     * Used only to measure text. fitFont sets its font before each measurement, so a font left on
     * it from an earlier comment does not matter.
     */
    static Graphics measureGraphics = MyBufferedImage.createBuffer(1, 1)
            .getGraphics();
    
    /**
     * Keyword-to-colour table used by create. The first mail word found here sets the colour, and
     * words not in it are ignored.
     */
    private static Map colorMap = new HashMap();
    static{
        colorMap.put("cyan", new Color(0, 255, 255));
        colorMap.put("red", new Color(255, 0, 0));
        colorMap.put("green", new Color(0, 255, 0));
        colorMap.put("blue", new Color(0, 0, 255));
        colorMap.put("yellow", new Color(255, 255, 0));
        colorMap.put("white", new Color(255, 255, 255));
        colorMap.put("pink", new Color(255, 128, 128));
        colorMap.put("orange", new Color(255, 204, 0));
        colorMap.put("purple", new Color(192, 0, 255));
        colorMap.put("black", new Color(0, 0, 0));
    }

    final class TextBitmap {
        private Image image = null;

        private TextComment comment;

        /**
         * Reference frame for font sizes: the sizes 15, 24 and 39 apply to a 384-pixel-high zone
         * and are scaled by the real zone height in fitFont.
         */
        private Dimension baseSize = new Dimension(512, 384);

        private Dimension zoneSize = new Dimension(512, 384);

        private Font font = null;

        private FontMetrics fontMetrics = null;

        private int fontSize;

        private int width;

        private int height;

        Color color;

        private Layout layouter = null;

        protected TextBitmap(TextComment comment, Layout layouter, int fontSize) {
            color = Color.white;
            this.comment = comment;
            this.fontSize = fontSize;
            this.layouter = layouter;
        }

        /**
         * Scales fontSize by zone height / 384. Example: size 24 in a 288-pixel-high layout gives
         * (int)(24*288/384) = 18. Height is max ascent plus max descent plus 3, leaving room for
         * the shadow drawn 3 pixels lower, and width is the text width plus 3. For any layout
         * other than CommentLayout, fontSize drops by 1 per pass until the text fits the zone
         * width. The shrunken value is stored back into fontSize.
         */
        private void fitFont() {
            zoneSize.width = layouter.getWidth();
            zoneSize.height = layouter.getHeight();
            for (;;) {
                font = new Font(null, Font.BOLD,
                        (int) ((float) fontSize * zoneSize.height / baseSize.height));

                measureGraphics.setFont(font);
                fontMetrics = measureGraphics.getFontMetrics();
                height = fontMetrics.getMaxAscent()
                        + fontMetrics.getMaxDescent() + 3;
                width = fontMetrics.stringWidth(comment.text) + 3;

                if (!(layouter instanceof CommentLayout)
                        && width > zoneSize.width) {
                    fontSize -= 1;
                    continue;
                }
                break;
            }

            // width, heightが0だとエラーになるので
            if (width == 0)
                width = 1;
        }

        /**
         * Draws once and caches the image. The text is painted in black 3 pixels down and then in
         * color on top, with the baseline at max ascent so the tallest glyph reaches the top edge.
         * Width is capped at 4096 before allocation. Because getWidth returns the same field, it
         * reports the capped value afterwards.
         */
        public final Image getImage() {
            if (font == null) {
                fitFont();
            }

            if (image == null) {
                if (width >= 4096) {
                    width = 4096;
                }

                image = MyBufferedImage.createBuffer(width, height);
                Graphics g = image.getGraphics();

                g.setFont(font);

                g.setColor(Color.black);
                g.drawString(comment.text, 0, fontMetrics.getMaxAscent() + 3);

                g.setColor(color);
                g.drawString(comment.text, 0, fontMetrics.getMaxAscent());
            }
            return image;
        }

        public final int getWidth() {
            if (font == null) {
                fitFont();
            }

            return width;
        }

        public final int getHeight() {
            if (font == null) {
                fitFont();
            }

            return height;
        }
    }

    /**
     * Size: the first of small, big or medium among the mail words decides (15, 39 or 24), with 24
     * as the default. Colour: the first word found in colorMap, with white as the default.
     * Example: mail "red big" gives size 39 in red. Java evaluates arguments left to right, so
     * getImage runs before getWidth and getHeight, and the sizes passed on include the 4096 cap.
     */
    public final RenderedComment create(Comment item, Layout layouter) {
        TextComment comment = (TextComment) item;

        TextBitmap tb = null;
        if (comment.mail != null) {

            StringTokenizer tokenizer = new StringTokenizer(comment.mail, " ");
            List args = new ArrayList();
            while (tokenizer.hasMoreTokens()) {
                args.add(tokenizer.nextToken());
            }

                for (int i = 0; i < args.size(); i++) {
                    String arg = (String) args.get(i);
                    if (arg.equals("small")) {
                        tb = new TextBitmap(comment, layouter, 15);
                        break;
                    } else if (arg.equals("big")) {
                        tb = new TextBitmap(comment, layouter, 39);
                        break;
                    } else if (arg.equals("medium")) {
                        tb = new TextBitmap(comment, layouter, 24);
                        break;
                    }
                }
                if (tb == null) {
                    tb = new TextBitmap(comment, layouter, 24);
                }

                tb.color = Color.white;
                for (int i = 0; i < args.size(); i++) {
                    String arg = (String) args.get(i);
                    Color c = (Color)colorMap.get(arg);
                    if (c != null) {
                        tb.color = c;
                        break;
                    }
                }
        } else {
            tb = new TextBitmap(comment, layouter, 24);
         
        }

        return new RenderedComment(tb.getImage(), tb.getWidth(), tb.getHeight(),
                layouter, item.getTime(), item.getDuration());
    }
}
