package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for DSBridge's DWebView (the library is on JitPack only): a WebView whose page calls native objects added
 * under a namespace. The page's dsBridge script calls {@code _dsbridge.call("namespace.method", '{"data":..,
 * "_dscbstub":"cb"}')}; the object's {@code @JavascriptInterface} method {@code (Object, CompletionHandler)} runs, and
 * its answer goes back to the page as a call of the callback {@code cb}.
 */
public class DWebView extends WebView {
    private final Map<String, Object> objects = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        super(context);
        addJavascriptInterface(this, "_dsbridge");
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(this, "_dsbridge");
    }

    /** Adds a native object that the page calls as {@code namespace.method} (a null namespace is the default ""). */
    public void addJavascriptObject(Object object, String namespace) {
        objects.put(namespace == null ? "" : namespace, object);
    }

    /** The page's call of a native method; answers the error JSON DSBridge answers when none fits. */
    @JavascriptInterface
    public String call(String methodName, String argStr) {
        int dot = methodName.lastIndexOf('.');
        Object target = objects.get(dot < 0 ? "" : methodName.substring(0, dot));
        String name = methodName.substring(dot + 1);
        try {
            JSONObject args = new JSONObject(argStr);
            Object data = args.opt("data");
            String callback = args.optString("_dscbstub", null);
            if (target != null) {
                for (Method m : target.getClass().getMethods()) {
                    if (!m.getName().equals(name) || m.getAnnotation(JavascriptInterface.class) == null) continue;
                    if (m.getParameterCount() == 2 && callback != null) {
                        CompletionHandler<Object> handler = value -> answer(callback, value);
                        m.invoke(target, data, handler);
                        return new JSONObject().put("code", 0).toString();
                    }
                    if (m.getParameterCount() == 1) {
                        return new JSONObject().put("code", 0).put("data", m.invoke(target, data)).toString();
                    }
                }
            }
            return new JSONObject().put("code", -1).put("data", "").toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void answer(String callback, Object value) {
        String script;
        try {
            script = callback + "(" + new JSONObject().put("data", value == null ? JSONObject.NULL : value).put("complete", true) + ".data);"
                    + "delete window." + callback + ";";
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        main.post(() -> evaluateJavascript(script, null));
    }
}
