/*
 * Builds a title bar that inflates its own layout and shows the current location text next to a
 * search entry. Each constructor chains into the three-argument one, which calls bindViews once.
 * Tapping the location text opens LocationCityActivity, and tapping the search text opens
 * SearshGoodsActivity. The location label is filled from LocationConfig when the view is built and
 * again whenever a caller invokes refreshLocation.
 */
package com.pelvoto.moblie.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvoto.common.widget.actionbar.AsToolbar;
import com.pelvoto.moblie.location.LocationCityActivity;
import com.pelvoto.moblie.location.LocationConfig;
import com.pelvoto.moblie.searsh.SearshGoodsActivity;
import com.pelvoto.store.R;

public class TitleSearchView extends RelativeLayout {

    private Context mContext;
    private RelativeLayout titleSearchViewContentRl;
    private TextView titleSearchViewLocation;
    private TextView titleSearchViewSearch;
    private ImageView titleSearchViewLogo;

    public TitleSearchView(Context context) {
        this(context, null);
    }

    public TitleSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        bindViews();
    }

    private void bindViews() {
        // Inflates with this view as the root, so the layout's children attach directly to it and
        // the findViewById lookups below search them.
        LayoutInflater.from(mContext).inflate(R.layout.view_title_search_view,this);

        titleSearchViewContentRl = (RelativeLayout)this.findViewById(R.id.title_search_view_contentRl);
        titleSearchViewLocation = (TextView)this.findViewById(R.id.title_search_view_location);
        titleSearchViewSearch = (TextView)this.findViewById(R.id.title_search_view_search);
        titleSearchViewLogo = (ImageView)this.findViewById(R.id.title_search_view_logo);

        AsToolbar.paddingStatusBar(titleSearchViewContentRl);

        titleSearchViewLocation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TitleSearchView.this.getContext().startActivity(new Intent(TitleSearchView.this.getContext(), LocationCityActivity.class));
            }
        });

        titleSearchViewSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TitleSearchView.this.getContext().startActivity(new Intent(TitleSearchView.this.getContext(), SearshGoodsActivity.class));
            }
        });

        // Must run after the lookups above, because refreshLocation dereferences
        // titleSearchViewLocation.
        refreshLocation();
    }

    /**
     * Re-reads the location string from LocationConfig. Callers should invoke this after the
     * location changes, because the label is not updated otherwise.
     */
    public void refreshLocation (){
        titleSearchViewLocation.setText(LocationConfig.getLocationStr());
    }
}
