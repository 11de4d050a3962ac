/*
 * Home tab fragment that shows, inside one pull-to-refresh scroll view, a header ad carousel, the
 * list of goods the user follows, and a footer of hot-recommendation images. initView inflates
 * fragment_home and finds the views; initData sizes and styles the carousel and installs empty
 * adapters. Every reload, from a pull-down or from onResume while this is MainAct's current tab,
 * runs onLoadData, which fires three requests through HttpHome. Each success callback shows or
 * hides its section depending on whether content came back, and only the followed-goods callback
 * ends the refresh and shows the content.
 */
package com.pelvoto.moblie.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelvoto.common.basic.BaseFragment;
import com.pelvoto.common.basic.RefreshCallback;
import com.pelvoto.common.http.GlideClient;
import com.pelvoto.common.http.RespCallback;
import com.pelvoto.common.utils.DeviceUtil;
import com.pelvoto.common.utils.ResourceUtil;
import com.pelvoto.common.utils.UrlUtil;
import com.pelvoto.common.widget.LineView;
import com.pelvoto.common.widget.listview.CustomListView;
import com.pelvoto.common.widget.viewpager.AutoViewPager;
import com.pelvoto.common.widget.viewpager.CirclePageIndicator;
import com.pelvoto.moblie.goods.GoodsDetailActivity;
import com.pelvoto.moblie.goods.bean.RespGoods;
import com.pelvoto.moblie.home.adapter.HomeBannerAdapter;
import com.pelvoto.moblie.home.adapter.HomeListAdapter;
import com.pelvoto.moblie.home.bean.Banner;
import com.pelvoto.moblie.home.bean.RespBanner;
import com.pelvoto.moblie.home.http.HttpHome;
import com.pelvoto.moblie.main.MainAct;
import com.pelvoto.moblie.main.WebActivity;
import com.pelvoto.moblie.ui.TitleSearchView;
import com.pelvoto.store.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeFragment extends BaseFragment implements RefreshCallback {

    private PullToRefreshScrollView mPullToRefreshScrollView;
    private View homeView;
    private LayoutInflater inflater;

    //广告
    private AutoViewPager homeHeaderBanner;
    private CirclePageIndicator homeHeaderIndicatorBanner;
    private HomeBannerAdapter mHomeBannerAdapter;
    /**
     * Banner height to width ratio; on a 1080 px wide screen the banner becomes (int)(0.53125 ×
     * 1080) = 573 px tall.
     */
    private float IMAGE_SCALE= 0.53125F;
    private FrameLayout homeHeaderBannerFl;

    private TitleSearchView titleSearchView;

    private LinearLayout homeHeaderTextLin;//“您的关注”

    private TextView fragmentHomeFollowTv;
    private CustomListView fragmentHomeList;
    private HomeListAdapter homeListAdapter;
    private LineView headerLine;
    private LineView footerLine;

    private LinearLayout homeFooterLin;//活动推荐

    private LinearLayout homeFooterTextLin;//活动推荐
    private LinearLayout homeFooterHotLin;
    /**
     * One LayoutParams object is shared by every footer image, so changing it resizes them all.
     */
    private LinearLayout.LayoutParams footerLayoutParams;
    /**
     * Page index for the followed-goods request; onLoadData resets it to 0 on each load.
     */
    private int listPage;
    /**
     * Creates the fragment with an empty argument Bundle; it takes no parameters.
     */
    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.comm_refresh_scrollview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        mPullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.comm_pulltorefresh_scrollview);
        // Only pulling from the top starts a refresh in this mode.
        mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mRefreshData();
            }
        });
        inflater = LayoutInflater.from(getActivity());
        // fragment_home is inflated without a parent and later added into the scroll view, so
        // banner, list and footer scroll together.
        homeView = (LinearLayout) inflater.inflate(R.layout.fragment_home, null);
        homeHeaderBannerFl = (FrameLayout) homeView.findViewById(R.id.home_header_bannerFl);
        homeHeaderBanner = (AutoViewPager) homeView.findViewById(R.id.home_header_banner);
        homeHeaderIndicatorBanner = (CirclePageIndicator) homeView.findViewById(R.id.home_header_indicator_banner);
        homeHeaderTextLin = (LinearLayout) homeView.findViewById(R.id.home_header_textLin);
        //启动自动轮播效果
        homeHeaderBanner.startCarousel();
        //设置动画滚动的时间
        homeHeaderBanner.setCurrentAnimTime();

        fragmentHomeFollowTv = (TextView) homeView.findViewById(R.id.fragment_home_followTv);
        fragmentHomeList = (CustomListView) homeView.findViewById(R.id.fragment_home_list);
        headerLine = (LineView) homeView.findViewById(R.id.home_header_line);
        footerLine = (LineView) homeView.findViewById(R.id.home_footer_line);


        // Footer images are a quarter of the screen width tall, e.g. 1080 / 4 = 270 px; the width
        // of -1 is MATCH_PARENT, so each image fills the row.
        int footerImgHeight = DeviceUtil.getScreenWidth() / 4;
        footerLayoutParams = new LinearLayout.LayoutParams(-1, footerImgHeight);

        homeFooterLin = (LinearLayout) homeView.findViewById(R.id.home_footer_lin);
        homeFooterTextLin = (LinearLayout) homeView.findViewById(R.id.home_footer_textLin);
        homeFooterHotLin = (LinearLayout) homeView.findViewById(R.id.home_footer_hotLin);

        // The search title bar is built in code and handed to addHeadView instead of being added
        // to homeView.
        titleSearchView = new TitleSearchView(getBaseActivity());
        mPullToRefreshScrollView.addView(homeView);
        addHeadView(titleSearchView);
    }

    @Override
    protected void initData() {
        // initData relies on the views found in initView, so it must run after it; the loading
        // state shown here is cleared by showContent when the followed-goods request finishes.
        showLoading();
        initHeaderData();
        homeListAdapter = new HomeListAdapter(new ArrayList<>(), getBaseActivity());
        fragmentHomeList.setAdapter(homeListAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title bar location is refreshed on every resume; the null check covers a resume
        // before initView has created the bar.
        if (titleSearchView != null) {
            titleSearchView.refreshLocation();
        }
        // Data reloads on resume only when hosted by MainAct with this fragment as its current
        // tab, so a hidden tab sends no requests.
        if (getActivity() instanceof MainAct) {
            if (((MainAct) getActivity()).getCurrentFragment() instanceof HomeFragment)
                mRefreshData();
        }
    }

    /**
     * 初始化HeaderView数据
     */
    private void initHeaderData() {
        //设置轮播图的宽高
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) homeHeaderBanner.getLayoutParams();
        params.width = DeviceUtil.getScreenWidth();
        params.height = (int) (IMAGE_SCALE * params.width);
        homeHeaderBanner.setLayoutParams(params);
        //广告
        mHomeBannerAdapter = new HomeBannerAdapter(new ArrayList<Banner>(), getActivity());
        homeHeaderBanner.setAdapter(mHomeBannerAdapter);
        // The adapter is set first, so the pager already has one when the indicator is bound to
        // it.
        homeHeaderIndicatorBanner.setViewPager(homeHeaderBanner);
        //设置按钮样式
        final float density = getResources().getDisplayMetrics().density;
        // Color 0 is fully transparent, so the banner image shows behind the dots.
        homeHeaderIndicatorBanner.setBackgroundColor(0);
        // The radius is in pixels, so 4 dp is scaled by the screen density; at density 3.0 it is
        // 12 px.
        homeHeaderIndicatorBanner.setRadius(4 * density);
        homeHeaderIndicatorBanner.setPageColor(ResourceUtil.getColor(R.color.white));
        homeHeaderIndicatorBanner.setFillColor(ResourceUtil.getColor(R.color.color_orange_normal));
        homeHeaderIndicatorBanner.setStrokeColor(ResourceUtil.getColor(R.color.color_orange_normal));
        homeHeaderIndicatorBanner.setStrokeWidth(DeviceUtil.dip2px(1.0F));
    }

    /**
     * 首页广告
     */
    private void getBanner() {
        HttpHome.getBanners(new RespCallback<RespBanner>(RespBanner.class) {
            @Override
            public void onProcessSuccess(RespBanner result) {
                // The carousel frame is hidden when the data, its content list, or the list's
                // entries are missing; only a non-empty list is shown and passed to the adapter.
                if (result.getData() == null) {
                    homeHeaderBannerFl.setVisibility(View.GONE);
                } else {
                    if (result.getData().getContent() == null) {
                        homeHeaderBannerFl.setVisibility(View.GONE);
                    } else {
                        if (result.getData().getContent().size() == 0) {
                            homeHeaderBannerFl.setVisibility(View.GONE);
                        } else {
                            homeHeaderBannerFl.setVisibility(View.VISIBLE);
                            mHomeBannerAdapter.updateData(result.getData().getContent());
                        }
                    }
                }
            }

            @Override
            public void onProcessFailure(RespBanner result) {
                super.onProcessFailure(result);
                // On failure the frame is made visible and the adapter keeps whatever banners it
                // already holds.
                homeHeaderBannerFl.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 获取首页热门推荐
     */
    private void getHotRecommend() {
        HttpHome.getHotRecommend(new RespCallback<RespBanner>(RespBanner.class) {
            @Override
            public void onProcessSuccess(RespBanner result) {
                // With no data only the footer container and its title row are hidden; with a null
                // or empty content list the hot-image row is hidden as well.
                if (result.getData() == null) {
                    homeFooterLin.setVisibility(View.GONE);
                    homeFooterTextLin.setVisibility(View.GONE);
                } else {
                    if (result.getData().getContent() == null) {
                        homeFooterLin.setVisibility(View.GONE);
                        homeFooterTextLin.setVisibility(View.GONE);
                        homeFooterHotLin.setVisibility(View.GONE);
                    } else {
                        if (result.getData().getContent().size() == 0) {
                            homeFooterLin.setVisibility(View.GONE);
                            homeFooterTextLin.setVisibility(View.GONE);
                            homeFooterHotLin.setVisibility(View.GONE);
                        } else {
                            homeFooterLin.setVisibility(View.VISIBLE);
                            homeFooterTextLin.setVisibility(View.VISIBLE);
                            homeFooterHotLin.setVisibility(View.VISIBLE);
                            // With content, all three footer parts are shown and the image row is
                            // rebuilt from the list.
                            refreshFootView(result.getData().getContent());
                        }
                    }
                }
            }

            @Override
            public void onProcessFailure(RespBanner result) {
                super.onProcessFailure(result);
            }

        });
    }

    /**
     * 底部热门推荐刷新
     */
    private void refreshFootView(List<Banner> footers) {
        // Old children are removed first so repeated refreshes do not stack; each banner then adds
        // one image and one 2 px line, so 3 banners give 6 children.
        homeFooterHotLin.removeAllViews();
        for (int i = 0; i < footers.size(); i++) {
            final ImageView imageView = new ImageView(getBaseActivity());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundResource(R.drawable.selector_default_click);
            imageView.setClickable(true);
            imageView.setLayoutParams(footerLayoutParams);
            GlideClient.load(getBaseActivity(), footers.get(i).getImageUrl(), imageView);
            setFooterImgClick(imageView, footers.get(i).getRedirectUrl());
            homeFooterHotLin.addView(imageView);

            LineView lineView = new LineView(getBaseActivity());
            lineView.setViewHeightPx(2);
            homeFooterHotLin.addView(lineView);
        }
    }

    /**
     * HomeFootView图片点击
     *
     * @param imageView
     * @param resUrl
     */
    private void setFooterImgClick(ImageView imageView, final String resUrl) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The redirect URL is parsed by UrlUtil.URLRequest into a map. The HashMap lookup
               // is case-sensitive, so only a key produced as goodsid opens the goods detail
               // screen for that id; any other URL is passed as it is to WebActivity.
               HashMap<String, String> hashMap = UrlUtil.URLRequest(resUrl);
               if (hashMap.containsKey("goodsid")) {
                    startActivity(GoodsDetailActivity.getGoodsDetailIntent(getBaseActivity(), hashMap.get("goodsid")));
               } else {
                   startActivity(WebActivity.getIntent(getBaseActivity(),"", resUrl));
               }
            }
        });
    }

    protected void onLoadData(boolean isRefresh) {
        // The banner and hot-recommend calls are started first and handle their own results;
        // neither touches the refresh spinner or the loading state.
        getBanner();
        getHotRecommend();
        // The index is set to 0 before every request, so each reload replaces the followed list
        // with its first page instead of appending.
        listPage = 0;
        HttpHome.getFollowGoods(listPage, new RespCallback<RespGoods>(RespGoods.class) {
            @Override
            public void onProcessSuccess(RespGoods result) {
                // With no followed goods (null data, null content or an empty list) the divider
                // lines and the empty-follow text are shown and the list is cleared; otherwise
                // those are hidden and the list shows the returned goods.
                if (result.getData() == null){
                    headerLine.setVisibility(View.VISIBLE);
                    footerLine.setVisibility(View.VISIBLE);
                    fragmentHomeFollowTv.setVisibility(View.VISIBLE);
                    homeListAdapter.refresh(new ArrayList<>());
                }else {
                    if (result.getData().getContent() == null){
                        headerLine.setVisibility(View.VISIBLE);
                        footerLine.setVisibility(View.VISIBLE);
                        fragmentHomeFollowTv.setVisibility(View.VISIBLE);
                        homeListAdapter.refresh(new ArrayList<>());
                    }else {
                        if (result.getData().getContent().size() == 0) {
                            headerLine.setVisibility(View.VISIBLE);
                            footerLine.setVisibility(View.VISIBLE);
                            fragmentHomeFollowTv.setVisibility(View.VISIBLE);
                            homeListAdapter.refresh(new ArrayList<>());
                        } else {
                            headerLine.setVisibility(View.GONE);
                            footerLine.setVisibility(View.GONE);
                            fragmentHomeFollowTv.setVisibility(View.GONE);
                            homeListAdapter.refresh(result.getData().getContent());
                        }
                    }
                }
            }

            @Override
            public void onProcessFailure(RespGoods result) {
                super.onProcessFailure(result);
                // A failure is handled like an empty result: the empty-follow text shows and the
                // list is cleared.
                headerLine.setVisibility(View.VISIBLE);
                footerLine.setVisibility(View.VISIBLE);
                fragmentHomeFollowTv.setVisibility(View.VISIBLE);
                homeListAdapter.refresh(new ArrayList<>());
            }

            @Override
            public void onFinish() {
                // onFinish ends the pull animation and replaces the loading view shown in initData
                // with the content.
                super.onFinish();
                mPullToRefreshScrollView.onRefreshComplete();
                showContent();
            }
        });
    }

    @Override
    public void mRefreshData() {
        // Pull-down and onResume both reach onLoadData through here.
        onLoadData(true);
    }

    @Override
    public void mLoadMore() {

    }
}
