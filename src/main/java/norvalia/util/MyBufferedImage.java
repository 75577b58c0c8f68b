package norvalia.util;

import java.awt.Image;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * 通过反射创建带 Alpha 通道的图片缓冲区，
 * 可用于 <code>java.awt.image.BufferedImage</code> 或 <code>org.dvb.ui.DVBBufferedImage</code> 的环境。
 */
public class MyBufferedImage {
	private MyBufferedImage() {
	}

	/**
	 * 创建指定大小的图片缓冲区。
	 *
	 * @param width 期望获得 Image 对象的宽度
	 * @param height 期望获得 Image 对象的高度
	 * @return 对应 Image 对象，实际对象与当前所运行的运行环境有关：
	 * <ul>
	 *     <li>优先创建 TYPE_INT_ARGB 类型的 {@code java.awt.image.BufferedImage}；</li>
	 *     <li>若失败则创建 TYPE_BASE 类型的 {@code org.dvb.ui.DVBBufferedImage}；</li>
	 *     <li>两者都失败时返回 null。</li>
	 * </ul>
	 */
	public static Image createBuffer(int width, int height) {
		Object image = null;
        Class[] params = {int.class, int.class, int.class};
		try {
			// Lookup is reflective so that this class loads even on platforms that lack
			// BufferedImage.
			final Class imageClass = Class.forName("java.awt.image.BufferedImage");
			final Field typeField = imageClass.getField("TYPE_INT_ARGB");
			final Constructor constructor = imageClass.getConstructor(params);
			// Both constructors take (width, height, type), which matches params.
			image = constructor.newInstance(new Integer[]{new Integer(width), new Integer(height),
                    (Integer) typeField.get(imageClass)});
		} catch (Throwable ex) {
            try {
                final Class dvbClass = Class.forName("org.dvb.ui.DVBBufferedImage");
                // DVBBufferedImage is created with its TYPE_BASE type.
                final Field typeField = dvbClass.getField("TYPE_BASE");
                final Constructor constructor = dvbClass.getConstructor(params);
                image = constructor.newInstance(new Integer[]{new Integer(width), new Integer(height),
                        (Integer) typeField.get(dvbClass)});
            } catch (Throwable ex1) {
                // When both attempts fail, the method returns null.
                ex1.printStackTrace(MySystem.out);
            }
		}
		return (Image) image;
	}
}
