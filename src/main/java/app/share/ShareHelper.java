package app.share;

import android.content.Context;
import android.content.Intent;

import app.config.SdkInfo;
import app.logging.AppLogger;

/**
 * Shares an SDK item (a drama or a game) through the system share sheet.
 */
public final class ShareHelper {
    private ShareHelper() {
    }

    /**
     * Opens the share sheet with the text; shareContent is the count the share button shows and is
     * only logged.
     */
    public static void share(String itemId, String itemType, String title, String text, int shareContent) {
        Context context = SdkInfo.getContext();
        if (context == null) {
            AppLogger.warn("ShareHelper", "share " + itemType + " " + itemId + ": no context");
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(send, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppLogger.info("ShareHelper", "share " + itemType + " " + itemId + " (" + shareContent + ")");
        context.startActivity(chooser);
    }
}
