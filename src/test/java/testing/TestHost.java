package testing;

import android.content.Context;

import java.lang.reflect.Proxy;

import app.hostapi.HostApi;
import host.HostApiHolder;

/** Installs a HostApi whose only answer is the test's context, as JoliIniter would before the SDK runs. */
public final class TestHost {
    private TestHost() {
    }

    public static void install(Context context) {
        HostApiHolder.setHostApi((HostApi) Proxy.newProxyInstance(HostApi.class.getClassLoader(),
                new Class<?>[]{HostApi.class},
                (proxy, method, args) -> "getContext".equals(method.getName()) ? context : null));
    }
}
