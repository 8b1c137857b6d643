package console;

/** Something that takes script messages for a page, e.g. the WebView running it. */
public interface MessageSink {

    /** Receives what the page returned for a message. */
    interface Callback {
        void onResult(String value);
    }

    void send(String message, Callback callback);
}
