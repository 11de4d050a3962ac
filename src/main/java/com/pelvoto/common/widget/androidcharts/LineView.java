/*
 * Plots series of doubles as polylines with a dot at each point, against bottom labels spaced
 * evenly between 24dp side margins. onDraw draws the labels and optional dashed guides first. It
 * then takes the minimum and maximum over every series and maps values linearly between the top
 * and bottom margins. The label list sets the point count.
 */
package com.pelvoto.common.widget.androidcharts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.pelvoto.store.R;

import java.util.ArrayList;

/**
 * A line chart: each series is a polyline over evenly spaced points, one bottom label per point,
 * scaled between the lowest and highest value.
 */
public class LineView extends View {

    private ArrayList<String> bottomTextList = new ArrayList<>();
    private ArrayList<ArrayList<Double>> dataList = new ArrayList<>();
    private boolean drawDotLine;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        linePaint.setColor(getResources().getColor(R.color.colorPrimary));
        linePaint.setStrokeWidth(2 * density);
        dotLinePaint.setColor(getResources().getColor(R.color.color_divider));
        dotLinePaint.setStyle(Paint.Style.STROKE);
        dotLinePaint.setPathEffect(new DashPathEffect(new float[]{4 * density, 4 * density}, 0));
        textPaint.setColor(getResources().getColor(R.color.color_black_666));
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setBottomTextList(ArrayList<String> bottomTextList) {
        this.bottomTextList = bottomTextList;
        invalidate();
    }

    //是否显示虚线
    public void setDrawDotLine(boolean drawDotLine) {
        this.drawDotLine = drawDotLine;
        invalidate();
    }

    /**
     * The value popups over the dots; the app only turns them off (3), and this chart draws none.
     */
    public void setShowPopup(int showPopup) {
    }

    public void setDataList(ArrayList<ArrayList<Double>> dataList) {
        this.dataList = dataList;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes an exact height as given and otherwise uses 180dp; the width is always the spec's
        // size.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : (int) (180 * density);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = bottomTextList.size();
        if (count == 0) {
            return;
        }
        float side = 24 * density;
        float top = 24 * density;
        float bottom = getHeight() - 24 * density;
        // With one label, step is 0 and the point sits at the left margin. With 5 labels, a 348 px
        // width and density 1, step = (348 - 48) / 4 = 75.
        float step = count > 1 ? (getWidth() - 2 * side) / (count - 1) : 0;
        for (int i = 0; i < count; i++) {
            float x = side + i * step;
            canvas.drawText(bottomTextList.get(i), x, getHeight() - 6 * density, textPaint);
            if (drawDotLine) {
                canvas.drawLine(x, top, x, bottom, dotLinePaint);
            }
        }
        double min = Double.MAX_VALUE;
        // Starts at -Double.MAX_VALUE because Double.MIN_VALUE is the smallest positive double,
        // which sits above any negative value.
        double max = -Double.MAX_VALUE;
        for (ArrayList<Double> series : dataList) {
            for (Double value : series) {
                min = Math.min(min, value);
                max = Math.max(max, value);
            }
        }
        // When all values are equal, or there are none, range is 1 to avoid division by zero, and
        // every point then sits on the bottom line.
        double range = max > min ? max - min : 1;
        for (ArrayList<Double> series : dataList) {
            float lastX = 0;
            float lastY = 0;
            // Points beyond the label count are skipped, so a series longer than the labels is cut
            // short.
            for (int i = 0; i < series.size() && i < count; i++) {
                float x = side + i * step;
                // Linear map: min lands on bottom and max on top. With min 0, max 10, top 24 and
                // bottom 156, value 5 gives 156 - 0.5 * 132 = 90.
                float y = (float) (bottom - (series.get(i) - min) / range * (bottom - top));
                if (i > 0) {
                    canvas.drawLine(lastX, lastY, x, y, linePaint);
                }
                canvas.drawCircle(x, y, 3 * density, linePaint);
                lastX = x;
                lastY = y;
            }
        }
    }
}
