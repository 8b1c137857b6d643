package e5;

import android.media.metrics.PlaybackMetrics;

/**
 * 播放指标构建工厂抽象类
 * <p>
 * 功能：获取 PlaybackMetrics.Builder 实例的公共方法
 */
public abstract class f1 {

    /**
     * 创建 PlaybackMetrics.Builder 实例的工厂方法
     */
    public static PlaybackMetrics.Builder a() {
        // A new builder is created on every call. The class requires API level 31.
        return new PlaybackMetrics.Builder();
    }
}
