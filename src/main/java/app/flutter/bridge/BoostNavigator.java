package app.flutter.bridge;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.Serializable;
import java.util.Map;

import boost.BoostRequest;

/**
 * Opens the native pages Flutter asks for: the request's uri path is the page's route, its parameters the extras; with
 * a request code and an opener the page's result comes back to the opener. A replacing request closes the opener.
 */
public class BoostNavigator {

    /** A page request as a map ("url" and its parameters), from the current screen. */
    public void handleBoost(Map<String, Object> params) {
        Object url = params.get("url");
        if (url == null) return;
        open(new BoostRequest.Builder().setUri(Uri.parse(url.toString())).setParams(params)
                .setActivity(FlutterAppContainer.getInstance().getCurrentActivity()).build());
    }

    public void open(BoostRequest request) {
        Uri uri = request.getUri();
        if (uri == null || uri.getPath() == null) return;
        Postcard postcard = ARouter.getInstance().build(uri.getPath());
        Bundle extras = new Bundle();
        for (String name : uri.getQueryParameterNames()) extras.putString(name, uri.getQueryParameter(name));
        if (request.getParams() != null) {
            for (Map.Entry<String, Object> e : request.getParams().entrySet()) {
                if (e.getValue() instanceof Serializable) extras.putSerializable(e.getKey(), (Serializable) e.getValue());
            }
        }
        postcard.with(extras);
        Activity activity = request.getActivity();
        if (activity != null && request.getRequestCode() > 0) {
            postcard.navigation(activity, request.getRequestCode());
        } else if (activity != null) {
            postcard.navigation(activity);
        } else {
            postcard.navigation();
        }
        if (request.isReplace() && activity != null) activity.finish();
    }
}
