/*
 * Reports the default locale's country code and the default zone's current UTC offset, daylight
 * saving included.
 */
package app.device;

import java.util.Locale;
import java.util.TimeZone;

public abstract class DeviceInfo {

    public static String getCountry() {
        Locale loc = Locale.getDefault();
        return loc.getCountry(); //国家2位
    }

    // 时区
    public static String getUtcOffset() {
        TimeZone tz = TimeZone.getDefault();
        int offsetMs = tz.getOffset(System.currentTimeMillis());

        // 计算小时和分钟（支持半小时时区，如印度）
        int totalMinutes = (int) (offsetMs / (1000 * 60));
        int hours = totalMinutes / 60;
        int minutes = Math.abs(totalMinutes % 60);

        // 生成符号（+/-）
        String sign = offsetMs >= 0 ? "+" : "-";

        // 格式化输出
        return String.format("UTC%s%02d:%02d", sign, Math.abs(hours), minutes);
    }

}
