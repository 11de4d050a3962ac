/*
 * A row that inflates a layout with a marker view and a text view into itself, then shows a colour
 * and a description set through initializeViews.
 */
package com.pelvoto.moblie.info.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvoto.store.R;

public class AnalyzePieViewDescView extends LinearLayout {

    private Context mContext;
    private View point;
    private TextView analyzePieviewDesc;

    public AnalyzePieViewDescView(Context context) {
        this(context, null);
    }

    public AnalyzePieViewDescView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain into this one, so bindViews runs once on every construction
     * path.
     */
    public AnalyzePieViewDescView(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        bindViews();
    }

    //添加View
    private void bindViews() {
        // Passing this as root attaches the inflated layout as children, so the findViewById calls
        // below search it.
        LayoutInflater.from(mContext).inflate(R.layout.view_analyze_pieview_desc, this);
        point               = findViewById(R.id.analyze_pieview_point);

        analyzePieviewDesc     = (TextView) findViewById(R.id.analyze_pieview_desc);


    }

    public void initializeViews(int bgResColor,String desc) {
        // The value goes to setBackgroundColor, so callers must pass a resolved colour int, not a
        // resource id.
        point.setBackgroundColor(bgResColor);
        analyzePieviewDesc.setText(desc);
    }

}
