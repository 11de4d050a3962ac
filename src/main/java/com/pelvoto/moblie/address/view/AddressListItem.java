/*
 * A compound list row that inflates view_address_item into itself and shows one address: receiver,
 * phone, address text and a default marker. Callers construct it and then call initializeViews
 * with an Address. The receiver and address lines get fixed Chinese label prefixes.
 */
package com.pelvoto.moblie.address.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvoto.moblie.address.bean.Address;
import com.pelvoto.store.R;

public class AddressListItem extends LinearLayout {
    private Context mContext;
    private TextView addressItemName;
    private TextView addressItemPhone;
    private TextView addressItemAddressText;
    private ImageView addressItemArrow;
    private TextView addressItemDefault;
    public AddressListItem(Context context) {
        this(context,null);
    }

    public AddressListItem(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Both shorter constructors end up here, so the layout is inflated and the views are bound
     * once per instance, however the row was created.
     */
    public AddressListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        bindViews();
    }
    private void bindViews() {
        // Inflating with this row as root attaches the layout's children directly under this
        // LinearLayout, so the findViewById calls below can find them.
        LayoutInflater.from(mContext).inflate(R.layout.view_address_item,this);
        addressItemName = (TextView) findViewById(R.id.address_item_name);
        addressItemPhone = (TextView) findViewById(R.id.address_item_phone);
        addressItemAddressText = (TextView) findViewById(R.id.address_item_addressText);
        addressItemArrow = (ImageView) findViewById(R.id.address_item_arrow);
        addressItemDefault = (TextView) findViewById(R.id.address_item_default);
    }

    public void initializeViews(Address address){
        addressItemName.setText("收货人:"+address.getReceiverString());
        addressItemPhone.setText(address.getReceiverPhoneString());
        addressItemAddressText.setText("收货地址:"+address.getAddressText());
        // This only turns the marker on. For a non-default address the marker keeps whatever
        // visibility it already had, which starts out as the layout's setting.
        if (address.isDefault()){
            addressItemDefault.setVisibility(VISIBLE);
        }
    }

    public View getAddressItemDefault() {
        return addressItemDefault;
    }
}
