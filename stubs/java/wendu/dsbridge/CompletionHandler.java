package wendu.dsbridge;

/**
 * Stand-in for DSBridge's CompletionHandler (the library is on JitPack only): how a native handler answers the page's
 * async call. The members the project calls.
 */
public interface CompletionHandler<T> {
    void complete(T retValue);
}
