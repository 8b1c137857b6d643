package base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import androidx.activity.ComponentActivity;

/**
 * Base of the SDK's full-screen activities (game and mini-app containers, drama detail).
 * applyDisplayMode sets the window background for the schema's display mode: a transparent
 * schema lets the activity below show through, any other mode gets an opaque black window. The
 * activity is a lifecycle owner (the drama detail hands itself to its views as one, and views look
 * one up from their tree).
 */
public class BaseActivity extends ComponentActivity {

    public static final String DISPLAY_MODE_TRANSPARENT = "transparent";

    protected void applyDisplayMode(String displayMode) {
        boolean transparent = DISPLAY_MODE_TRANSPARENT.equals(displayMode);
        getWindow().setBackgroundDrawable(new ColorDrawable(transparent ? Color.TRANSPARENT : Color.BLACK));
    }
}
