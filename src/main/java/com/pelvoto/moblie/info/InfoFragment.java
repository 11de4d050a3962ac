/*
 * Runs the personal-centre screen: it fills the header, order badges and hotline from the cached
 * user, and sends taps to the order, follow, address, analysis and settings screens. While this
 * fragment is the current one in MainAct, profile data is fetched again on resume or unhide, and
 * the response replaces the cached user before the views are redrawn. Changing the avatar chains
 * several activity results: gallery or camera, then the system crop screen, then saving the
 * cropped bitmap under imgName and uploading it. Along the way, isUploadImg skips one refresh.
 */
package com.pelvoto.moblie.info;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelvoto.common.basic.BaseFragment;
import com.pelvoto.common.bean.RespString;
import com.pelvoto.common.dialog.listener.OnOperItemClickL;
import com.pelvoto.common.http.GlideClient;
import com.pelvoto.common.http.RespCallback;
import com.pelvoto.common.utils.ImageUtil;
import com.pelvoto.common.utils.LogUtil;
import com.pelvoto.common.utils.ResourceUtil;
import com.pelvoto.common.utils.ToastUtil;
import com.pelvoto.common.utils.UtilSelectImage;
import com.pelvoto.common.widget.BadgeView;
import com.pelvoto.common.widget.imageview.CircleImageView;
import com.pelvoto.moblie.address.AddressListActivity;
import com.pelvoto.moblie.info.http.HttpInfo;
import com.pelvoto.moblie.info.indent.IndentActivity;
import com.pelvoto.moblie.info.setting.SettingsActivity;
import com.pelvoto.moblie.main.MainAct;
import com.pelvoto.moblie.user.bean.RespUser;
import com.pelvoto.moblie.user.bean.User;
import com.pelvoto.moblie.user.cache.UserCache;
import com.pelvoto.moblie.user.http.HttpUser;
import com.pelvoto.store.R;

import java.io.File;
import java.util.UUID;

public class InfoFragment extends BaseFragment implements View.OnClickListener {

    private CircleImageView infoUserImg; // 个人头像
    private TextView infoUserName;  // 昵称
    private TextView infoUserPhone; // 电话号码
    private TextView infoUserIntegral; // 积分
    private TextView infoAuditTv; // 审核标识

    private TextView infoOrderAll; // 全部

    // 提交订单
    private RelativeLayout infoPlaceOrderRl;
    private ImageView infoPlaceOrder;
    private BadgeView badgePlaceOrder;

    // 确认订单
    private RelativeLayout infoConfirmOrderRl;
    private ImageView infoConfirmOrder;
    private BadgeView badgeConfirmOrder;

    // 配送订单
    private RelativeLayout infoOrderDeliveryRl;
    private ImageView infoOrderDelivery;
    private BadgeView badgeOrderDelivery;

    // 完成订单
    private RelativeLayout infoOrderGoodsRl;
    private ImageView infoOrderGoods;

    private TextView infoFollow;
    private TextView infoAddress;
    private TextView infoAnalyze;

    private RelativeLayout infoCustomerServiceRl;
    private TextView infoCustomerService;
    private TextView infoCustomerServicePhone;

    private TextView infoSetting;

    /**
     * The arguments bundle is empty; it is attached only so getArguments returns a bundle rather
     * than null.
     */
    public static InfoFragment newInstance() {
        InfoFragment fragment = new InfoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Shared file name for the camera output, the crop result and the upload path; onClick
     * replaces it with a random UUID name before each avatar change, and it must not change
     * between the capture and the crop result.
     */
    private String imgName = "userImg.jpg";
    /**
     * Set when a picture source is chosen or returned; onResume consumes a true value by skipping
     * one profile fetch and clearing it.
     */
    private boolean isUploadImg = false;
    /**
     * Stays true until the first successful profile fetch, so the error view appears only if the
     * screen has never loaded; later failures leave the shown data in place.
     */
    private boolean isRefreshInfo = true; // 标识是否刷新了个人中心
    
    /**
     * Launches the system crop screen for the picked or captured image, and its result comes back
     * to onActivityResult with request code 114.
     */
    public void startPhotoZoom(Uri uri) {
        if (uri == null) {
            Log.i("tag", "The uri is not exist.");
        } else {
            Intent intent = new Intent("com.android.camera.action.CROP");
            // crop为true是设置在开启的intent中设置显示的view可以剪裁
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                // From KitKat on, the picked uri is turned into a file path and wrapped as a file
                // uri before being handed to the crop screen.
                String url = ImageUtil.getPath(getBaseActivity(), uri);
                intent.setDataAndType(Uri.fromFile(new File(url)), "image/*");
            } else {
                intent.setDataAndType(uri, "image/*");
            }
            // Asks for a square 1:1 crop scaled to 200 by 200 pixels and returned inline, which is
            // why the 114 branch reads the bitmap from the "data" extra.
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 200);   //返回数据的大小
            intent.putExtra("outputY", 200);
            intent.putExtra("return-data", true);   //若为false则表示不返回数据
            startActivityForResult(intent, 114);
        }
    }

    /**
     * 从本地选择图片
     */
    public void selectPictureFromLocal() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // The two request codes differ only by platform version; onActivityResult treats 112 and
        // 113 the same way.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            startActivityForResult(intent, 112);
        } else {
            startActivityForResult(intent, 113);
        }
    }

    /**
     * 拍照获取图片
     */
    public void selectPictureFromCamera() {
        try {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // Creates the image directory first so the camera has somewhere to write the output
            // file.
            File f = new File(UtilSelectImage.PASH);
            if (!f.exists()) {
                f.mkdirs();
            }
            // The camera writes straight to PASH + imgName, and the 111 branch later rebuilds that
            // same path instead of reading the returned intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(UtilSelectImage.PASH + imgName)));
            startActivityForResult(intent, 111);
        } catch (Exception e) {
            // Any failure while preparing the camera is only logged, so the tap does nothing
            // visible.
            LogUtil.e(TAG,e.getMessage(),e);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_info;
    }

    @Override
    protected void initView(View view) {
        // 用户头像
        infoUserImg = (CircleImageView) view.findViewById(R.id.info_userImg);
        // 用户信息
        infoUserName = (TextView) view.findViewById(R.id.info_userName);
        infoUserPhone = (TextView) view.findViewById(R.id.info_userPhone);
        infoUserIntegral = (TextView) view.findViewById(R.id.info_userIntegral);
        infoAuditTv = (TextView) view.findViewById(R.id.info_auditTv);
        // 全部订单
        infoOrderAll = (TextView) view.findViewById(R.id.info_orderAll);
        // 下单
        infoPlaceOrderRl = (RelativeLayout) view.findViewById(R.id.info_placeOrderRl);
        infoPlaceOrder = (ImageView) view.findViewById(R.id.info_placeOrder);
        // 确认下单
        infoConfirmOrderRl = (RelativeLayout) view.findViewById(R.id.info_confirmOrderRl);
        infoConfirmOrder = (ImageView) view.findViewById(R.id.info_confirmOrder);
        // 配送订单
        infoOrderDeliveryRl = (RelativeLayout) view.findViewById(R.id.info_orderDeliveryRl);
        infoOrderDelivery = (ImageView) view.findViewById(R.id.info_orderDelivery);
        // 完成订单
        infoOrderGoodsRl = (RelativeLayout) view.findViewById(R.id.info_orderGoodsRl);
        infoOrderGoods = (ImageView) view.findViewById(R.id.info_orderGoods);
        // 关注的商品
        infoFollow = (TextView) view.findViewById(R.id.info_follow);
        // 收货地址
        infoAddress = (TextView) view.findViewById(R.id.info_address);
        // 采购分析
        infoAnalyze = (TextView) view.findViewById(R.id.info_analyze);
        // 客服电话
        infoCustomerServiceRl = (RelativeLayout) view.findViewById(R.id.info_customerServiceRl);
        infoCustomerService = (TextView) view.findViewById(R.id.info_customerService);
        infoCustomerServicePhone = (TextView) view.findViewById(R.id.info_customerServicePhone);
        // 设置
        infoSetting = (TextView) view.findViewById(R.id.info_setting);

        // The loading state lasts until initializeViews calls showContent.
        showLoading();
    }

    @Override
    protected void initData() {
        infoOrderAll.setOnClickListener(this);
        infoPlaceOrderRl.setOnClickListener(this);
        infoConfirmOrderRl.setOnClickListener(this);
        infoOrderDeliveryRl.setOnClickListener(this);
        infoOrderGoodsRl.setOnClickListener(this);
        infoFollow.setOnClickListener(this);
        infoAddress.setOnClickListener(this);
        infoAnalyze.setOnClickListener(this);
        infoCustomerServiceRl.setOnClickListener(this);
        infoSetting.setOnClickListener(this);
        infoUserImg.setOnClickListener(this);

        // Badges must be created before initializeViews, because that method sets their counts and
        // visibility.
        initBadgeView();
        initializeViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.info_userImg:
                // A fresh random file name for each avatar change keeps an earlier capture or crop
                // from being reused.
                imgName = UUID.randomUUID().toString() + ".jpg";
                getBaseActivity().getDialogHelper().alert("选择照片", new String[]{"选择相册", "拍照"}, true, new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Marks the upload flow before leaving the screen, so the resume that
                        // follows the picker does not fetch the profile.
                        isUploadImg = true;
                        if (position == 0) {
                            selectPictureFromLocal();
                        } else {
                            selectPictureFromCamera();
                        }
                    }
                }, getBaseActivity());
                break;
            case R.id.info_orderAll: //我的订单
                // Each order entry passes its own index to IndentActivity: 0 for all orders and 1
                // to 4 for the four status entries, in layout order.
                startActivity(IndentActivity.getIndentIntent(getBaseActivity(), 0));
                break;
            case R.id.info_placeOrderRl: //提交订单
                startActivity(IndentActivity.getIndentIntent(getBaseActivity(), 1));
                break;
            case R.id.info_confirmOrderRl: //确认订单
                startActivity(IndentActivity.getIndentIntent(getBaseActivity(), 2));
                break;
            case R.id.info_orderDeliveryRl: //配送订单
                startActivity(IndentActivity.getIndentIntent(getBaseActivity(), 3));
                break;
            case R.id.info_orderGoodsRl: //完成订单
                startActivity(IndentActivity.getIndentIntent(getBaseActivity(), 4));
                break;
            case R.id.info_follow: //关注的商品
                startActivity(new Intent(getBaseActivity(), FollowGoodsActivity.class));
                break;
            case R.id.info_address: //收货地址
                startActivity(new Intent(getBaseActivity(), AddressListActivity.class));
                break;
            case R.id.info_analyze: //采购分析
                startActivity(new Intent(getBaseActivity(), AnalyzeActivity.class));
                break;
            case R.id.info_customerServiceRl: //客服电话
                // The call dialog opens only when the cached user has a hotline; an empty hotline
                // makes the tap do nothing.
                if (!TextUtils.isEmpty(UserCache.getUser().getServiceHotlineString())) {
                    getBaseActivity().getDialogHelper().showSendCall(UserCache.getUser().getServiceHotlineString());
                }
                break;
            case R.id.info_setting:
                startActivity(new Intent(getBaseActivity(), SettingsActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored at every step of the avatar chain.
        if (resultCode == Activity.RESULT_OK) {
            File temp;
            // The camera result carries no image, so the file it was told to write is cropped
            // instead.
            if (requestCode == 111) {
                isUploadImg = true;
                temp = new File(UtilSelectImage.PASH + imgName);
                startPhotoZoom(Uri.fromFile(temp));
            } else if (requestCode == 112) {
                isUploadImg = true;
                // Gallery results carry the picked image's uri in the returned intent.
                startPhotoZoom(data.getData());
            } else if (requestCode == 113) {
                isUploadImg = true;
                startPhotoZoom(data.getData());
            } else if (requestCode == 114) {
                //裁剪图片
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // The cropped bitmap arrives inline because the crop request set
                        // return-data; it is saved under imgName, and that file path is then
                        // uploaded.
                        Bitmap photo = extras.getParcelable("data");
                        UtilSelectImage.saveBitmap(photo, imgName);
                        String userImagePath = UtilSelectImage.PASH + imgName;
                        uploadImg(userImagePath);
                    }
                }
            }
        }
    }

    /**
     * 上传头像
     *
     * @param userImagePath
     */
    public void uploadImg(String userImagePath) {
        // Sends the saved avatar file; on success the server's response data is treated as the new
        // image URL.
        HttpInfo.updateAvatarImg(userImagePath, new RespCallback<RespString>(RespString.class) {
            @Override
            public void onProcessSuccess(final RespString result) {
                // Updates the cached user first, so a later initializeViews shows the new avatar
                // URL.
                User user = UserCache.getUser();
                user.setImageUrl(result.getData());
                UserCache.setUser(user);
                //延迟更新头像
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After the 500 ms delay, Glide decodes the new URL into a bitmap and sets
                        // it directly on the circular image view.
                        Glide.with(getBaseActivity()).load(result.getData()).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                infoUserImg.setImageBitmap(resource);
                            }
                        });
                    }
                }, 500);
            }

            @Override
            public void onProcessFailure(RespString result) {
                ToastUtil.show("修改失败");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the activity's dialog when the callback finishes.
                getBaseActivity().dismissDialog();
            }
        });
    }

    /**
     * 初始化控件的值
     */
    private void initializeViews() {
        // 设置用户头像
        GlideClient.load(this,UserCache.getUser().getImageUrlString(),infoUserImg);
        // All header values come from UserCache; the avatar is loaded above from the cached image
        // URL, and these lines add the shop name and mobile number.
        infoUserName.setText(UserCache.getUser().getShopNameString());
        infoUserPhone.setText(UserCache.getUser().getMobileString());

        // The points field is always hidden here.
        infoUserIntegral.setVisibility(View.GONE);

        // Verified shops get the verified label and icon; any other state shows the under-review
        // label and background.
        if (UserCache.getUser().isVerifyStatus()) { //已经审核
            infoAuditTv.setText("V 已审核");
            infoAuditTv.setBackgroundResource(R.drawable.icon_audit);
        } else { //正在审核
            infoAuditTv.setText("店铺审核中");
            infoAuditTv.setBackgroundResource(R.drawable.shape_info_to_audit);
        }
        // 客服电话
        infoCustomerServicePhone.setText(UserCache.getUser().getServiceHotlineString());
        // A badge appears only for a positive count; for example, 3 submitted orders shows 3 on
        // the place-order icon, and 0 hides it.
        if (UserCache.getUser().getSubmitOrderAmountInt() > 0) { //提交订单
            badgePlaceOrder.setBadgeCount(UserCache.getUser().getSubmitOrderAmountInt());
            badgePlaceOrder.setVisibility(View.VISIBLE);
        } else {
            badgePlaceOrder.setVisibility(View.GONE);
        }
        if (UserCache.getUser().getConfirmOrderAmountInt() > 0) { //确认订单
            badgeConfirmOrder.setBadgeCount(UserCache.getUser().getConfirmOrderAmountInt());
            badgeConfirmOrder.setVisibility(View.VISIBLE);
        } else {
            badgeConfirmOrder.setVisibility(View.GONE);
        }
        if (UserCache.getUser().getDeliveryOrderAmountInt() > 0) { //配送订单
            badgeOrderDelivery.setBadgeCount(UserCache.getUser().getDeliveryOrderAmountInt());
            badgeOrderDelivery.setVisibility(View.VISIBLE);
        } else {
            badgeOrderDelivery.setVisibility(View.GONE);
        }

        // Ends the loading state begun in initView, whether the values came from an earlier cache
        // or a fresh fetch.
        showContent();
    }

    /**
     * 初始化BadgeView
     */
    public void initBadgeView() {
        /**提交订单提示**/
        badgePlaceOrder = new BadgeView(getBaseActivity());// 创建一个BadgeView对象，view为你需要显示的按钮
        // Each badge attaches to its order icon; the three share padding, text size and colour,
        // and only the delivery badge has a 16 left margin.
        badgePlaceOrder.setTargetView(infoPlaceOrder);// 这是badgeview　显示的按钮
        badgePlaceOrder.setBadgePadding(6, 1, 6, 1);//设置内边距
        badgePlaceOrder.setBadgeMargin(0, 4, 0, 0);
        badgePlaceOrder.setTextSize(12);
        badgePlaceOrder.setBackground(90, ResourceUtil.getColor(R.color.colorPrimary));
        badgePlaceOrder.setVisibility(View.GONE);
        /**确认订单提示**/
        badgeConfirmOrder = new BadgeView(getBaseActivity());// 创建一个BadgeView对象，view为你需要显示的按钮
        badgeConfirmOrder.setTargetView(infoConfirmOrder);// 这是badgeview　显示的按钮
        badgeConfirmOrder.setBadgePadding(6, 1, 6, 1);//设置内边距
        badgeConfirmOrder.setBadgeMargin(0, 4, 0, 0);
        badgeConfirmOrder.setTextSize(12);
        badgeConfirmOrder.setBackground(90, ResourceUtil.getColor(R.color.colorPrimary));
        badgeConfirmOrder.setVisibility(View.GONE);
        /**配送订单提示**/
        badgeOrderDelivery = new BadgeView(getBaseActivity());// 创建一个BadgeView对象，view为你需要显示的按钮
        badgeOrderDelivery.setTargetView(infoOrderDelivery);// 这是badgeview　显示的按钮
        badgeOrderDelivery.setBadgePadding(6, 1, 6, 1);//设置内边距
        badgeOrderDelivery.setBadgeMargin(16, 4, 0, 0);
        badgeOrderDelivery.setTextSize(12);
        badgeOrderDelivery.setBackground(90, ResourceUtil.getColor(R.color.colorPrimary));
        badgeOrderDelivery.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 判断当前是否是本页
        if (getActivity() instanceof MainAct && ((MainAct) getActivity()).getCurrentFragment() instanceof InfoFragment) {

            // A profile fetch runs only when the fragment is current in MainAct and no upload flow
            // is pending; a pending flag is cleared so the next resume fetches again.
            if (!isUploadImg) {
                getUserInfo();
            } else {
                isUploadImg = false;
            }

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Showing the fragment again runs the same visibility check and refresh as a resume.
            onResume();
        }
    }

    /**
     * 获取个人中心数据
     */
    private void getUserInfo() {
        // 获取数据
        HttpUser.getMemberInfo(new RespCallback<RespUser>(RespUser.class) {
            @Override
            public void onProcessSuccess(RespUser result) {
                // Once a fetch succeeds, later failures no longer replace the screen with the
                // error view.
                isRefreshInfo = false;
                // The fetched user replaces the cache before the views are redrawn from it.
                UserCache.setUser(result.getData());
                initializeViews();
            }

            @Override
            public void onProcessFailure(RespUser result) {
                super.onProcessFailure(result);
                // Only a screen that has never loaded shows the error; otherwise the last shown
                // data stays on screen.
                if (isRefreshInfo) {
                    showError("获取个人中心失败");
                }
            }
        });
    }

}
