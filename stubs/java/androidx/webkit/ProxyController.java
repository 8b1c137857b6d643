package androidx.webkit;

/**
 * Stand-in for androidx.webkit's ProxyController (androidx.webkit is not served): the type a host config hands out
 * for a WebView proxy; no member of it is called here.
 */
public abstract class ProxyController {
}
