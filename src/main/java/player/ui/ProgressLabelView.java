/*
 * Two labels from an inflated layout show a start time and an end time. setTimes takes
 * milliseconds and formats each as minutes:seconds.
 */
package player.ui;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavivel.android.sdk.platform.impl.R;

import java.util.Locale;

public class ProgressLabelView extends FrameLayout {

    private TextView startLabel;
    private TextView endLabel;

    public ProgressLabelView(Context context) {
        super(context);

        inflate(getContext(), R.layout.jolisdk_drama_comp_progress_label_ui, this);
        startLabel = findViewById(R.id.progress_label_start);
        endLabel = findViewById(R.id.progress_label_end);
    }

    private String formatTime(int second) {
        // Minutes are not folded into hours, so 3725 seconds gives "62:05"; digits follow the
        // default locale.
        int m = second / 60;
        int s = second % 60;
        return String.format(Locale.getDefault(), "%02d:%02d", m, s);
    }

    public void setTimes(int start, int end) {
        // Integer division drops the millisecond remainder, so 125999 ms shows "02:05".
        startLabel.setText(formatTime(start / 1000));
        endLabel.setText(formatTime(end / 1000));
    }
}
