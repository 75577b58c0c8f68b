/*
 * Holds one layouter per placement keyword, all bound to the same component, and picks one for
 * each comment from the words in its mail. updateTime has to run for each new playback time before
 * comments are placed. It drops expired fixed comments and tells the scrolling layout the current
 * time.
 */
package norvalia.media;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

class CommentStyle {

	TopLayouter topLayouter = null;
	BottomLayouter bottomLayouter = null;
	CommentLayout scrollLayouter = null;

	public Layout getDefaultLayouter() {
		return scrollLayouter;
	}

	public Layout getLayouter(String keyword) {
		if (keyword.equals("naka")) {
			return scrollLayouter;
		} else if (keyword.equals("ue")) {
			return topLayouter;
		} else if (keyword.equals("shita")) {
			return bottomLayouter;
		} else {
			return null;
		}
	}

	/**
	 * removeExpired also stores the time in each fixed layouter, and their addComment checks a new
	 * comment's visibility against it.
	 */
	public void updateTime(int aCommentTime) {
		/* この時刻に表示されないコメントは捨てられる */
		topLayouter.removeExpired(aCommentTime);
		bottomLayouter.removeExpired(aCommentTime);
		scrollLayouter.setTime(aCommentTime);

	}

	/**
	 * The first mail word that getLayouter recognises wins, so "ue shita" places the comment at
	 * the top. A null mail or a mail with no keyword falls back to the scrolling layout.
	 */
	public Layout chooseLayouter(Comment item) {
		TextComment comment = (TextComment) item;
		if (comment.mail == null) {
			return getDefaultLayouter();
		}

		Layout layouter = null;
		StringTokenizer tokenizer = new StringTokenizer(comment.mail, " ");
		List args = new ArrayList();
		while (tokenizer.hasMoreTokens()) {
			args.add(tokenizer.nextToken());
		}

		for (int i = 0; i < args.size(); i++) {
			String arg = (String) args.get(i);
			layouter = getLayouter(arg);
			if (layouter != null) {
				break;
			}
		}

		if (layouter == null) {
			layouter = getDefaultLayouter();
		}
		return layouter;
	}

	public CommentStyle(Component component) {

		topLayouter = new TopLayouter(component);
		bottomLayouter = new BottomLayouter(component);
		scrollLayouter = new CommentLayout(component);

	}
}
