/*
 * Restores a user's saved game progress into the launch context's local storage before reporting
 * login success. login answers at once when local storage is already marked cloud-synced;
 * otherwise downloadCloudData checks the account, then in a background task asks the progress
 * endpoint for a save link, downloads that save and loads it into storage. Sync is switched off
 * while the restore runs and is switched back on only on the two success paths. Each outcome is
 * reported to the callback, when one is given, as a success or a coded failure.
 */
package app.cloud;

import app.sdk.bridge.LoginManager;

import app.logging.AppLogger;

import app.network.NetworkApi;
import app.network.NetworkResponse;

import app.url.ApiUrl;

import launch.LaunchContext;

import executor.BackgroundExecutor;

import config.AccountManager;

import android.net.Uri;
import android.text.TextUtils;

import com.quavivel.android.sdk.platform.api.core.JoliResult;

import org.json.JSONObject;

public class CloudDataModule implements LoginManager {


    /**
     * Reports FAIL_NEED_LOGIN immediately when no account is signed in. Otherwise the work is
     * handed to BackgroundExecutor, so the callback is invoked later from inside the submitted
     * task.
     */
    public void downloadCloudData(LaunchContext context,LoginManager.LoginRequest request, LoginManager.LoginCallback callback) {
        AppLogger.info("UserCloudDataModuleImpl","downloading cloud data "+ request.token);
        if(!AccountManager.isLoggedIn()) {
            if(null != callback) {
                callback.onResult(JoliResult.fail("FAIL_NEED_LOGIN", "user not login", null));
            }
            return;
        }

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // request.token serves as the game id and is URL-encoded, so spaces or '&' cannot
                // break the query string.
                String url = ApiUrl.buildUrl("/api/games/progress?gameId="+Uri.encode(request.token));
                try{
                    // Sync is disabled before any request is made. The FAIL_REQUEST, FAIL_SERVER
                    // and FAIL_DOWNLOAD returns below leave it disabled.
                    context.localStorage.setSyncEnabled(false);
                    NetworkResponse response = NetworkApi.request(url, null);
                    if (!response.isSuccess()) {
                        if (callback != null) {
                            callback.onResult(JoliResult.fail("FAIL_REQUEST", response.getStatusCode() + "", null));
                        }
                        return;
                    }
                    JSONObject jsonObject = response.toJson();
                    AppLogger.info("UserCloudDataModuleImpl",jsonObject.toString());
                    // getString throws when "code" is missing, so that case is reported by the
                    // catch block as FAIL_Exception rather than FAIL_SERVER.
                    if (!jsonObject.getString("code").equalsIgnoreCase("SUCCESS")) {
                        if (callback != null) {
                            callback.onResult(JoliResult.fail("FAIL_SERVER", jsonObject.getString("code") + "," + jsonObject.optString("message"), null));
                        }
                        return;
                    }

                    // "data" holds the link to the stored progress; empty or "null" means nothing is stored
                    String saveLink = jsonObject.optString("data");
                    // Both the empty case and the literal "null" case clear local storage, so a
                    // user with no stored progress starts fresh.
                    if(TextUtils.isEmpty(saveLink) || saveLink.equalsIgnoreCase("null")) {
                        context.localStorage.clear();
                    }
                    else {
                        // The save link is requested exactly as given and is not passed through
                        // ApiUrl.buildUrl.
                        NetworkResponse downloadResponse = NetworkApi.request(saveLink, null);
                        if (!downloadResponse.isSuccess()) {
                            if (callback != null) {
                                callback.onResult(JoliResult.fail("FAIL_DOWNLOAD", downloadResponse.getStatusCode() + "", null));
                            }
                            return;
                        }
                        JSONObject result = downloadResponse.toJson();
                        context.localStorage.initFromCloud(result);

                        // Marking the storage as synced makes the next login call skip this
                        // download entirely.
                        context.localStorage.markCloudSynced();
                    }
                    context.localStorage.setSyncEnabled(true);
                    if (callback != null) {
                        callback.onResult(JoliResult.success(new LoginPlaceholder()));
                    }
                }
                catch (Exception e) {
                    // Any exception from the requests, JSON parsing or storage calls ends here.
                    // Sync is left off in this case.
                    context.localStorage.setSyncEnabled(false);
                    if (callback != null) {
                        callback.onResult(JoliResult.fail("FAIL_Exception", e.toString(), null));
                    }
                }
            }
        });
    }

    @Override
    public void login(LaunchContext context, LoginRequest request, LoginCallback callback) {
        // Local progress is used as it is; otherwise it is fetched from the server
        if(context.localStorage.isCloudSynced()){
            callback.onResult(JoliResult.success(new LoginPlaceholder()));
            context.localStorage.setSyncEnabled(true);
        }else{
            // Unsynced storage takes the full download path, which also handles the not-logged-in
            // check.
            downloadCloudData(context,request,callback);
        }
    }
}
