package e5;

import android.media.metrics.NetworkEvent;

/**
 * 网络事件构建工厂抽象类
 * <p>
 * 功能：获取  NetworkEvent.Builder 实例的公共方法
 */
public abstract class U0_2 {

    /**
     * 创建 NetworkEvent.Builder 实例的工厂方法
     */
    public static NetworkEvent.Builder a() {
        // A new builder is created on every call. The class requires API level 31.
        return new NetworkEvent.Builder();
    }
}
