/*
 * A pager adapter in which each page shows one list of strings as an image grid.
 */
package com.pelvoto.moblie.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelvoto.common.adapter.ABasePagerAdapter;
import com.pelvoto.common.widget.listview.CustomGridView;
import com.pelvoto.store.R;

import java.util.ArrayList;
import java.util.List;

public class ConfirmOrderAdapter extends ABasePagerAdapter<ArrayList<String>> {

	public ConfirmOrderAdapter(List<ArrayList<String>> list, Context context) {
		super(list, context);
	}

	@Override
	public View initView(ViewGroup container, int position) {
		// Each page gets a freshly inflated layout, so pages share no views. Every page's grid
		// gets its own ConfirmOrderGridAdapter built from getItem(position), the list of strings
		// for that page.
		View view = getInflater().inflate(R.layout.adapter_confirm_order, null);
		CustomGridView adapterConfirmOrderGridView = (CustomGridView) view.findViewById(R.id.adapter_confirm_order_gridView);
		ConfirmOrderGridAdapter adapter = new ConfirmOrderGridAdapter(getItem(position), getContext());
		adapterConfirmOrderGridView.setAdapter(adapter);
		return view;
	}
}
