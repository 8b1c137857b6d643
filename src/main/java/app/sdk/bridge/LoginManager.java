/*
 * Contract for logging in with a token-bearing LoginRequest, fetched from the module registry. The
 * outcome is reported as a JoliResult through LoginCallback rather than returned.
 */
package app.sdk.bridge;

import com.quavivel.android.sdk.platform.api.core.JoliResult;

import launch.LaunchContext;

import module.Module;
import module.ModuleRegistry;

public interface LoginManager extends Module {
    static LoginManager get() {
        return (LoginManager) ModuleRegistry.getModule(LoginManager.class);
    }

    class LoginPlaceholder {}

    /**
     * Returns nothing; the result of the login arrives through callback.onResult.
     */
    void login(final LaunchContext context, final LoginRequest request, final LoginCallback callback);

    public static class LoginRequest {
        public String secret;
        public String token;

        /**
         * Only the token is taken from the constructor argument.
         */
        public LoginRequest(final String token) {
            this.token = token;
            this.secret = secret;
        }
    }

    interface LoginCallback {
        void onResult(final JoliResult result);
    }
}
