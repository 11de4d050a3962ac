/*
 * Binds a list of strings to image cells in a grid. Each string is handed to GlideClient.load,
 * which loads it into a square ImageView. The cell size is worked out once in the constructor and
 * stored in one LayoutParams object. Every ViewHolder then applies that same object to its image
 * when a cell view is first inflated.
 */
package com.pelvoto.moblie.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelvoto.common.adapter.ABaseAdapter;
import com.pelvoto.common.http.GlideClient;
import com.pelvoto.common.utils.DeviceUtil;
import com.pelvoto.common.utils.ResourceUtil;
import com.pelvoto.store.R;

import java.util.List;

public class ConfirmOrderGridAdapter extends ABaseAdapter<String> {

	/**
	 * A single LayoutParams instance that is shared by every cell image this adapter creates, so
	 * all cells come out the same size.
	 */
	private LinearLayout.LayoutParams layoutParam;

	public ConfirmOrderGridAdapter(List<String> list, Context context) {
		super(list, context);
		int spacing = ResourceUtil.getDimensionPixelOffset(R.dimen.default_spacing);
		// Five square cells fit the screen width after one spacing is taken off each side. For
		// example, a 1080 px screen with 30 px spacing gives (1080 - 60) / 5 = 204 px per side.
		int photoSize = (DeviceUtil.getScreenWidth() - spacing * 2) / 5;
		layoutParam = new LinearLayout.LayoutParams(photoSize, photoSize);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A holder is created only when no recycled view is passed in. Recycled views keep their
		// holder in the tag, so the size is set once per view.
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.adapter_confirm_order_grid, null);
			ViewHolder holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		// Both new and recycled views are rebound here, so a reused cell always shows the image
		// for its current position.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.initializeViews(getItem(position));
		return convertView;
	}

	protected class ViewHolder {

		private ImageView adapterConfirmOrderGridImg;

		public ViewHolder(View view) {
			adapterConfirmOrderGridImg = (ImageView) view.findViewById(R.id.adapter_confirm_order_grid_img);
			adapterConfirmOrderGridImg.setLayoutParams(layoutParam);
		}

		private void initializeViews(String object) {
			// The image view is loaded again on every bind, so a recycled cell is pointed at the
			// current position's string.
			GlideClient.load(getContext(), object, adapterConfirmOrderGridImg);
		}
	}
}
