package norvalia.media;

import java.awt.Image;

/**
 * A comment rendered into its own image, with the layouter that places it and the time span over
 * which it shows.
 */
final class RenderedComment {
    Image image;

    /**
     * Pixel size of image, which layouts use for placement and overlap tests.
     */
    int width;

    int height;

    Layout layouter;

    /**
     * Start and length of the display window in milliseconds, as the layout measures them.
     */
    int time;

    int duration;

    RenderedComment(Image image, int width, int height, Layout layouter, int time, int duration) {
        this.image = image;
        this.width = width;
        this.height = height;
        this.layouter = layouter;
        this.time = time;
        this.duration = duration;
    }
}
