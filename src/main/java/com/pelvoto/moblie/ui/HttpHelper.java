/*
 * Wraps the follow, unfollow and cart-count requests and keeps their results in shared state: the
 * static followIds string and the shopping-count cache. Follow and unfollow run only for a
 * logged-in user. They show a loading dialog on the running activity and, when the request
 * finishes, refresh followIds and close the dialog.
 */
package com.pelvoto.moblie.ui;

import com.pelvoto.common.appconfig.MApplication;
import com.pelvoto.common.bean.RespString;
import com.pelvoto.common.callback.ResultCallback;
import com.pelvoto.common.http.RespCallback;
import com.pelvoto.moblie.category.http.HttpCategory;
import com.pelvoto.moblie.goods.http.HttpGoods;
import com.pelvoto.moblie.info.bean.RespFollow;
import com.pelvoto.moblie.shopping.bean.RespShoppingCnt;
import com.pelvoto.moblie.shopping.cache.ShoppingCache;
import com.pelvoto.moblie.shopping.http.HttpShopping;
import com.pelvoto.moblie.user.UserHelper;

/**
 * 网络请求
 */

public class HttpHelper {


    /**
     * Written only by a successful getFollowGoodsID call and shared by every caller of this class;
     * it is reset to empty when the server sends no data.
     */
    public static String followIds = "";//收藏的ID

    /**
     * 收藏商品
     *
     * @param goodsId
     */
    public static void followGoods(String goodsId, final ResultCallback<Boolean> resultCallback) {
        // When the user is not logged in, nothing is sent and resultCallback is never called.
        // Otherwise it is called twice: first with true or false from the request, then with no
        // argument once the refreshed follow ids arrive.
        if (UserHelper.isLogin(MApplication.getRunningActivity())) {
            MApplication.getRunningActivity().showLoadingDialog();
            HttpGoods.followGoods(goodsId, new RespCallback<RespString>(RespString.class) {

                @Override
                public void onProcessSuccess(RespString result) {
                    resultCallback.onResult(true);
                }

                @Override
                public void onProcessFailure(RespString result) {
                    super.onProcessFailure(result);
                    resultCallback.onResult(false);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    //重新获取收藏的商品IDS
                    getFollowGoodsID(resultCallback);
                    MApplication.getRunningActivity().dismissDialog();
                }
            });
        }
    }

    /**
     * 取消收藏商品
     *
     * @param goodsId
     */
    public static void unfollowGoods(String goodsId, final ResultCallback<Boolean> resultCallback) {
        // Mirrors followGoods, including the two calls to resultCallback.
        if (UserHelper.isLogin(MApplication.getRunningActivity())) {
            MApplication.getRunningActivity().showLoadingDialog();
            HttpGoods.unfollowGoods(goodsId, new RespCallback<RespString>(RespString.class) {

                @Override
                public void onProcessSuccess(RespString result) {
                    resultCallback.onResult(true);
                }

                @Override
                public void onProcessFailure(RespString result) {
                    super.onProcessFailure(result);
                    resultCallback.onResult(false);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    //重新获取收藏的商品IDS
                    getFollowGoodsID(resultCallback);
                    MApplication.getRunningActivity().dismissDialog();
                }
            });
        }
    }

    /**
     * 获取收藏的商品ID
     *
     * @param callback
     */
    public static void getFollowGoodsID(final ResultCallback callback) {
        // callback runs only on success and may be null; on failure followIds keeps its old value.
        if (UserHelper.isLogin()) {
            HttpCategory.getFollowGoodsID(new RespCallback<RespFollow>(RespFollow.class) {

                @Override
                public void onProcessSuccess(RespFollow result) {
                    followIds = result.getData() == null ? "" : result.getData().getGoodsId();
                    if (callback != null) {
                        callback.onResult();
                    }
                }
            });
        }
    }

    /**
     * 获取购物车商品总数
     */
    public static void getUserShoppingCnt(final ResultCallback callback){
        // A missing data object is stored as a count of 0. callback is called when the request
        // finishes, whatever the outcome, so it must not be null.
        HttpShopping.getUserShoppingCnt(new RespCallback<RespShoppingCnt>(RespShoppingCnt.class){

            @Override
            public void onProcessSuccess(RespShoppingCnt result) {
                if (result.getData()==null){
                    ShoppingCache.saveShoppingCnt(0);
                }else{
                    ShoppingCache.saveShoppingCnt(result.getData().getShoppingListCnt());
                }
            }

            @Override
            public void onProcessFailure(RespShoppingCnt result) {
                super.onProcessFailure(result);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                callback.onResult();
            }
        });
    }


}
