/*
 * Binds Goods items to shopping-cart rows. Each row has a check box, a photo, a price with a trend
 * icon, quantity plus/minus buttons and a delete button. Clicks on quantity and delete go through
 * UpdateCallBack with a HttpShopping.UpdateMode string, and check-box changes go through
 * CheckCallBack. Both callbacks are set from outside and are null-checked, so events before they
 * are set are dropped. Rows are recycled through a ViewHolder, and initializeViews rewrites every
 * listener and visibility on each bind.
 */
package com.pelvoto.moblie.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvoto.common.adapter.ABaseAdapter;
import com.pelvoto.common.appconfig.MApplication;
import com.pelvoto.common.dialog.IDialogListener;
import com.pelvoto.common.http.GlideClient;
import com.pelvoto.common.utils.DeviceUtil;
import com.pelvoto.common.utils.ResourceUtil;
import com.pelvoto.moblie.goods.bean.Goods;
import com.pelvoto.moblie.shopping.http.HttpShopping;
import com.pelvoto.moblie.ui.GoodsHelper;
import com.pelvoto.moblie.user.cache.UserCache;
import com.pelvoto.store.R;

import java.util.List;

public class ShoppingAdapter extends ABaseAdapter<Goods> {
	/**
	 * Size for the photo frame, worked out once and shared by every row's holder.
	 */
	private RelativeLayout.LayoutParams layoutParam;
	/**
	 * Receives check-box toggles; it is null until setCheckCallBack is called.
	 */
	private CheckCallBack mCheckCallBack;
	/**
	 * Receives add, minus and delete requests; it is null until setUpdateCallBack is called.
	 */
	private UpdateCallBack updateCallBack;

	public ShoppingAdapter(List<Goods> list, Context context) {
		super(list, context);
		int spacing = ResourceUtil.getDimensionPixelOffset(R.dimen.default_spacing);
		// The photo frame is a square a quarter of the usable width. For example, 1080 px with 30
		// px spacing gives (1080 - 60) / 4 = 255 px.
		int photoSize = (DeviceUtil.getScreenWidth() - spacing * 2) / 4;
		layoutParam = new RelativeLayout.LayoutParams(photoSize, photoSize);
		layoutParam.rightMargin = ResourceUtil.getDimensionPixelOffset(R.dimen.default_spacing_min);
		// The frame sits right of the check box, with a small right margin before the text.
		layoutParam.addRule(RelativeLayout.RIGHT_OF, R.id.shopping_item_index_check);
	}

	public void setUpdateCallBack(UpdateCallBack updateCallBack) {
		this.updateCallBack = updateCallBack;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only newly inflated rows get a holder. Recycled rows reuse the one stored in their tag.
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.adapter_shopping, null);
			ViewHolder holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.initializeViews(getItem(position));
		return convertView;
	}

	public void setCheckCallBack(CheckCallBack mCheckCallBack) {
		this.mCheckCallBack = mCheckCallBack;
	}

	protected class ViewHolder {

		private RelativeLayout shoppingItemIndexContentView;
		private CheckBox shoppingItemIndexCheck;//checkBox
		private ImageView shoppingItemIndexImg;//商品图片
		private ImageView shoppingItemIndexImgSold;//商品售罄图片
		private FrameLayout shoppingItemIndexImgFl;//商品图片布局
		private TextView adapterShoppingSoldout;//售罄提示
		private TextView shoppingItemIndexTitle;//商品名字
		private ImageView shoppingItemIndexRemove;//删除
		private ImageView shoppingItemTrendImg;//价格涨跌图标
		private TextView shoppingItemMoneyTv;//价钱
		private LinearLayout shoppingItemNumberLin;//数量整个布局
		private RelativeLayout shoppingItemMinusRl;//减少数量布局
		private ImageView shoppingItemMinusImg;//减少数量图片
		private TextView shoppingItemNumberTv;//数量
		private RelativeLayout shoppingItemAdd;//添加数量布局
		private ImageView shoppingItemAddImg;//添加数量图片

		public ViewHolder(View view) {
			shoppingItemIndexContentView = (RelativeLayout) view.findViewById(R.id.shopping_item_index_contentView);
			shoppingItemIndexCheck = ((CheckBox) view.findViewById(R.id.shopping_item_index_check));
			shoppingItemIndexImg = (ImageView) view.findViewById(R.id.shopping_item_index_img);
			shoppingItemIndexImgSold = (ImageView) view.findViewById(R.id.shopping_item_index_imgSold);
			shoppingItemIndexImgFl = (FrameLayout) view.findViewById(R.id.shopping_item_index_imgFl);
			adapterShoppingSoldout = (TextView) view.findViewById(R.id.adapter_shopping_soldout);
			shoppingItemIndexTitle = (TextView) view.findViewById(R.id.shopping_item_index_title);
			shoppingItemIndexRemove = (ImageView) view.findViewById(R.id.shopping_item_index_remove);
			shoppingItemTrendImg = (ImageView) view.findViewById(R.id.shopping_item_trendImg);
			shoppingItemMoneyTv = (TextView) view.findViewById(R.id.shopping_item_moneyTv);
			shoppingItemNumberLin = (LinearLayout) view.findViewById(R.id.shopping_item_numberLin);
			shoppingItemMinusRl = (RelativeLayout) view.findViewById(R.id.shopping_item_minusRl);
			shoppingItemMinusImg = (ImageView) view.findViewById(R.id.shopping_item_minusImg);
			shoppingItemNumberTv = (TextView) view.findViewById(R.id.shopping_item_numberTv);
			shoppingItemAdd = (RelativeLayout) view.findViewById(R.id.shopping_item_add);
			shoppingItemAddImg = (ImageView) view.findViewById(R.id.shopping_item_addImg);
			// The shared size is applied once per inflated row, not on every bind.
			shoppingItemIndexImgFl.setLayoutParams(layoutParam);
		}

		public void initializeViews(final Goods object) {
			// Every field is rewritten on each bind, because a recycled row still shows the
			// previous item's values.
			GlideClient.load(getContext(), object.getGoodsImageUrl(), shoppingItemIndexImg);
			//设置物品商品默认数量
			shoppingItemNumberTv.setText(object.getQuantityString());
			//设置checkbox 状态，先解除复用行上一条目的监听
			shoppingItemIndexCheck.setOnCheckedChangeListener(null);
			// With the old listener cleared, setChecked here cannot report the previous row's
			// Goods to mCheckCallBack. The new listener is attached only at the end of this
			// method.
			if (object.isSelectStatus()) {
				shoppingItemIndexCheck.setChecked(true);
			} else {
				shoppingItemIndexCheck.setChecked(false);
			}
			//数量不大于1时，减少按钮为disabled状态
			if (1 >= object.getQuantity()) {
				// Quantities of 1 or less, including 0 and negatives, disable the minus button.
				// Larger quantities enable it again, which undoes the disabled state left on a
				// recycled row.
				shoppingItemMinusRl.setEnabled(false);
			} else {
				shoppingItemMinusRl.setEnabled(true);
			}
			//设置优惠价
			if (object.getPromotionPrice() != null && object.getPromotionPrice() > 0) {
				// The promotion price is used only when it is non-null and above zero. A null,
				// zero or negative value falls back to the regular price.
				shoppingItemMoneyTv.setText(GoodsHelper.getPrice(object.getPromotionPriceString(), object.getUnit()));
			} else {
				shoppingItemMoneyTv.setText(GoodsHelper.getPrice(object.getPriceString(), object.getUnit()));
			}
			//是否起伏
			if (object.isRose()) {
				// A rise takes priority over a fall. If neither applies, the icon is hidden so a
				// recycled row does not keep an old arrow.
				shoppingItemTrendImg.setImageResource(R.drawable.icon_up);
				shoppingItemTrendImg.setVisibility(View.VISIBLE);
			} else if (object.isFall()) {
				shoppingItemTrendImg.setImageResource(R.drawable.icon_down);
				shoppingItemTrendImg.setVisibility(View.VISIBLE);
			} else {
				shoppingItemTrendImg.setVisibility(View.GONE);
			}
			shoppingItemIndexTitle.setText(object.getName());
			//增加数量添加按钮
			shoppingItemAdd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Each listener captures this bind's Goods. It is replaced on every bind, so
					// clicks always refer to the item now shown.
					if (updateCallBack != null) {
						updateCallBack.update(object, HttpShopping.UpdateMode.SHOPPING_ADD);
					}
				}
			});
			//减少数量减法按钮
			shoppingItemMinusRl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (updateCallBack != null) {
						updateCallBack.update(object, HttpShopping.UpdateMode.SHOPPING_MINUS);
					}
				}
			});
			//该商品可售
			if (object.isSale()) {
				adapterShoppingSoldout.setVisibility(View.GONE);
				shoppingItemNumberLin.setVisibility(View.VISIBLE);
				shoppingItemIndexImgSold.setVisibility(View.GONE);
				// Even a saleable item with quantity 0 keeps the quantity area. The count and
				// minus button are hidden and the background is cleared, so only the add control
				// remains.
				if (object.getQuantityInt() > 0) {
					shoppingItemNumberTv.setVisibility(View.VISIBLE);
					shoppingItemMinusRl.setVisibility(View.VISIBLE);
					shoppingItemNumberLin.setBackgroundResource(R.drawable.shape_shopping_bg);
					// The quantity text is set again here, even though it was already set at the
					// top of this method.
					shoppingItemNumberTv.setText(object.getQuantityString());
				} else {
					shoppingItemNumberTv.setVisibility(View.GONE);
					shoppingItemMinusRl.setVisibility(View.GONE);
					shoppingItemNumberLin.setBackgroundResource(android.R.color.transparent);
				}
				//门店不可售该商品且不是大客户
			} else if (!UserCache.getUser().IsKaCompany()) {
				//库存不足
				adapterShoppingSoldout.setVisibility(View.VISIBLE);
				// A non-saleable item for a user who is not a key-account company shows the
				// sold-out text and overlay, and the quantity controls are hidden.
				shoppingItemIndexImgSold.setVisibility(View.VISIBLE);
				shoppingItemNumberLin.setVisibility(View.GONE);
				//门店不可售且是大客户
			} else {
				// A non-saleable item for a key-account company user is laid out like a saleable
				// one, so the quantity can still be changed.
				adapterShoppingSoldout.setVisibility(View.GONE);
				shoppingItemIndexImgSold.setVisibility(View.GONE);
				shoppingItemNumberLin.setVisibility(View.VISIBLE);
				if (object.getQuantityInt() > 0) {
					shoppingItemNumberTv.setVisibility(View.VISIBLE);
					shoppingItemMinusRl.setVisibility(View.VISIBLE);
					shoppingItemNumberLin.setBackgroundResource(R.drawable.shape_shopping_bg);
					shoppingItemNumberTv.setText(object.getQuantityString());
				} else {
					shoppingItemNumberTv.setVisibility(View.GONE);
					shoppingItemMinusRl.setVisibility(View.GONE);
					shoppingItemNumberLin.setBackgroundResource(android.R.color.transparent);
					// Only this branch explicitly makes the add control visible.
					shoppingItemAdd.setVisibility(View.VISIBLE);
				}
			}
			//删除按钮
			shoppingItemIndexRemove.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The delete request is sent from onNegativeClick, and onPositiveClick does
					// nothing. Which labelled button triggers deletion therefore depends on how
					// alert maps its two button labels.
					MApplication.getRunningActivity().alert(null, "确定在购物车内删除该商品吗?", "取消", "确定", new IDialogListener() {
						@Override
						public void onPositiveClick() {
						}

						@Override
						public void onNegativeClick() {
							if (updateCallBack != null) {
								updateCallBack.update(object, HttpShopping.UpdateMode.SHOPPING_DELETE);
							}
						}
					});
				}
			});
			//商品选中按钮
			shoppingItemIndexCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
					// This listener is attached after setChecked above. Only changes made after
					// binding, such as user taps, reach mCheckCallBack.
					if (mCheckCallBack != null) {
						mCheckCallBack.onCheck(object, isChecked);
					}
				}
			});
		}
	}

	/**
	 * Receives the row's Goods together with an update mode string, one of
	 * HttpShopping.UpdateMode's add, minus or delete constants.
	 */
	public interface UpdateCallBack {
		void update(Goods object, String updateMode);
	}

	/**
	 * Receives the row's Goods and the check box's new checked state after each change made once
	 * the row is bound.
	 */
	public interface CheckCallBack {
		void onCheck(Goods object, boolean isCheck);
	}
}
