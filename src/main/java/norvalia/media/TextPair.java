package norvalia.media;

/** 保存两段文本的简单类，两段文本初始均为空字符串。 */
final class TextPair {
	/**
	 * Neither field is set from the constructor argument.
	 */
	String first = "";
	String second = "";

	/** 构造一个内容为空的 TextPair。
	 * 参数 text 目前未被使用。
	 * @param text 内容字符串 */
	public TextPair(String text) {
	}
}
