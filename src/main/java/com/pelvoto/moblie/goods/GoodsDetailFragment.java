/*
 * Shows one product's details. `initView` binds every view field, sizes the banner, gives the
 * image adapter an empty list and starts in the loading state. `lazyLoad` (a hook overridden from
 * the base fragment) then requests the product by the id that `newInstance` stored in the
 * arguments. On success `setView` fills the views and the content state is shown; on failure an
 * error state is shown. The follow state lives in `isFollow`: `setFollow` keeps it in step with
 * the star icon, and the click handler reads it to choose between the unfollow and follow
 * requests.
 */
package com.pelvoto.moblie.goods;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvoto.common.basic.BaseVisibleHintFragment;
import com.pelvoto.common.callback.ResultCallback;
import com.pelvoto.common.http.RespCallback;
import com.pelvoto.common.utils.CheckUtil;
import com.pelvoto.common.utils.DeviceUtil;
import com.pelvoto.common.utils.ResourceUtil;
import com.pelvoto.common.widget.viewpager.AutoViewPager;
import com.pelvoto.common.widget.viewpager.CirclePageIndicator;
import com.pelvoto.moblie.goods.adapter.GoodsDetailAdapter;
import com.pelvoto.moblie.goods.bean.GoodsDetail;
import com.pelvoto.moblie.goods.bean.RespGoodsDetail;
import com.pelvoto.moblie.goods.http.HttpGoods;
import com.pelvoto.moblie.ui.GoodsHelper;
import com.pelvoto.moblie.ui.HttpHelper;
import com.pelvoto.moblie.ui.TagsView;
import com.pelvoto.moblie.user.cache.UserCache;
import com.pelvoto.store.R;

import java.util.ArrayList;

public class GoodsDetailFragment extends BaseVisibleHintFragment {

  private float                    IMAGE_SCALE       = 0.6875f;
  private AutoViewPager            goodsDetailBanner;
  private CirclePageIndicator      goodsDetailIndicatorBanner;
  private ImageView                goodsDetailFocusImg;
  private LinearLayout             goodsDetailFocus;
  private TagsView                 goods_detail_tagsView;
  private FrameLayout              goodsDetailBannerFl;
  private TextView                 goodsDetailName;
  private TextView                 goodsDetailIntroduction;
  private ImageView                goodsDetailTrend;
  private TextView                 goodsDetailNewMoney;
  private TextView                 goodsDetailOldMoney;
  private TextView                 goodsDetailAboutMoney;
  private TextView                 goodsDetailMoneyUnit;
  private TextView                 goodsDetailOrigin;
  private TextView                 goodsDetailSpecifications;
  private TextView                 goodsDetailPackaging;
  private LinearLayout             goodsDetailActivityLin;
  private TextView                 goodsDetailActivity;
  private String                   goodsId;
  private boolean                  isFollow;
  private GoodsDetailAdapter       mGoodsDetailAdapter;

  /**
   * Passes the id through the fragment arguments rather than a constructor field, so `lazyLoad`
   * can read it back with the same "goodsId" key after the system recreates the fragment.
   */
  public static GoodsDetailFragment newInstance (String goodsId) {
    GoodsDetailFragment goodsDetailFragment = new GoodsDetailFragment();
    Bundle bundle = new Bundle();
    bundle.putString("goodsId", goodsId);
    goodsDetailFragment.setArguments(bundle);
    return goodsDetailFragment;
  }

  @Override
  protected int getContentView () {
    return R.layout.fragment_goods_detail;
  }

  @Override
  protected void initView (View view) {
    goodsDetailBannerFl = (FrameLayout) view.findViewById(R.id.goods_detail_bannerFl);
    goodsDetailBanner = (AutoViewPager) view.findViewById(R.id.goods_detail_banner);
    goodsDetailIndicatorBanner = (CirclePageIndicator) view
            .findViewById(R.id.goods_detail_pageIndicator);
    goodsDetailName = (TextView) view.findViewById(R.id.goods_detail_name);
    goodsDetailFocus = (LinearLayout) view.findViewById(R.id.goods_detail_focus);
    goodsDetailFocusImg = (ImageView) view.findViewById(R.id.goods_detail_focusImg);
    goods_detail_tagsView = (TagsView) view.findViewById(R.id.goods_detail_tagsView);
    goodsDetailIntroduction = (TextView) view.findViewById(R.id.goods_detail_introduction);
    goodsDetailTrend = (ImageView) view.findViewById(R.id.goods_detail_trend);
    goodsDetailNewMoney = (TextView) view.findViewById(R.id.goods_detail_newMoney);
    goodsDetailOldMoney = (TextView) view.findViewById(R.id.goods_detail_oldMoney);
    goodsDetailAboutMoney = (TextView) view.findViewById(R.id.goods_detail_aboutMoney);
    goodsDetailMoneyUnit = (TextView) view.findViewById(R.id.goods_detail_moneyUnit);
    goodsDetailOrigin = (TextView)view.findViewById(R.id.goods_detail_origin);
    goodsDetailSpecifications = (TextView)view.findViewById(R.id.goods_detail_specifications);
    goodsDetailPackaging = (TextView)view.findViewById(R.id.goods_detail_packaging);
    goodsDetailActivityLin = (LinearLayout)view.findViewById(R.id.goods_detail_activityLin);
    goodsDetailActivity = (TextView)view.findViewById(R.id.goods_detail_activity);

    // square banner as wide as the screen, size in px
    FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams)goodsDetailBanner.getLayoutParams();
    linearParams.width = DeviceUtil.getScreenWidth();
    linearParams.height = DeviceUtil.getScreenWidth();
    goodsDetailBanner.setLayoutParams(linearParams);
    mGoodsDetailAdapter = new GoodsDetailAdapter(new ArrayList<String>(), getActivity());
    goodsDetailBanner.setAdapter(mGoodsDetailAdapter);
    goodsDetailIndicatorBanner.setViewPager(goodsDetailBanner);
    // The indicator radius is given in pixels, so 4 is multiplied by the screen density; at
    // density 3.0 the dots get a 12px radius.
    float density = getResources().getDisplayMetrics().density;
    goodsDetailIndicatorBanner.setBackgroundColor(0);
    goodsDetailIndicatorBanner.setRadius(4 * density);
    goodsDetailIndicatorBanner.setPageColor(ResourceUtil.getColor(R.color.white));
    goodsDetailIndicatorBanner.setFillColor(ResourceUtil.getColor(R.color.color_orange_normal));
    goodsDetailIndicatorBanner.setStrokeColor(ResourceUtil.getColor(R.color.color_orange_normal));
    goodsDetailIndicatorBanner.setStrokeWidth(DeviceUtil.dip2px(1));
    // The layout stays in the loading state until the detail request in `lazyLoad` reports success
    // or failure.
    showLoading();
  }

  @Override
  protected void initData () {

  }

  /**
   * Copies one product into the bound views, so it must only run after `initView`. It is called
   * from the success callback in `lazyLoad`.
   */
  private void setView(final GoodsDetail mGoodsDetail){
    goodsDetailName.setText(mGoodsDetail.getName());
    goodsDetailIntroduction.setText("简介:" + mGoodsDetail.getDesc());
    // The price is a boxed value, so the null check must come first to avoid an unboxing
    // NullPointerException. A promotion price of 0 or less counts as no promotion: the regular
    // price becomes the main price and the old-price view is hidden.
    if (mGoodsDetail.getPromotionPrice() != null && mGoodsDetail.getPromotionPrice() > 0) {
      goodsDetailNewMoney.setText(
              GoodsHelper.getPrice(mGoodsDetail.getPromotionPriceString(), mGoodsDetail.getUnit()));
      goodsDetailOldMoney.setText(TextUtils.concat("原价", GoodsHelper.getOldPrice(mGoodsDetail.getPriceString())));
    } else {
      goodsDetailNewMoney
              .setText(GoodsHelper.getPrice(mGoodsDetail.getPriceString(), mGoodsDetail.getUnit()));
      goodsDetailOldMoney.setVisibility(View.GONE);
    }
    // If the product has neither risen nor fallen, the trend image is not set here.
    if (mGoodsDetail.isRose()) {
      goodsDetailTrend.setImageResource(R.drawable.icon_up);
    } else if (mGoodsDetail.isFall()) {
      goodsDetailTrend.setImageResource(R.drawable.icon_down);
    }
    goodsDetailMoneyUnit.setText("/" + mGoodsDetail.getSubUnit());
    // For a user whose verify status is false, the coloured segment shows a placeholder instead of
    // the unit price. `Html.fromHtml` is used so that only that segment gets the orange font
    // colour.
    if(!UserCache.getUser().isVerifyStatus()){
      goodsDetailAboutMoney.setText(Html.fromHtml("约<font color='#ff5b1e'>" + "¥--.--" + "</font>"));
    }else{
      goodsDetailAboutMoney.setText(Html.fromHtml("约<font color='#ff5b1e'>" + "¥" + mGoodsDetail.getUnitPriceString() + "</font>"));
    }
    goodsDetailPackaging.setText(mGoodsDetail.getPackageType());
    if(!CheckUtil.isEmpty(mGoodsDetail.getActivity())){
      goodsDetailActivity.setText(mGoodsDetail.getActivity());
    }
    goodsDetailOrigin.setText(mGoodsDetail.getOrigin());
    // A head count above 0 selects a count-based spec, and a null or non-positive count falls back
    // to weight. For example, a head count of 3 with sub-unit "pc" gives "3pc" followed by the
    // quality, while a null count with weight 2.5 gives "2.5KG " followed by the quality.
    if(mGoodsDetail.getHeadCount() != null && mGoodsDetail.getHeadCount() > 0){
      goodsDetailSpecifications.setText(mGoodsDetail.getHeadCount() + mGoodsDetail.getSubUnit() +  mGoodsDetail.getQuality());
    }else{
      goodsDetailSpecifications.setText(mGoodsDetail.getWeight() +"KG " + mGoodsDetail.getQuality());
    }
    // Replaces the banner adapter's initially empty list with the product images.
    mGoodsDetailAdapter.updateData(mGoodsDetail.getImageList());
    String tagStr = mGoodsDetail.getTag();
    goods_detail_tagsView.setTagValue(tagStr);
    // This sets the initial follow state that the click handler below reads.
    setFollow(mGoodsDetail.isFollow());
    ((GoodsDetailActivity) getBaseActivity()).setUrl(mGoodsDetail.getGoodsUrl());
    ((GoodsDetailActivity) getBaseActivity()).setSale(mGoodsDetail.isSale());
    goodsDetailFocus.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick (View v) {

        // The request is chosen from the current state. The icon and field change only when the
        // callback reports true, so a failed request leaves both as they were.
        if(isFollow){
          HttpHelper.unfollowGoods(goodsId, new ResultCallback<Boolean>() {
            @Override
            public void onResult (Boolean result) {
              super.onResult(result);
              if(result){
                setFollow(false);
              }
            }
          });
        }else{
          HttpHelper.followGoods(goodsId, new ResultCallback<Boolean>() {
            @Override
            public void onResult (Boolean result) {
              super.onResult(result);
              if(result){
                setFollow(true);
              }
            }
          });
        }

      }
    });
  }

  /**
   * Keeps the `isFollow` field and the star icon in step. It is used both for the initial value
   * from the product and after each successful follow or unfollow request.
   */
  public void setFollow(boolean isFollow){
    this.isFollow = isFollow;
    if(isFollow){
      goodsDetailFocusImg.setImageResource(R.drawable.icon_star);
    }else{
      goodsDetailFocusImg.setImageResource(R.drawable.icon_star_clean);
    }
  }

  @Override
  protected void lazyLoad() {
    // The id is stored here because the follow and unfollow requests in `setView` use this field.
    goodsId = getArguments().getString("goodsId");
    HttpGoods.getGoodsDetail(goodsId, new RespCallback<RespGoodsDetail>(RespGoodsDetail.class) {
      @Override public void onProcessSuccess(RespGoodsDetail result) {
        setView(result.getData());
        showContent();
      }

      @Override
      public void onProcessFailure (RespGoodsDetail result) {
        super.onProcessFailure(result);
        showError("获取商品详情失败");
      }
    });
  }

  @Override
  public void onReload () {
    super.onReload();
    lazyLoad();
  }
}
