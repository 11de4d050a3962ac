package com.pelvoto.common.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on an item of a list alert; position indexes the items array.
 */
public interface OnOperItemClickL {
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
