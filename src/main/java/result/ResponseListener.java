package result;

/**
 * Receives the result of an asynchronous call once.
 */
public interface ResponseListener<T> {
    void onResult(T result);
}
