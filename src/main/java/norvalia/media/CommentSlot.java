package norvalia.media;

import java.awt.Image;
import java.util.ArrayList;
import java.util.List;

/**
 * 弹幕队列类，保存弹幕来源、样式（{@link CommentStyle}）、生成器及相关显示状态。
 */
class CommentSlot {
    /** 弹幕队列对应的弹幕来源。 */
    CommentProvider provider;

    /** 弹幕队列中弹幕的样式信息。 */
    CommentStyle style;

    /** 弹幕队列中弹幕生成器接口。 */
    CommentFactory factory;

    /* 此弹幕队列中的弹幕清单。 */
    List items = new ArrayList();

    /* 初始值为 -2000。 */
    int lastTime = -2000;

    /**
     * Both values are -1 until a position has been set.
     */
    int lastX = -1;
    int lastY = -1;

    /** 弹幕队列对应的图片，初始为 null。 */
    Image image = null;

    /** 构造一个弹幕队列对象实例，其弹幕清单暂时为空。
     * @param provider 弹幕队列所属的弹幕来源
     * @param style 队列中所有弹幕所属的弹幕样式
     * @param factory 弹幕生成器 */
    public CommentSlot(CommentProvider provider, CommentStyle style, CommentFactory factory) {
        this.provider = provider;
        this.style = style;
        this.factory = factory;
    }
}
