/*
 * Draws a pie chart from a list of PieHelper percentages. setDate stores the list, and selectedPie
 * and showPercentLabel set drawing options; each of these setters calls invalidate, so onDraw
 * repaints with the new state. onDraw walks the list once. It turns each percent into a sweep
 * angle and advances a running start angle, so the slices lie back to back. Percentages that add
 * up to less than 100 leave a gap, and more than 100 wrap past the first slice. onMeasure keeps
 * the view square where the parent allows it.
 */
package com.pelvoto.common.widget.androidcharts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Locale;

/**
 * A pie chart, slices in list order clockwise from 12 o'clock, in the same eight colours as the
 * analysis screen's legend. The selected slice is drawn pulled out.
 */
public class PieView extends View {

    /**
     * Colours are picked by slice index modulo the array length, so a ninth slice reuses the first
     * colour.
     */
    private static final int[] COLORS = new int[]{Color.parseColor("#E23F45"), Color.parseColor("#F38542"),
            Color.parseColor("#F69E41"), Color.parseColor("#8BB87E"), Color.parseColor("#C2E5EA"), Color.parseColor("#76D1E9"),
            Color.parseColor("#6593C3"), Color.parseColor("#FBD759")};

    /**
     * Holds the caller's list by reference, so later edits to it show at the next redraw. It
     * starts empty, so nothing is drawn before setDate.
     */
    private ArrayList<PieHelper> pieHelpers = new ArrayList<>();
    /**
     * -1 matches no slice index, so no slice is pulled out until selectedPie is called.
     */
    private int selectedIndex = -1;
    private boolean showPercentLabel;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        // 12 scaled by screen density, i.e. 12dp; on a density-2 screen the labels are 24px.
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * An index outside the slices (the screen passes -999) selects none.
     */
    public void selectedPie(int index) {
        selectedIndex = index;
        invalidate();
    }

    public void showPercentLabel(boolean show) {
        showPercentLabel = show;
        invalidate();
    }

    public void setDate(ArrayList<PieHelper> pieHelpers) {
        this.pieHelpers = pieHelpers;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no height limit the view is as tall as it is wide; otherwise the height is capped
        // at the width, so a 400px-wide view in a 300px-tall space measures 400x300.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? width : Math.min(width, MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The factor 0.85 leaves room for the selected slice's shift of 8% of the radius: 0.85 ×
        // 1.08 ≈ 0.92 of the half-side, so a pulled-out slice stays inside the view.
        float radius = Math.min(cx, cy) * 0.85f;
        // Canvas angles run clockwise from 3 o'clock, so -90 starts the first slice at 12 o'clock.
        float start = -90;
        for (int i = 0; i < pieHelpers.size(); i++) {
            // Percent to degrees: 25% gives 90°.
            float sweep = pieHelpers.get(i).getPercent() * 3.6f;
            // The mid-angle of the slice is used both to push the selected slice out and to place
            // its label.
            double middle = Math.toRadians(start + sweep / 2);
            // Only the selected slice moves, by 8% of the radius along its mid-angle. With radius
            // 100 and a slice centred at 3 o'clock, dx = 8 and dy = 0.
            float offset = i == selectedIndex ? radius * 0.08f : 0;
            float dx = (float) Math.cos(middle) * offset;
            float dy = (float) Math.sin(middle) * offset;
            oval.set(cx - radius + dx, cy - radius + dy, cx + radius + dx, cy + radius + dy);
            paint.setColor(COLORS[i % COLORS.length]);
            canvas.drawArc(oval, start, sweep, true, paint);
            // Zero-width slices get no label.
            if (showPercentLabel && sweep > 0) {
                // Labels sit at 65% of the radius along the mid-angle, measured from the shifted
                // centre, so they move with a pulled-out slice. ly is the text baseline; x is
                // centred by the paint's alignment.
                float lx = cx + dx + (float) Math.cos(middle) * radius * 0.65f;
                float ly = cy + dy + (float) Math.sin(middle) * radius * 0.65f;
                // One decimal and a percent sign, e.g. 12.5%.
                canvas.drawText(String.format(Locale.CHINA, "%.1f%%", pieHelpers.get(i).getPercent()), lx, ly, textPaint);
            }
            start += sweep;
        }
    }
}
