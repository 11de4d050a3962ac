/*
 * Binds each category label to a row of the category menu, marks the row whose label equals
 * checkStr as selected, and reports row taps through resultCallbackClick. getView recycles rows
 * and keeps a ViewHolder in each view's tag. initializeViews first resets the icon, the side lines
 * and the background, then applies the promotion, hot and selected states, so a recycled row never
 * keeps the previous row's look. A new checkStr takes effect the next time rows are bound.
 */
package com.pelvoto.moblie.category.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvoto.common.adapter.ABaseAdapter;
import com.pelvoto.common.callback.ResultCallback;
import com.pelvoto.moblie.category.CategoryFragment;
import com.pelvoto.store.R;

import java.util.List;

/**
 * 分类条目
 */
public class CategoryAdapter extends ABaseAdapter<String> {
    /**
     * Label of the highlighted row, compared with equals; null highlights no row.
     */
    private String checkStr;
    /**
     * Read at tap time, so a callback set after binding still receives taps.
     */
    private ResultCallback<String> resultCallbackClick;

    public CategoryAdapter(List<String> data, Context context) {
        super(data, context);
    }

    public String getCheckStr() {
        return checkStr;
    }

    public void setCheckStr(String checkStr) {
        this.checkStr = checkStr;
    }

    public void setResultCallbackClick(ResultCallback<String> resultCallbackClick) {
        this.resultCallbackClick = resultCallbackClick;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.adapter_category_type, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        // Runs on every bind, including for recycled views.
        initializeViews(getItem(position), (ViewHolder) convertView.getTag());
        return convertView;
    }

    private void initializeViews(final String object, ViewHolder holder) {
        holder.adapterCategoryText.setText(object);
        // The icon is hidden first because a recycled row may still show the previous label's
        // icon.
        holder.adapterCategoryImg.setVisibility(View.GONE);
        if (CategoryFragment.promotionStr.equals(object)) {//促销
            holder.adapterCategoryImg.setImageResource(R.drawable.icon_promotion);
            holder.adapterCategoryImg.setVisibility(View.VISIBLE);
        }else if (CategoryFragment.hotStr.equals(object)) {//热销
            holder.adapterCategoryImg.setImageResource(R.drawable.icon_hot);
            holder.adapterCategoryImg.setVisibility(View.VISIBLE);
        }
        // Default unselected look: right line shown, left line hidden, clickable gray background.
        holder.categotyTypeLineRight.setVisibility(View.VISIBLE);
        holder.categotyTypeLineLeft.setVisibility(View.GONE);
        holder.categoryTypeContentRL.setBackgroundResource(R.drawable.selector_gray_white_click);
        // A selected row swaps to the left line and a plain white background; for the promotion
        // and hot labels it also keeps the icon visible.
        if (CategoryFragment.promotionStr.equals(checkStr) && object.equals(checkStr)) {//促销
            holder.categotyTypeLineRight.setVisibility(View.GONE);
            holder.categotyTypeLineLeft.setVisibility(View.VISIBLE);
            holder.adapterCategoryImg.setVisibility(View.VISIBLE);
            holder.categoryTypeContentRL.setBackgroundResource(R.drawable.selector_default_white);
        }else if (CategoryFragment.hotStr.equals(checkStr) && object.equals(checkStr)) {//热销
            holder.categotyTypeLineRight.setVisibility(View.GONE);
            holder.categotyTypeLineLeft.setVisibility(View.VISIBLE);
            holder.adapterCategoryImg.setVisibility(View.VISIBLE);
            holder.categoryTypeContentRL.setBackgroundResource(R.drawable.selector_default_white);
        } else if (object.equals(checkStr)) {
            holder.categotyTypeLineRight.setVisibility(View.GONE);
            holder.categotyTypeLineLeft.setVisibility(View.VISIBLE);
            holder.categoryTypeContentRL.setBackgroundResource(R.drawable.selector_default_white);
        }
        // A new listener on each bind captures the current label, so a recycled row reports the
        // label it now shows.
        holder.categoryTypeContentRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultCallbackClick != null) resultCallbackClick.onResult(object);
            }
        });
    }

    /**
     * Caches the row's child views so each bind skips the findViewById lookups.
     */
    protected class ViewHolder {
        private RelativeLayout categoryTypeContentRL;
        private ImageView adapterCategoryImg;
        private TextView adapterCategoryText;
        private View categotyTypeLineRight, categotyTypeLineLeft;

        public ViewHolder(View view) {
            categoryTypeContentRL = (RelativeLayout) view.findViewById(R.id.category_type_contentRL);
            adapterCategoryImg = (ImageView) view.findViewById(R.id.adapter_category_img);
            adapterCategoryText = (TextView) view.findViewById(R.id.adapter_category_text);
            categotyTypeLineRight = view.findViewById(R.id.categoty_type_lineRight);
            categotyTypeLineLeft = view.findViewById(R.id.categoty_type_lineLeft);
        }
    }
}
