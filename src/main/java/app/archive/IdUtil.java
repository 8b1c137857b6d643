package app.archive;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * ID generation utility
 */
public abstract class IdUtil {
	// 序号计数器
	private static AtomicInteger counter = new AtomicInteger(0);

	/**
	 * 生成时间戳id：时间戳+随机4位数
	 *
	 * @return 时间戳格式的ID
	 */
	public static String timestampRandomId() {
		// 生成4位数的后缀（0-9999）
		int randomSuffix = (int) (Math.random() * 10000);
		// Millisecond timestamp plus a zero-padded four-digit suffix; a suffix of 42 ends in
		// "0042". IDs in the same millisecond can repeat.
		return System.currentTimeMillis() + String.format("%04d", randomSuffix);
	}

	/**
	 * 生成随机id
	 *
	 * @return 随机ID
	 */
	public static String uuid() {
		return UUID.randomUUID().toString();
	}

	/**
	 * 生成整数类型的递增ID
	 *
	 * @return 整数形式的递增ID
	 */
	public static int nextId() {
		// Starts at 1 and counts per process, restarting after a restart.
		return counter.incrementAndGet();
	}
}
