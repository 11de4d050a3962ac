/*
 * Binds goods grouped into sections to a list that has pinned section headers. Each GoodsList is
 * one section: its header shows the column text, and each of its Goods is drawn by
 * ViewHolderContent. refresh replaces the sections in the list passed to the constructor, and load
 * appends to that list. Binding an item reads user state from UserCache and followed ids from
 * HttpHelper. A star tap calls HttpHelper to follow or unfollow, while add and minus taps are
 * passed to the GoodsUpdateCallBack, if one is set.
 */
package com.pelvoto.moblie.category.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvoto.common.callback.ResultCallback;
import com.pelvoto.common.http.GlideClient;
import com.pelvoto.common.utils.DeviceUtil;
import com.pelvoto.common.utils.LogUtil;
import com.pelvoto.common.utils.ResourceUtil;
import com.pelvoto.common.widget.listview.SectionedBaseAdapter;
import com.pelvoto.moblie.category.http.HttpCategory;
import com.pelvoto.moblie.goods.bean.Goods;
import com.pelvoto.moblie.goods.bean.GoodsList;
import com.pelvoto.moblie.shopping.http.HttpShopping;
import com.pelvoto.moblie.ui.GoodsHelper;
import com.pelvoto.moblie.ui.HttpHelper;
import com.pelvoto.moblie.ui.TagsView;
import com.pelvoto.moblie.user.cache.UserCache;
import com.pelvoto.store.R;

import java.util.List;

public class CategoryPinnedAdapter extends SectionedBaseAdapter {

    /**
     * Holds the caller's list itself, not a copy, so refresh and load change the list the caller
     * passed in, and getData returns that same live list.
     */
    private List<GoodsList> mData;
    private Context mContext;
    /**
     * One LayoutParams instance is given to the image frame of every item row, so all goods images
     * share one square size.
     */
    private RelativeLayout.LayoutParams mLayoutParams;
    /**
     * Stays null until setGoodsUpdateCallBack is called; until then, add and minus taps on item
     * rows do nothing.
     */
    private HttpCategory.GoodsUpdateCallBack goodsUpdateCallBack;

    public CategoryPinnedAdapter(List<GoodsList> data, Context context) {
        this.mData = data;
        this.mContext = context;
        // The usable width is the screen width minus the default spacing on both sides, and a
        // fifth of it is the image side; for example, a 1080 px screen with 30 px spacing gives
        // 1020, so each image frame is 204 by 204, and integer division drops any remainder.
        int w = DeviceUtil.getScreenWidth() - ResourceUtil.getDimensionPixelOffset(R.dimen.default_spacing) * 2;
        mLayoutParams = new RelativeLayout.LayoutParams(w / 5, w / 5);
    }

    public void setGoodsUpdateCallBack(HttpCategory.GoodsUpdateCallBack goodsUpdateCallBack) {
        this.goodsUpdateCallBack = goodsUpdateCallBack;
    }

    /**
     * A null argument is ignored; otherwise every current section is dropped before the new ones
     * are copied in, and the list is then told to redraw.
     */
    public void refresh(List<GoodsList> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }


    /**
     * New sections go after the existing ones; a section with the same column as an earlier one is
     * not merged, so it shows as a second header.
     */
    public void load(List<GoodsList> data) {
        if (data != null) {
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }


    public List<GoodsList> getData() {
        return mData;
    }

    @Override
    public Object getItem(int section, int position) {
        // Unlike getCountForSection, this has no null checks, so it relies on being asked only for
        // positions that the count allows.
        return mData.get(section).getGoods().get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public int getSectionCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getCountForSection(int section) {
        // A null section or a section whose goods list is null counts as empty, so no item views
        // are asked for it.
        return mData == null || mData.get(section) == null || mData.get(section).getGoods() == null ? 0 : mData.get(section).getGoods().size();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        ViewHolderContent vh;
        // A new row is inflated only when there is no recycled view; a recycled row reuses the
        // holder stored in its tag, which is why initializeViews must reset every visibility and
        // listener it sets.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_category_content, parent, false);
            vh = new ViewHolderContent(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolderContent) convertView.getTag();
        }

        vh.initializeViews(mData.get(section).getGoods().get(position));
        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        ViewHolderPinned holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_category_pinned, parent, false);
            holder = new ViewHolderPinned(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderPinned) convertView.getTag();
        }

        // The header shows the section's column value; headers are recycled the same way as item
        // rows.
        holder.textView.setText(mData.get(section).getColumn());

        return convertView;
    }

    /**
     * Keeps the views of one item row so they are looked up once per inflated row and not on each
     * bind.
     */
    protected class ViewHolderContent {
        private RelativeLayout adapterCategoryContentRl;
        private ImageView adapterCategoryContentGoodsImg;
        private ImageView adapterCategoryContentGoodsImgSold;
        private FrameLayout adapterCategoryContentGoodsImgFl;
        private TextView adapterCategoryContentName;
        private ImageView adapterCategoryContentFocusImg;
        private TagsView adapterCategoryContentTagsView;
        private ImageView adapterCategoryContentTrendImg;
        private TextView adapterCategoryContentUnitNumber;
        private RelativeLayout adapterCategoryContentRightRl;
        private LinearLayout adapterCategoryContentMoneyRl;
        private TextView adapterCategoryContentOldMoney;
        private TextView adapterCategoryContentNewMoney;
        private TextView adapterCategoryContentMoneyUnit;

        public ViewHolderContent(View view) {
            adapterCategoryContentRl = (RelativeLayout) view.findViewById(R.id.adapter_category_content_rl);
            adapterCategoryContentGoodsImg = (ImageView) view.findViewById(R.id.adapter_category_content_goodsImg);
            adapterCategoryContentGoodsImgSold = (ImageView) view.findViewById(R.id.adapter_category_content_goodsImgSold);
            adapterCategoryContentGoodsImgFl = (FrameLayout) view.findViewById(R.id.adapter_category_content_goodsImgFl);
            adapterCategoryContentName = (TextView) view.findViewById(R.id.adapter_category_content_name);
            adapterCategoryContentFocusImg = (ImageView) view.findViewById(R.id.adapter_category_content_focusImg);
            adapterCategoryContentTagsView = (TagsView) view.findViewById(R.id.adapter_category_content_tagsView);
            adapterCategoryContentTrendImg = (ImageView) view.findViewById(R.id.adapter_category_content_trendImg);
            adapterCategoryContentUnitNumber = (TextView) view.findViewById(R.id.adapter_category_content_unitNumber);
            adapterCategoryContentRightRl = (RelativeLayout) view.findViewById(R.id.adapter_category_content_rightRl);
            adapterCategoryContentMoneyRl = (LinearLayout) view.findViewById(R.id.adapter_category_content_moneyRl);
            adapterCategoryContentOldMoney = (TextView) view.findViewById(R.id.adapter_category_content_oldMoney);
            adapterCategoryContentNewMoney = (TextView) view.findViewById(R.id.adapter_category_content_newMoney);
            adapterCategoryContentMoneyUnit = (TextView) view.findViewById(R.id.adapter_category_content_moneyUnit);

            // These fields are declared below the constructor, which Java allows; they hold the
            // cart controls and the sold-out label.
            shoppingItemNumberLin = (LinearLayout) view.findViewById(R.id.shopping_item_numberLin);
            shoppingItemMinusRl = (RelativeLayout) view.findViewById(R.id.shopping_item_minusRl);
            shoppingItemMinusImg = (ImageView) view.findViewById(R.id.shopping_item_minusImg);
            shoppingItemNumberTv = (TextView) view.findViewById(R.id.shopping_item_numberTv);
            shoppingItemAdd = (RelativeLayout) view.findViewById(R.id.shopping_item_add);
            shoppingItemAddImg = (ImageView) view.findViewById(R.id.shopping_item_addImg);
            categoryContentSoldout = (TextView) view.findViewById(R.id.category_content_soldout);

            // Applies the shared square size computed in the adapter's constructor.
            adapterCategoryContentGoodsImgFl.setLayoutParams(mLayoutParams);

        }


        private LinearLayout shoppingItemNumberLin;
        private RelativeLayout shoppingItemMinusRl;
        private ImageView shoppingItemMinusImg;
        private TextView shoppingItemNumberTv;
        private RelativeLayout shoppingItemAdd;
        private ImageView shoppingItemAddImg;
        private TextView categoryContentSoldout;

        /**
         * Fills every part of the row from one Goods and replaces the click listeners, so a
         * recycled row shows and acts on the current goods only.
         */
        public synchronized void initializeViews(final Goods object) {
            LogUtil.e("name ", object.getName() + "-------------");
            adapterCategoryContentName.setText(object.getName());
            // The image URL must not be null here; an empty URL shows the placeholder image
            // instead of loading.
            if (object.getGoodsImageUrl().length() > 0) {
                GlideClient.load(mContext, object.getGoodsImageUrl(), adapterCategoryContentGoodsImg);
            } else {
                adapterCategoryContentGoodsImg.setImageResource(R.drawable.image_none);
            }

            // When there is a promotion price above zero, the unit line shows it and the original
            // price is shown with a "原价" prefix; otherwise the regular price is shown and the
            // original price line is hidden.
            if (object.getPromotionPrice() > 0.00) {
                adapterCategoryContentUnitNumber.setText(GoodsHelper.getPrice(object.getPromotionPriceString(), object.getUnit()));
                adapterCategoryContentOldMoney.setVisibility(View.VISIBLE);
                adapterCategoryContentOldMoney.setText(TextUtils.concat("原价", GoodsHelper.getOldPrice(object.getPriceString())));
            } else {
                adapterCategoryContentUnitNumber.setText(GoodsHelper.getPrice(object.getPriceString(), object.getUnit()));
                adapterCategoryContentOldMoney.setVisibility(View.GONE);
            }

            // Users whose verify status is false see dashes in place of the unit price; verified
            // users see the real value, in the same color.
            if (!UserCache.getUser().isVerifyStatus()) {
                adapterCategoryContentNewMoney.setText(Html.fromHtml("约<font color='#ff5b1e'>¥--.--</font>"));
            } else {
                adapterCategoryContentNewMoney.setText(Html.fromHtml("约<font color='#ff5b1e'>¥" + object.getUnitPriceString() + "</font>"));
            }

            adapterCategoryContentMoneyUnit.setText("/" + object.getSubUnit());

            // The follow flag on the goods is reset from the shared followIds on every bind, so
            // the star always matches that set and not any value the goods object held before.
            if (HttpHelper.followIds.contains(object.getIdString())) {
                object.setIsFollow(true);
                adapterCategoryContentFocusImg.setImageResource(R.drawable.icon_star);
            } else {
                object.setIsFollow(false);
                adapterCategoryContentFocusImg.setImageResource(R.drawable.icon_star_clean);
            }

            if (object.isFlat()) {
                adapterCategoryContentTrendImg.setVisibility(View.GONE);
            } else {
                adapterCategoryContentTrendImg.setVisibility(View.VISIBLE);
                if (object.isRose()) {
                    adapterCategoryContentTrendImg.setImageResource(R.drawable.icon_up);
                } else {
                    adapterCategoryContentTrendImg.setImageResource(R.drawable.icon_down);
                }
            }

            // The flag is read when the star is tapped, not at bind time. The flag and the icon
            // change only when the server call reports true, so a failed call leaves the star as
            // it was.
            adapterCategoryContentFocusImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (object.isFollow()) {
                        HttpHelper.unfollowGoods(object.getIdString(), new ResultCallback<Boolean>() {
                            @Override
                            public void onResult(Boolean result) {
                                super.onResult(result);
                                if (result) {
                                    object.setIsFollow(false);
                                    adapterCategoryContentFocusImg.setImageResource(R.drawable.icon_star_clean);
                                }
                            }
                        });
                    } else {
                        HttpHelper.followGoods(object.getIdString(), new ResultCallback<Boolean>() {
                            @Override
                            public void onResult(Boolean result) {
                                super.onResult(result);
                                if (result) {
                                    object.setIsFollow(true);
                                    adapterCategoryContentFocusImg.setImageResource(R.drawable.icon_star);
                                }
                            }
                        });
                    }
                }
            });
            // The add and minus taps only pass the goods and a mode to the callback; the count
            // shown here changes only when the adapter is next bound with new data.
            shoppingItemAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (goodsUpdateCallBack != null) {
                        goodsUpdateCallBack.onUpdate(object, HttpShopping.UpdateMode.SHOPPING_ADD);
                    }
                }
            });
            shoppingItemMinusRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (goodsUpdateCallBack != null) {
                        goodsUpdateCallBack.onUpdate(object, HttpShopping.UpdateMode.SHOPPING_MINUS);
                    }
                }
            });

            // Goods on sale hide the sold-out label and image overlay. If the cart quantity is
            // above zero, the count, the minus button and a background are shown and the price row
            // is hidden; at zero, only the add button and the price row are shown.
            if (object.isSale()) {
                categoryContentSoldout.setVisibility(View.GONE);
                shoppingItemNumberLin.setVisibility(View.VISIBLE);
                adapterCategoryContentGoodsImgSold.setVisibility(View.GONE);
                if (object.getQuantityInt() > 0) {
                    shoppingItemNumberTv.setVisibility(View.VISIBLE);
                    shoppingItemMinusRl.setVisibility(View.VISIBLE);
                    shoppingItemNumberLin.setBackgroundResource(R.drawable.shape_shopping_bg);
                    adapterCategoryContentMoneyRl.setVisibility(View.GONE);
                    shoppingItemNumberTv.setText(object.getQuantityString());
                } else {
                    shoppingItemNumberTv.setVisibility(View.GONE);
                    shoppingItemMinusRl.setVisibility(View.GONE);
                    shoppingItemNumberLin.setBackgroundResource(android.R.color.transparent);
                    shoppingItemAdd.setVisibility(View.VISIBLE);
                    adapterCategoryContentMoneyRl.setVisibility(View.VISIBLE);
                }
            } else {
                // Goods not on sale show the sold-out label and overlay and hide the cart controls
                // and price row, except for users with IsKaCompany true, who get the same cart
                // controls as for goods on sale.
                if (!UserCache.getUser().IsKaCompany()) {
                    categoryContentSoldout.setVisibility(View.VISIBLE);
                    adapterCategoryContentGoodsImgSold.setVisibility(View.VISIBLE);
                    shoppingItemNumberLin.setVisibility(View.GONE);
                    adapterCategoryContentMoneyRl.setVisibility(View.GONE);
                } else {
                    categoryContentSoldout.setVisibility(View.GONE);
                    adapterCategoryContentGoodsImgSold.setVisibility(View.GONE);

                    shoppingItemNumberLin.setVisibility(View.VISIBLE);
                    // The price row is made visible first and may be hidden again just below; its
                    // final state follows the quantity, the same way as in the on-sale case.
                    adapterCategoryContentMoneyRl.setVisibility(View.VISIBLE);

                    if (object.getQuantityInt() > 0) {
                        shoppingItemNumberTv.setVisibility(View.VISIBLE);
                        shoppingItemMinusRl.setVisibility(View.VISIBLE);
                        shoppingItemNumberLin.setBackgroundResource(R.drawable.shape_shopping_bg);
                        adapterCategoryContentMoneyRl.setVisibility(View.GONE);
                        shoppingItemNumberTv.setText(object.getQuantityString());
                    } else {
                        shoppingItemNumberTv.setVisibility(View.GONE);
                        shoppingItemMinusRl.setVisibility(View.GONE);
                        shoppingItemNumberLin.setBackgroundResource(android.R.color.transparent);
                        shoppingItemAdd.setVisibility(View.VISIBLE);
                        adapterCategoryContentMoneyRl.setVisibility(View.VISIBLE);
                    }
                }
            }
            // The raw tag string is handed to TagsView, which decides how to draw it.
            String tagStr = object.getTag();
            adapterCategoryContentTagsView.setTagValue(tagStr);
        }
    }

    /**
     * Holds the single text view of a section header.
     */
    class ViewHolderPinned {
        public TextView textView;

        public ViewHolderPinned(View view) {
            textView = (TextView) view.findViewById(R.id.adapter_category_pinned_text);
        }
    }
}
