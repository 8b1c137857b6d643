package app.archive;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;

public abstract class ViewUtils {

    /**
     * The Activity a view lives in: its context, unwrapped through ContextWrappers until an
     * Activity is found; null for a view made with an application context.
     */
    public static Activity findActivity(View view) {
        if (view == null) {
            return null;
        }
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Detaches the view from its parent; a null view or one without a parent is left alone. */
    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /** Hides the soft keyboard from whichever view of the activity holds it. */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focusedView(activity).getWindowToken(), 0);
        }
    }

    /** Shows the soft keyboard for the activity's focused view. */
    public static void showKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(focusedView(activity), InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** The view holding focus, or the window's decor view when none does. */
    private static View focusedView(Activity activity) {
        View focused = activity.getCurrentFocus();
        return focused != null ? focused : activity.getWindow().getDecorView();
    }
}
