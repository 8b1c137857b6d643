/*
 * Describes one media stream by duration in milliseconds, format, language, title and URL, built
 * through a Builder whose concrete class is StreamInfoImpl.Builder. DEFAULT_OPTIONS is a JSON
 * ObjectEncoder set up with StreamInfoEncoderConfig.CONFIG for encoding these values.
 */
package media.info;

import encoding.ObjectEncoder;
import jsonencoding.JsonEncoderBuilder;

public abstract class StreamInfo {
  public abstract long getDurationMillis();

  public abstract String getFormat();

  public abstract String getLanguage();

  public abstract String getTitle();

  public abstract String getUrl();

  public static final ObjectEncoder DEFAULT_OPTIONS =
      new JsonEncoderBuilder().configure(StreamInfoEncoderConfig.CONFIG).build();

  public static Builder newBuilder() {
    return new StreamInfoImpl.Builder();
  }

  public abstract static class Builder {

    public abstract StreamInfo build();

    public abstract Builder setDurationMillis(long arg0);

    public abstract Builder setFormat(String arg0);

    public abstract Builder setLanguage(String arg0);

    public abstract Builder setTitle(String arg0);

    public abstract Builder setUrl(String arg0);
  }
}
