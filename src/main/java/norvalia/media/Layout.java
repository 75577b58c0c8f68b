package norvalia.media;

import java.awt.Point;

/**
 * 弹幕布局对象的接口。
 */
interface Layout {
    /** 将一个弹幕 item 添加到布局队列中。
     * @param item 待加入布局队列的弹幕 item
     * @return 对应的 item 在布局队列中的位置，未能加入时为 -1 */
    int addComment(RenderedComment item);

    /** 获得某个弹幕 item 当前的显示位置。
     * @param item 获取布局信息的弹幕 item
     * @return 若该 item 没有在布局队列中则为 null，否则为其显示位置 */
    Point getPosition(RenderedComment item);
    /**
     * Each scale must be in [0, 1].
     */
    void setScale(float scaleX, float scaleY);
    /**
     * The width of the display area, in pixels.
     */
    int getWidth();
    int getHeight();
}
