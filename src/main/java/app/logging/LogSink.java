package app.logging;

/** A destination for AppLogger's records: the built-in sink and each registered listener. */
public interface LogSink {
    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void error(String tag, String msg, Throwable t);
}
