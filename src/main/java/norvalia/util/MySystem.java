/*
 * Sends text written to out to a logger's log(String) method when that logger class can be loaded,
 * and otherwise leaves out as System.out. The static initializer runs the private constructor,
 * which looks the method up by reflection and replaces out with a PrintStream over logStream.
 * logStream buffers bytes until they end with the line separator, then passes that line to the
 * logger.
 */
package norvalia.util;

import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 替代 java.lang.System、可将输出转到 XletLogger 上的 System 类方法。
 * 只提供输出流，没有输入流。
 */
public class MySystem {
	/** 标准的输出流，默认为 System.out，能使用 XletLogger 时改为输出到日志。 */
	public static PrintStream out = System.out;
	private static Method logMethod = null;
	private static Object logTarget = null;
	private static OutputStream logStream = new OutputStream() {
		private ArrayList buffer = new ArrayList();
		private byte[] lineSeparator = System.getProperty("line.separator").getBytes();

		public final void write(final int b) {
			buffer.add(new Byte((byte) b));
			Byte[] b1 = new Byte[buffer.size()];
			buffer.toArray(b1);
			if (b1.length >= lineSeparator.length) {
				int x = 0;
				// Compares the buffer's last bytes with the separator, so with a "\r\n" separator
				// a lone '\r' stays buffered until '\n' arrives.
				while (x < lineSeparator.length && lineSeparator[x] == b1[b1.length - lineSeparator.length + x].byteValue()) {
					x++;
				}
				if (x == lineSeparator.length) {
					// 遇到行尾时把整行交给日志方法输出，失败则回退到 System.out
					final String line = bytesToString(b1, 0, b1.length - lineSeparator.length);
					try {
						// The target is null, which Method.invoke accepts only for a static
						// method; any failure prints the line to System.out instead.
						getLogMethod().invoke(getLogTarget(), line);
					} catch (Throwable e) {
						System.out.println(line);
					}
					buffer.clear();
					return;
				}
			}
		}

		private static String bytesToString(Byte[] bytes, int offset, int length) {
			byte[] b = new byte[length];
			int j = offset;
			for (int i = 0; i < length; ++i) {
				b[i] = bytes[i + j];
			}
			// Decodes with the platform default charset.
			return new String(b, 0, length);
		}
	};

	static {
		// Runs after the fields above are set, so out is not reset to System.out afterwards.
		new MySystem();
	}

	/**
	 * 把输出流导向 XletLogger 的日志方法。 */
	private MySystem() {
		try {
			final Class loggerClass = Class.forName("net.java.bd.tools.logger.XletLogger");
			logMethod = loggerClass.getMethod("log", new Class[]{String.class});
			logTarget = null;
			out = new PrintStream(logStream);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	static Object getLogTarget() {
		return logTarget;
	}

	static Method getLogMethod() {
		return logMethod;
	}
}
