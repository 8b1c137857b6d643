/*
 * Carries one page-open request as an immutable value: callers chain the Builder's setters and
 * call build, and the private constructor takes each builder field once. Fields never set stay
 * null, 0 or false, and build checks nothing, so a request may have neither a uri nor a page name.
 * The params map is held by reference, not copied, so changes to the caller's map show through
 * getParams.
 */
package boost;

import android.app.Activity;
import android.net.Uri;

import java.util.Map;

/** A page to open from or for Flutter: its uri (a native route) or Flutter page name, parameters, request code, opener. */
public final class BoostRequest {
    private final Uri uri;
    private final String pageName;
    private final int requestCode;
    private final Map<String, Object> params;
    private final Activity activity;
    private final boolean replace;

    private BoostRequest(Builder b) {
        uri = b.uri;
        pageName = b.pageName;
        requestCode = b.requestCode;
        params = b.params;
        activity = b.activity;
        replace = b.replace;
    }

    public Uri getUri() {
        return uri;
    }

    public String getPageName() {
        return pageName;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public Activity getActivity() {
        return activity;
    }

    public boolean isReplace() {
        return replace;
    }

    /**
     * Mutable and unsynchronized; each setter returns the builder for chaining, and a later call
     * to the same setter overwrites the earlier value.
     */
    public static final class Builder {
        private Uri uri;
        private String pageName;
        private int requestCode;
        private Map<String, Object> params;
        private Activity activity;
        private boolean replace;

        public Builder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public Builder pageName(String pageName) {
            this.pageName = pageName;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setParams(Map<String, Object> params) {
            this.params = params;
            return this;
        }

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setReplace(boolean replace) {
            this.replace = replace;
            return this;
        }

        /**
         * Can be called more than once; each call gives a new request built from the builder's
         * current values.
         */
        public BoostRequest build() {
            return new BoostRequest(this);
        }
    }
}
