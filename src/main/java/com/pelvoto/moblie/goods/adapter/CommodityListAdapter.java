/*
 * Binds CommodityList rows to the adapter_commodity_list layout, showing each item's first image,
 * name, price with unit, a weight and head-count description, and an "x" quantity. The constructor
 * computes one square size from the screen width, and every row's image reuses it. getView
 * inflates a row only when no recycled view is given, caching its ViewHolder in the view tag so
 * later calls just rebind.
 */
package com.pelvoto.moblie.goods.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvoto.common.adapter.ABaseAdapter;
import com.pelvoto.common.http.GlideClient;
import com.pelvoto.common.utils.DeviceUtil;
import com.pelvoto.common.utils.NumberUtil;
import com.pelvoto.common.utils.ResourceUtil;
import com.pelvoto.moblie.goods.bean.CommodityList;
import com.pelvoto.moblie.ui.GoodsHelper;
import com.pelvoto.store.R;

import java.util.List;

public class CommodityListAdapter extends ABaseAdapter<CommodityList> {

    /**
     * One square LayoutParams object, built once in the constructor and shared by every row image.
     */
    private RelativeLayout.LayoutParams layoutParam;

    public CommodityListAdapter(List<CommodityList> data, Context context) {
        super(data, context);
        int margin = ResourceUtil.getDimensionPixelOffset(R.dimen.default_spacing);
        // Fits four images across the screen after subtracting two margins; with a 1080px screen
        // and a 20px margin, (1080 - 40) / 4 gives 260px per side.
        int countMargin = margin * (4 - 2);
        int width = (DeviceUtil.getScreenWidth() - countMargin) / 4;
        layoutParam = new RelativeLayout.LayoutParams(width, width);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = getInflater().inflate(R.layout.adapter_commodity_list,null);
            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        // Recycled views come back carrying the holder set above, so the tag is read for both new
        // and reused rows.
        ViewHolder viewHodler = (ViewHolder) convertView.getTag();
        viewHodler.initializeViews(getItem(position));
        return convertView;
    }


    protected class ViewHolder {
        private ImageView adapterCommodityListImg;
        private TextView adapterCommodityListTitle;
        private TextView adapterCommodityListDesc;
        private TextView adapterCommodityListMoneyUnit;
        private TextView adapterCommodityListNumber;

        public ViewHolder(View view) {
            adapterCommodityListImg = (ImageView) view.findViewById(R.id.adapter_commodity_list_img);
            adapterCommodityListTitle = (TextView) view.findViewById(R.id.adapter_commodity_list_title);
            adapterCommodityListDesc = (TextView) view.findViewById(R.id.adapter_commodity_list_desc);
            adapterCommodityListMoneyUnit = (TextView) view.findViewById(R.id.adapter_commodity_list_moneyUnit);
            adapterCommodityListNumber = (TextView) view.findViewById(R.id.adapter_commodity_list_number);
            adapterCommodityListImg.setLayoutParams(layoutParam);
        }

        private void initializeViews(CommodityList object) {
            GlideClient.load(getContext(), object.getImageList().get(0), adapterCommodityListImg);
            adapterCommodityListTitle.setText(object.getName());

            adapterCommodityListMoneyUnit.setText(GoodsHelper.getPrice(NumberUtil.decimalFormat(object.getPrice().doubleValue()), object.getUnit()));

            // 描述
            String desc = "";
            // The description joins only the parts present: weight "2.5" and head count 3 give
            // "净重:2.5KG 头数:3头", while a zero or null head count leaves just the weight part.
            if(!TextUtils.isEmpty(object.getWeight())){
               desc += "净重:" + object.getWeight() + "KG ";
            }

            if(object.getHeadCount() != null && object.getHeadCount() > 0){
                desc += "头数:" + object.getHeadCount() + "头";
            }

            adapterCommodityListDesc.setText(desc);
            adapterCommodityListNumber.setText("x" + object.getQuantity());
        }
    }
}
