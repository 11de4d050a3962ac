/*
 * A bottom dialog that lets the user pick one string from data with a NumberPicker. The
 * constructor stores the items, the starting index and the callback. onCreateView inflates the
 * layout and finds the picker and buttons. setUiBeforShow then uses those fields, so it must come
 * after onCreateView. Submit passes the chosen string to the callback and closes the dialog.
 * Cancel only closes it.
 */
package com.pelvoto.moblie.info.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelvoto.common.callback.ResultCallback;
import com.pelvoto.common.dialog.widget.base.BottomBaseDialog;
import com.pelvoto.common.widget.numberpicker.NumberPicker;
import com.pelvoto.store.R;

public class SelectStrDialog extends BottomBaseDialog<SelectStrDialog> {

    private TextView dialogSelectListNumberPickerCancel, dialogSelectListNumberPickerSubmit;
    private NumberPicker dialogSelectListNumberPicker;
    private String[] data;
    private ResultCallback<String> resultCallback;
    private int defaultIndex;

    public SelectStrDialog(Context context, String[] data,int defaultIndex, ResultCallback<String> resultCallback) {
        super(context);
        this.data = data;
        this.resultCallback = resultCallback;
        this.defaultIndex = defaultIndex;

    }


    @Override
    public View onCreateView() {
        View contentView = getLayoutInflater().inflate(R.layout.dialog_select_list, null);
        dialogSelectListNumberPickerCancel = (TextView) contentView.findViewById(R.id.dialog_select_list_numberPicker_cancel);
        dialogSelectListNumberPickerSubmit = (TextView) contentView.findViewById(R.id.dialog_select_list_numberPicker_submit);
        dialogSelectListNumberPicker = (NumberPicker) contentView.findViewById(R.id.dialog_select_list_numberPicker);
        return contentView;
    }

    @Override
    public void setUiBeforShow() {
        dialogSelectListNumberPicker.setMinValue(0);
        // The picker range is the index range of data; for example, 3 items give 0..2. An empty
        // array gives a maximum of -1.
        dialogSelectListNumberPicker.setMaxValue(data.length - 1);
        // The displayed labels are the items in array order, so picker value n shows data[n].
        dialogSelectListNumberPicker.setDisplayedValues(data);
        dialogSelectListNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

            }

        });
        dialogSelectListNumberPickerCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        dialogSelectListNumberPickerSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because the minimum is 0, the picker value is used directly as an array index.
                int index = dialogSelectListNumberPicker.getValue();
                String result = data[index];
                // The callback may be null; the dialog is dismissed either way.
                if (resultCallback != null)
                    resultCallback.onResult(result);
                dismiss();
            }
        });
        // The picker is moved to index 1 first, so the setValue below is a real change of
        // value. With only one item, it is set directly. The picker opens on the default index.
        if (data.length>1){
            dialogSelectListNumberPicker.setValue(1,true);
        }
        // defaultIndex must lie in 0..length-1. For example, with three items and defaultIndex 2,
        // the picker goes to 1 and then to 2.
        dialogSelectListNumberPicker.setValue(defaultIndex, true);

    }



}
