package norvalia.media;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 在播放时间轴上布局、显示弹幕用的布局算法类。
 * 此类假设所有弹幕都是从右向左移动的。
 */
final class CommentLayout implements Layout {
	/* Placement 类用于描述一个弹幕 item 的布局位置。
	 * 布局位置本身由一个 RenderedComment 和一个 y 坐标构成。
	 * 由于所有的 item 都假设是从右向左平移显示，因此 x 坐标是动态计算的、不用存储。
	 */
	private final class Placement {
		RenderedComment item;
		int y;
		private final CommentLayout layout;

		public Placement(RenderedComment item, int y) {
			// Placement methods reach the enclosing layout through this field, so boundsAt can
			// stay static and still call computeX.
			layout = CommentLayout.this;
			this.item = item;
			this.y = y;
		}

		/* 获得在 time 时刻下 item 的显示位置。
		 * 如果该时刻 item 不在视图有效区域内，那么返回 null。
		 */
		static Rectangle boundsAt(final Placement placement, int time) {
			if (!isVisible(time, placement.item)) {
				return null;
			}
			else {
				// x comes from the current time while y stays fixed, so only y has to be stored.
				return new Rectangle(placement.layout.computeX(time, placement.item), placement.y,
				                     placement.item.width, placement.item.height);
			}
		}
	}

	private List placements = new ArrayList(); // 此布局队列中所有的弹幕 item 布局列表
	private Component component = null; // 参考组件引用
	private int currentTime; // 此布局队列当前的时间轴时间位置
	private Random random; // 用于随机选取 y 坐标的随机数生成器对象
	private float scaleX = 1.0f;
	private float scaleY = 1.0f;

	/**
	 * 计算 item 在 time 时刻下的水平坐标
	 * @param time 时间轴时刻
	 * @param item 待计算坐标的 item
	 * @return item 在 time 时刻下的水平坐标
	 */
	private int computeX(int time, RenderedComment item) {
		// x is the right edge of the display area at the item's start time and decreases linearly,
		// reaching minus the item's width after its duration.
		return getWidth() + centerX() - (int) (speedOf(item) * (time - item.time));
	}

	// item 每单位时间移动的像素数
	private float speedOf(RenderedComment item) {
		// The item travels width plus its own width within its duration, e.g. width 800, item width
		// 200, duration 4000 gives 0.25 pixels per unit.
		return (float) (getWidth() + item.width) / (float) item.duration;
	}

	/**
	 * 判断对应的 item 在 time 时刻时是否在有效显示区域内可见
	 *
	 * @param time 时间轴时刻
	 * @param item 待判断是否可见的 item
	 * @return 对应的 item 在 time 时刻时是否在有效显示区域内可见
	 */
	private static boolean isVisible(int time, RenderedComment item) {
		// Visible only in the half-open window [item.time, item.time + item.duration), which matches
		// the interval over which speedOf moves the item across.
		return item.time > time - item.duration && time >= item.time;
	}

	/**
	 * 创建弹幕布局排版用的布局排版类。
	 *
	 * @param comp 显示弹幕的参考组件
	 */
	public CommentLayout(final Component comp) {
		component = comp;
		random = new Random();
	}

	/* 将指定的弹幕添加到弹幕布局队列中去，返回其在队列中的位置；
	 * item 当前不可见或队列已超过 50 条时返回 -1。其计算过程是：
	 * 1. 从显示区域顶端开始，看当前 y 坐标处 item 在此刻以及完全进入显示区域时
	 *    是否都不与已有的 item 相交，如果都不相交就放在这里；
	 * 2. 否则把 y 移到下方最近的已有 item 的上边或下边，再重复 1；
	 * 3. 如果 y 处已经放不下 item，就在显示区域内随机选一个 y。
	 */
	public final int addComment(RenderedComment item) {
		if (!isVisible(currentTime, item)) {
			return -1;
		}
		// The check runs before the add, so the list can hold up to 52 placements.
		if (placements.size() > 50) {
			return -1;
		}

		int y = centerY(); /* 从显示区域顶端开始 */
		Rectangle bounds = new Rectangle(item.width, item.height);
		// computeX already contains the centerX offset.
		int leftX = computeX(currentTime, item);
		// This is the time when the item's left edge reaches the left side of the display area.
		int rightX = item.time + (int) (getWidth() / speedOf(item));
		int hot;
		do {
			int i;
			loop: for (i = 0; i < placements.size(); i++) {
				Placement placement = (Placement) placements.get(i);
				bounds.setLocation(leftX, y);
				// boundsAt returns null for a placement that is not visible now, and
				// Rectangle.intersects would fail on null here.
				if (bounds.intersects(Placement.boundsAt(placement, currentTime))) {
					break loop;
				}
				// The second test puts the new item at the left edge at time rightX and checks it
				// against where each existing item will be then.
				bounds.setLocation(centerX(), y);
				Rectangle other = Placement.boundsAt(placement, rightX);
				if (other != null && bounds.intersects(other)) {
					break loop;
				}
			}
			if (i == placements.size()) {
				placements.add(new Placement(item, y));
				return i;
			}

			// The next y candidate is the nearest top or bottom edge of an existing item below y,
			// capped at the last row of the display area.
			hot = centerY() + getHeight() - 1;
			for (int m = 0; m < placements.size(); m++) {
				Placement placement = (Placement) placements.get(m);
				RenderedComment other = placement.item;
				if (y < placement.y && placement.y < hot) {
					hot = placement.y;
				}
				if (y < placement.y + other.height && placement.y + other.height < hot) {
					hot = placement.y + other.height;
				}
			}
			y = hot;
		} while (hot + item.height < centerY() + getHeight());

		// The random fallback can overlap existing items; an item at least as tall as the display
		// area goes at its top.
		placements.add(new Placement(item, centerY()
			+ random.nextInt(Math.max(1, getHeight() - item.height))));
		return placements.size() - 1;
	}

	/* 获取将弹幕 item 显示到屏幕上时对应的位置。
	 * Placement 只含有 y 坐标，x 坐标按当前时刻实时计算。
	 * 如果 item 不在布局队列中，那么返回 null。
	 */
	public final Point getPosition(RenderedComment item) {
		for (int i = 0; i < placements.size(); i++) {
			final Placement placement = (Placement) placements.get(i);
			// Lookup uses equals, so the first placement equal to item is the one that wins.
			if (placement.item.equals(item)) {
				return new Point(computeX(currentTime, item), placement.y);
			}
		}
		return null;
	}

	// 更新当前时刻，并移除此刻已不可见的 item（同时释放其图片）
	public final void setTime(int time) {
		currentTime = time;
		// Iterating backwards keeps indices valid while removing.
		for (int i = placements.size() - 1; i >= 0; i--) {
			final Placement placement = (Placement) placements.get(i);
			if (!isVisible(time, placement.item)) {
				// The image is flushed before the placement is dropped, so a removed item's image
				// may need to be rebuilt.
				placement.item.image.flush();
				placements.remove(i);
			}
		}
	}

	public final void setScale(final float scaleX, final float scaleY) {
		// Scales must lie in [0, 1]; the display area is centred in the component and never grows
		// past it.
		if (scaleX < 0 || 1 < scaleX || scaleY < 0 || 1 < scaleY) {
			throw new IllegalArgumentException();
		}
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	public final int getHeight() {
		return (int) (scaleY * component.getHeight());
	}

	public final int getWidth() {
		return (int) (scaleX * component.getWidth());
	}

	private int centerX() {
		return (component.getWidth() - getWidth()) / 2;
	}

	private int centerY() {
		return (component.getHeight() - getHeight()) / 2;
	}
}
