package e5;

import android.media.metrics.TrackChangeEvent;

/**
 * 轨道变化事件构建工厂抽象类
 * 
 * 功能：获取 TrackChangeEvent.Builder 实例的公共方法
 */
public abstract class J0_2 {

  /**
   * 创建 TrackChangeEvent.Builder 实例的工厂方法
   * 
   * @param trackType 轨道类型，如 TrackChangeEvent.TRACK_TYPE_AUDIO
   * @return 新的 TrackChangeEvent.Builder 实例
   */
  public static TrackChangeEvent.Builder a(int trackType) {
    // android.media.metrics classes exist only from API level 31. Callers must check the SDK level
    // first.
    return new TrackChangeEvent.Builder(trackType);
  }
}
