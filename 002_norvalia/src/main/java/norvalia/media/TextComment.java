package norvalia.media;

/**
 * 带有文本内容的弹幕。
 * */
final class TextComment extends Comment {
	String text; // 弹幕的实际内容字符串

	/**
	 * option, x, y and id are not stored.
	 */
	public TextComment(int size, int color, String position, String text, String option, int x, int y, int id) {
		super(size, color, position);
		this.text = text;
	}
}
