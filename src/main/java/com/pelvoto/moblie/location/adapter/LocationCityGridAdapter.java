/*
 * Adapts a list of LocationEntity items to plain Buttons in a grid, each labelled with the item's
 * description. Clicks are forwarded to one optional ResultCallback set by the owner, which
 * receives the tapped item.
 */
package com.pelvoto.moblie.location.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;

import com.pelvoto.common.adapter.ABaseAdapter;
import com.pelvoto.common.callback.ResultCallback;
import com.pelvoto.common.utils.DeviceUtil;
import com.pelvoto.common.utils.ResourceUtil;
import com.pelvoto.moblie.location.bean.LocationEntity;
import com.pelvoto.store.R;

import java.util.List;

/**
 * 城市列表
 *
 */

public class LocationCityGridAdapter extends ABaseAdapter<LocationEntity> {

    public LocationCityGridAdapter(List<LocationEntity> data, Context context) {
        super(data, context);
    }

    private ResultCallback<LocationEntity> entityResultCallback;

    /**
     * This may be set after setAdapter, because the listeners read the field at click time; while
     * it is null, clicks do nothing.
     */
    public void setEntityResultCallback(ResultCallback<LocationEntity> entityResultCallback) {
        this.entityResultCallback = entityResultCallback;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The cell view is built in code rather than inflated; the holder styles it once, and
        // recycled views reuse that styling through the tag.
        if (convertView == null) {
            convertView = new Button(getContext());
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final LocationEntity item = getItem(position);
        holder.button.setText(item.getLocationDesc());
        // A new listener is attached on every bind, so a recycled button reports the item at its
        // current position rather than the one it first showed.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(entityResultCallback != null){
                    entityResultCallback.onResult(item);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        Button button;

        public ViewHolder(View button) {
            this.button = (Button) button;
            // The width fills the grid column and the height is a fixed 36 dp converted to pixels;
            // children of an adapter view take AbsListView layout params.
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, DeviceUtil.dip2px(36));
            ((Button) button).setTextColor(ResourceUtil.getColor(R.color.color_orange_normal));
            ((Button) button).setTextSize(14);
            ((Button) button).setGravity(Gravity.CENTER);
            button.setLayoutParams(lp);
            button.setBackgroundResource(R.drawable.selector_radius_transparent_orange_click);

        }
    }
}
