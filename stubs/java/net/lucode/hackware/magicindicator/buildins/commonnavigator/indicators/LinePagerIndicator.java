/*
 * Draws a flat bar that jumps under the selected tab. Unlike the library's indicator, it has no
 * fixed-width MODE_EXACTLY, no offsets, no rounded corners and no sliding during scrolls.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

/**
 * Stand-in for MagicIndicator's LinePagerIndicator (see net.lucode.hackware.magicindicator.MagicIndicator): a line
 * at the bottom under the selected tab, as wide as the tab (MODE_MATCH_EDGE) or as its text (MODE_WRAP_CONTENT).
 */
public class LinePagerIndicator extends android.view.View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mode;
    private float lineHeight;
    private List<Integer> colors = new ArrayList<>();
    private List<PositionData> positions = new ArrayList<>();
    private int selected;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positions = dataList;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (selected >= positions.size()) return;
        PositionData p = positions.get(selected);
        paint.setColor(colors.isEmpty() ? 0xFF000000 : colors.get(selected % colors.size()));
        float left = mode == MODE_WRAP_CONTENT ? p.mContentLeft : p.mLeft;
        float right = mode == MODE_WRAP_CONTENT ? p.mContentRight : p.mRight;
        canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), paint);
    }
}
