package app.flutter.bridge;

/** Where an activity result for Dart is posted to be sent on. */
public interface ResultListener {
    void post(Runnable task);
}
