/*
 * Binds a list of Goods into the rows of a product list, one reusable row layout per item. getView
 * inflates a row once, caches a ViewHolderContent in the view's tag and then calls initializeViews
 * to fill the row from the item at that position. The row shows the name and image, prices, a
 * follow star and a trend arrow, and add/minus cart controls. Follow state is read from and
 * written through the shared HttpHelper.followIds set. Cart clicks are handed to the callback
 * given by setGoodsUpdateCallBack, and nothing happens if that callback was never set.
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

import com.pelvoto.common.adapter.ABaseAdapter;
import com.pelvoto.common.callback.ResultCallback;
import com.pelvoto.common.http.GlideClient;
import com.pelvoto.common.utils.DeviceUtil;
import com.pelvoto.common.utils.ResourceUtil;
import com.pelvoto.moblie.category.http.HttpCategory;
import com.pelvoto.moblie.goods.bean.Goods;
import com.pelvoto.moblie.shopping.http.HttpShopping;
import com.pelvoto.moblie.ui.GoodsHelper;
import com.pelvoto.moblie.ui.HttpHelper;
import com.pelvoto.moblie.ui.TagsView;
import com.pelvoto.moblie.user.cache.UserCache;
import com.pelvoto.store.R;

import java.util.List;

public class CategoryListAdapter extends ABaseAdapter<Goods> {

    /**
     * One LayoutParams instance is built in the constructor and applied to the image frame of
     * every row, so all product images share the same fixed square size.
     */
    private RelativeLayout.LayoutParams mLayoutParams;

    /**
     * Stays null until setGoodsUpdateCallBack is called; while it is null, the cart add and minus
     * buttons do nothing.
     */
    private HttpCategory.GoodsUpdateCallBack goodsUpdateCallBack;

    public CategoryListAdapter(List<Goods> data, Context context) {
        super(data, context);
        // Usable width is the screen width minus default_spacing on each side, and each image side
        // is a fifth of that. For example, a 1080 px screen with 30 px spacing gives 1020, so each
        // image is 204 x 204 (integer division drops any remainder).
        int width = DeviceUtil.getScreenWidth() - ResourceUtil.getDimensionPixelOffset(R.dimen.default_spacing) * 2;
        mLayoutParams = new RelativeLayout.LayoutParams(width / 5, width / 5);
    }

    /**
     * The click listeners read this field when a click happens, so a callback set after rows are
     * bound still takes effect on those rows.
     */
    public void setGoodsUpdateCallBack(HttpCategory.GoodsUpdateCallBack goodsUpdateCallBack) {
        this.goodsUpdateCallBack = goodsUpdateCallBack;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolderContent viewHolderContent;
        // A null convertView means a new row must be inflated; otherwise the recycled row's holder
        // is taken from its tag. A recycled row keeps the previous item's state, so
        // initializeViews must set every view's state again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_category_content, parent, false);
            viewHolderContent = new ViewHolderContent(convertView);
            convertView.setTag(viewHolderContent);
        } else {
            viewHolderContent = (ViewHolderContent) convertView.getTag();
        }
        // Position comes from the list and must lie within getData().size().
        viewHolderContent.initializeViews(getData().get(position));
        return convertView;
    }

    /**
     * Declared as an inner class so it can reach the adapter's mContext, mLayoutParams,
     * goodsUpdateCallBack and notifyDataSetChanged.
     */
    protected class ViewHolderContent {
        private RelativeLayout adapterCategoryContentRl;
        private ImageView adapterCategoryContentGoodsImg;
        private ImageView adapterCategoryContentGoodsImgSold;
        private FrameLayout adapterCategoryContentGoodsImgFl;
        private TextView adapterCategoryContentName;
        private ImageView adapterCategoryContentFocusImg;
        private TagsView adapter_category_content_tagsView;
        private ImageView adapterCategoryContentTrendImg;
        private TextView adapterCategoryContentUnitNumber;

        private RelativeLayout adapterCategoryContentRightRl;

        private LinearLayout adapterCategoryContentMoneyRl;
        private TextView adapterCategoryContentOldMoney;
        private TextView adapterCategoryContentNewMoney;
        private TextView adapterCategoryContentMoneyUnit;

        private LinearLayout shoppingItemNumberLin;
        private RelativeLayout shoppingItemMinusRl;
        private ImageView shoppingItemMinusImg;
        private TextView shoppingItemNumberTv;
        private RelativeLayout shoppingItemAdd;
        private ImageView shoppingItemAddImg;

        private TextView categoryContentSoldout;

        /**
         * Runs only when a row is inflated, so the findViewById lookups happen once per row view
         * rather than on every bind.
         */
        public ViewHolderContent(View view) {
            adapterCategoryContentRl = (RelativeLayout) view.findViewById(R.id.adapter_category_content_rl);
            adapterCategoryContentGoodsImg = (ImageView) view.findViewById(R.id.adapter_category_content_goodsImg);
            adapterCategoryContentGoodsImgSold = (ImageView) view.findViewById(R.id.adapter_category_content_goodsImgSold);
            adapterCategoryContentGoodsImgFl = (FrameLayout) view.findViewById(R.id.adapter_category_content_goodsImgFl);
            adapterCategoryContentName = (TextView) view.findViewById(R.id.adapter_category_content_name);
            adapterCategoryContentFocusImg = (ImageView) view.findViewById(R.id.adapter_category_content_focusImg);
            adapter_category_content_tagsView = view.findViewById(R.id.adapter_category_content_tagsView);
            adapterCategoryContentTrendImg = (ImageView) view.findViewById(R.id.adapter_category_content_trendImg);
            adapterCategoryContentUnitNumber = (TextView) view.findViewById(R.id.adapter_category_content_unitNumber);

            adapterCategoryContentRightRl = (RelativeLayout) view.findViewById(R.id.adapter_category_content_rightRl);

            adapterCategoryContentMoneyRl = (LinearLayout) view.findViewById(R.id.adapter_category_content_moneyRl);
            adapterCategoryContentOldMoney = (TextView) view.findViewById(R.id.adapter_category_content_oldMoney);
            adapterCategoryContentNewMoney = (TextView) view.findViewById(R.id.adapter_category_content_newMoney);
            adapterCategoryContentMoneyUnit = (TextView) view.findViewById(R.id.adapter_category_content_moneyUnit);

            shoppingItemNumberLin = (LinearLayout) view.findViewById(R.id.shopping_item_numberLin);
            shoppingItemMinusRl = (RelativeLayout) view.findViewById(R.id.shopping_item_minusRl);
            shoppingItemMinusImg = (ImageView) view.findViewById(R.id.shopping_item_minusImg);
            shoppingItemNumberTv = (TextView) view.findViewById(R.id.shopping_item_numberTv);
            shoppingItemAdd = (RelativeLayout) view.findViewById(R.id.shopping_item_add);
            shoppingItemAddImg = (ImageView) view.findViewById(R.id.shopping_item_addImg);

            categoryContentSoldout = view.findViewById(R.id.category_content_soldout);

            //防止图片被规则挤压,固定产品图像区域
            adapterCategoryContentGoodsImgFl.setLayoutParams(mLayoutParams);
        }


        /** 初始化控件及设置属性 */
        private void initializeViews(final Goods object) {
            //产品信息
            adapterCategoryContentName.setText(object.getName());
            GlideClient.load(mContext, object.getGoodsImageUrl(), adapterCategoryContentGoodsImg);
            // The promotion price is used only when it is present and above zero. A null or 0
            // value falls back to the regular price. The old-price line is shown or hidden in each
            // branch because a recycled row may still show it from an earlier item.
            if (object.getPromotionPrice()!=null && object.getPromotionPrice()>0){
                //产品数量及售价
                adapterCategoryContentUnitNumber.setText(GoodsHelper.getPrice(object.getPromotionPriceString(),object.getUnit()));
                //原价
                adapterCategoryContentOldMoney.setText(TextUtils.concat("原价", GoodsHelper.getOldPrice(object.getPriceString())));
                adapterCategoryContentOldMoney.setVisibility(View.VISIBLE);
            } else {
                //产品数量及售价
                adapterCategoryContentUnitNumber.setText(GoodsHelper.getPrice(object.getPriceString(),object.getUnit()));
                adapterCategoryContentOldMoney.setVisibility(View.GONE);
            }

            // Users who are not verified see a dashed placeholder instead of the approximate unit
            // price.
            if (!UserCache.getUser().isVerifyStatus()){
                adapterCategoryContentNewMoney.setText(Html.fromHtml("约<font color='#ff5b1e'>¥--.--</font>"));
            } else {
                adapterCategoryContentNewMoney.setText(Html.fromHtml("约<font color='#ff5b1e'>¥" + object.getUnitPriceString() + "</font>"));
            }
            adapterCategoryContentMoneyUnit.setText("/" + object.getSubUnit());
            //是否已关注
            if (HttpHelper.followIds.contains(object.getIdString())) {
                object.setIsFollow(true);
                adapterCategoryContentFocusImg.setImageResource(R.drawable.icon_star);
            } else {
                object.setIsFollow(false);
                adapterCategoryContentFocusImg.setImageResource(R.drawable.icon_star_clean);
            }

            //趋势标识
            if (object.isRose()) {//比上次上涨就显示这些
                adapterCategoryContentTrendImg.setImageResource(R.drawable.icon_up);
                adapterCategoryContentTrendImg.setVisibility(View.VISIBLE);
            } else if (object.isFall()) {//比上次下跌就显示这些
                adapterCategoryContentTrendImg.setImageResource(R.drawable.icon_down);
                adapterCategoryContentTrendImg.setVisibility(View.VISIBLE);
            } else {//趋势不变，就啥都不显示
                adapterCategoryContentTrendImg.setVisibility(View.GONE);
            }

            //点击关注图标，做出关注相应的处理
            adapterCategoryContentFocusImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //如果具有该数据的id,则表示执行的是取消关注操作
                    if (HttpHelper.followIds.contains(object.getIdString())) {
                        // On success, the item flag and the star icon are updated at once. The
                        // no-argument onResult calls notifyDataSetChanged, so every row is bound
                        // again and reads followIds afresh.
                        HttpHelper.unfollowGoods(object.getIdString(), new ResultCallback<Boolean>() {
                            @Override
                            public void onResult(Boolean result) {
                                super.onResult(result);
                                if (result) {
                                    object.setIsFollow(false);
                                    adapterCategoryContentFocusImg.setImageResource(R.drawable.icon_star_clean);
                                }
                            }

                            @Override
                            public void onResult() {
                                super.onResult();
                                notifyDataSetChanged();
                            }
                        });
                    } else {
                        // Unlike the unfollow branch, the Boolean callback here calls
                        // notifyDataSetChanged whether or not the follow succeeded.
                        HttpHelper.followGoods(object.getIdString(), new ResultCallback<Boolean>() {
                            @Override
                            public void onResult(Boolean result) {
                                super.onResult(result);
                                if (result) {
                                    object.setIsFollow(true);
                                    adapterCategoryContentFocusImg.setImageResource(R.drawable.icon_star);
                                }
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onResult() {
                                super.onResult();
                                notifyDataSetChanged();
                            }
                        });
                    }
                }
            });

            //加入购物车
            shoppingItemAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is set again on each bind, so a recycled row always reports the
                    // item it currently shows, not an earlier one.
                    if (goodsUpdateCallBack != null) {
                        goodsUpdateCallBack.onUpdate(object, HttpShopping.UpdateMode.SHOPPING_ADD);
                    }
                }
            });

            //移除购物车
            shoppingItemMinusRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (goodsUpdateCallBack != null) {
                        goodsUpdateCallBack.onUpdate(object, HttpShopping.UpdateMode.SHOPPING_MINUS);
                    }
                }
            });

            //处理购物车数据变化
            if (object.isSale()) {
                categoryContentSoldout.setVisibility(View.GONE);
                shoppingItemNumberLin.setVisibility(View.VISIBLE);
                //产品是否已被下架
                adapterCategoryContentGoodsImgSold.setVisibility(View.GONE);
                if (object.getQuantityInt() > 0) {//购物车有产品
                    shoppingItemNumberTv.setVisibility(View.VISIBLE);
                    shoppingItemMinusRl.setVisibility(View.VISIBLE);
                    shoppingItemNumberLin.setBackgroundResource(R.drawable.shape_shopping_bg);
                    adapterCategoryContentMoneyRl.setVisibility(View.GONE);
                    //显示份数
                    shoppingItemNumberTv.setText(object.getQuantityString());
                } else {
                    shoppingItemNumberTv.setVisibility(View.GONE);
                    shoppingItemMinusRl.setVisibility(View.GONE);
                    //加号(购物车加号)
                    shoppingItemAdd.setVisibility(View.VISIBLE);
                    shoppingItemNumberLin.setBackgroundResource(android.R.color.transparent);
                    adapterCategoryContentMoneyRl.setVisibility(View.VISIBLE);
                }
            } else {
                // For items not on sale, non-KA accounts get the sold-out label and overlay, with
                // the cart controls and price block hidden. KA accounts keep the same cart
                // controls as items on sale.
                if (!UserCache.getUser().IsKaCompany()) {//非KA企业账号的处理
                    categoryContentSoldout.setVisibility(View.VISIBLE);
                    adapterCategoryContentGoodsImgSold.setVisibility(View.VISIBLE);//"加入购物车"按钮替换为"已售罄"
                    shoppingItemNumberLin.setVisibility(View.GONE);
                    adapterCategoryContentMoneyRl.setVisibility(View.GONE);
                } else {
                    categoryContentSoldout.setVisibility(View.GONE);
                    adapterCategoryContentGoodsImgSold.setVisibility(View.GONE);
                    shoppingItemNumberLin.setVisibility(View.VISIBLE);//"加入购物车"按钮保持不变
                    // The price block is made visible here first. In the quantity above zero
                    // branch, the later GONE call replaces this, so the block ends up hidden.
                    adapterCategoryContentMoneyRl.setVisibility(View.VISIBLE);
                    if (object.getQuantityInt() > 0) {//购买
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
            //tag部分处理
            String tagStr = object.getTag();
            // The tag string is passed to TagsView exactly as it comes from the item.
            adapter_category_content_tagsView.setTagValue(tagStr);

        }
    }
}
