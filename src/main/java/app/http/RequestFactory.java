package app.http;

import app.network.NetworkResponse;

/** Makes one platform API call; run off the main thread by RequestExecutor. */
public interface RequestFactory {
    NetworkResponse request() throws Exception;
}
