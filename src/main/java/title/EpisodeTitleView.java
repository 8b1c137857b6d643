/*
 * Builds one styled line of episode text in code. The constructor fixes white 14sp single-line
 * text, ellipsized at the end, with 15dp padding on both sides. setText(String, String, String)
 * joins the three parts and marks them with spans.
 */
package title;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * The episode line under the player: the episode label in bold, the drama title, then the total
 * label in a dimmer colour, on one line.
 */
public class EpisodeTitleView extends TextView {

    public EpisodeTitleView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        // Converts 15dp to pixels for this screen's density; for example, density 2 gives 30 px.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        setPadding(pad, 0, pad, 0);
    }

    public void setText(String title, String episodeLabel, String totalLabel) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        // Parts are appended with no separator, and a null part is skipped. The bold span covers
        // only the episode label, from 0 to its end.
        if (episodeLabel != null) {
            text.append(episodeLabel);
            text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (title != null) {
            text.append(title);
        }
        if (totalLabel != null) {
            int start = text.length();
            text.append(totalLabel);
            // 0x99FFFFFF is white at alpha 0x99 out of 0xFF. It is applied only from the total
            // label's start offset to the end.
            text.setSpan(new ForegroundColorSpan(0x99FFFFFF), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
    }
}
