package com.quavivel.android.sdk.platform.biz.container.thirdpartyweb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quavivel.android.sdk.platform.api.IJoliWebContainerDepend;
import com.quavivel.android.sdk.platform.api.JoliWebContainer;
import com.quavivel.android.sdk.platform.common.moduleapi.IWebContainerModule;

import app.logging.AppLogger;
import base.BaseActivity;

/**
 * Opens one web page (a portal entry, or a third-party link leaving a game) in the module's web
 * container. Back walks the page history first; close or back on the first page ends the activity.
 */
public class WebContainerActivity extends BaseActivity {
    private static final String TAG = "WebContainerActivity";
    static final String EXTRA_URL = "url";

    private JoliWebContainer webContainer;

    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, WebContainerActivity.class);
        intent.putExtra(EXTRA_URL, url);
        // A non-activity context (the SDK's application context) needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (TextUtils.isEmpty(url)) {
            AppLogger.warn(TAG, "no url, finish");
            finish();
            return;
        }
        webContainer = IWebContainerModule.get().createWebContainer(this, new IJoliWebContainerDepend() {
            @Override
            public void closePage() {
                finish();
            }
        });
        setContentView(webContainer);
        webContainer.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webContainer == null || !webContainer.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webContainer != null) {
            webContainer.destroy();
        }
    }
}
