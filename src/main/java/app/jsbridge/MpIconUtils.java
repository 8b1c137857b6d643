/*
 * Maps an icon name to mp_icon_<name>.png, or an empty string for a null or empty name.
 */
package app.jsbridge;

import android.text.TextUtils;

/**
 * 小程序图标文件名工具类
 */
public abstract class MpIconUtils {

    public static String getIconFileName(String iconName) {
        return !TextUtils.isEmpty(iconName) ? "mp_icon_" + iconName + ".png" : "";
    }
}
