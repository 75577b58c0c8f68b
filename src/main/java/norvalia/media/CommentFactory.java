package norvalia.media;

/**
 * 弹幕生成器接口，负责把 Comment 转化为 RenderedComment 并指定相应的布局。
 *
 * @see RenderedComment
 * @see CommentLayout
 */
interface CommentFactory {
    /**
     * layouter is the layout that the new comment will be placed into.
     */
    RenderedComment create(Comment comment, Layout layouter);
}
