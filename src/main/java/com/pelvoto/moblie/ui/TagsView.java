/*
 * Shows up to three tag labels taken from one comma-separated string. setTagValue decides which of
 * the three TextViews are visible, while the constructors only inflate and bind them.
 */
package com.pelvoto.moblie.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvoto.common.utils.CheckUtil;
import com.pelvoto.store.R;

/**
 * 商品标签
 */

public class TagsView extends LinearLayout {
    private Context mContext;


    private LinearLayout viewTagsLableLin;


    private TextView viewTagsLable1;


    private TextView viewTagsLable2;


    private TextView viewTagsLable3;



    public TagsView(Context context) {
        this(context, null);
    }

    public TagsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        bindViews();
    }


    private void bindViews() {
        LayoutInflater.from(mContext).inflate(R.layout.view_tags, this);

        viewTagsLableLin = (LinearLayout) findViewById(R.id.view_tags_lableLin);

        viewTagsLable1 = (TextView) findViewById(R.id.view_tags_lable1);
        viewTagsLable2 = (TextView) findViewById(R.id.view_tags_lable2);
        viewTagsLable3 = (TextView) findViewById(R.id.view_tags_lable3);
    }

    /**
     * 设置标签
     *
     * @param labels
     */
    public void setTagValue(String labels) {
        // Entries past the third are ignored; e.g. "new,hot" shows the first two labels and hides
        // the third. String.split drops trailing empty strings, so "a,," gives one entry and a
        // lone "," gives none, which hides all three labels while the container stays visible.
        // ",a" gives an empty but visible first label.
        if (!CheckUtil.isEmpty(labels)) {
            String[] lables = labels.split(",");
            if (lables.length > 0) {
                viewTagsLable1.setText(lables[0]);
                viewTagsLable1.setVisibility(VISIBLE);
            } else {
                viewTagsLable1.setVisibility(GONE);
            }
            if (lables.length > 1) {
                viewTagsLable2.setText(lables[1]);
                viewTagsLable2.setVisibility(VISIBLE);
            } else {
                viewTagsLable2.setVisibility(GONE);
            }
            if (lables.length > 2) {
                viewTagsLable3.setText(lables[2]);
                viewTagsLable3.setVisibility(VISIBLE);
            } else {
                viewTagsLable3.setVisibility(GONE);
            }
            viewTagsLableLin.setVisibility(VISIBLE);
        } else {
            // For empty input the first label is set to a single space and the container is made
            // INVISIBLE rather than GONE, so it keeps its space in the layout while showing
            // nothing.
            viewTagsLable1.setText(" ");
            viewTagsLableLin.setVisibility(INVISIBLE);
        }
    }
}
