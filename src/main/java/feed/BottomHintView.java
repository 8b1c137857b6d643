package feed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The subtitle line over an episode: white text with a shadow, hidden while there is no text.
 */
public class BottomHintView extends TextView {

    public BottomHintView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        setGravity(Gravity.CENTER);
        setShadowLayer(4f, 0f, 1f, Color.BLACK);
        setVisibility(GONE);
    }

    public void setText(String text) {
        super.setText(text);
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
