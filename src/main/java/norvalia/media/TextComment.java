package norvalia.media;

/**
 * 带有文本内容的弹幕。
 * */
final class TextComment extends Comment {
	String mail; // 弹幕的 mail 指令字符串（位置、大小、颜色）

	/**
	 * userId, no, thread and date are not stored.
	 */
	public TextComment(int time, int duration, String text, String mail, String userId, int no, int thread, int date) {
		super(time, duration, text);
		this.mail = mail;
	}
}
