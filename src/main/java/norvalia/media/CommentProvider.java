/*
 * Supplies the comments that fall in a time window given by a start time and an end time, as an
 * iterator.
 */
package norvalia.media;

import java.util.Iterator;

public interface CommentProvider {
	public Iterator getCommentIterator(int timeStart, int timeEnd);
}
