/*
 * Shows a toast with the SDK context by posting the work to the UI thread through
 * BackgroundExecutor; show uses the short duration.
 */
package ui.toast;

import android.widget.Toast;

import app.config.SdkInfo;

import executor.BackgroundExecutor;

public abstract class ToastUtil {
    public static void show(String content) {
        showToast(content, true);
    }

    public static void showToast(String content, boolean isShort) {
        BackgroundExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(
                        SdkInfo.getContext(),
                        content,
                        isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
            }
        });
    }
}
