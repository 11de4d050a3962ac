/*
 * Pages through four welcome images and keeps the enter button hidden until the last page is
 * selected. Tapping the button stores the current version name under SpalshActivity's key in
 * ACache, so later splash screens skip this activity. It then opens MainAct and finishes.
 */
package com.pelvoto.moblie.spalsh;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelvoto.common.basic.BaseActivity;
import com.pelvoto.common.utils.ACache;
import com.pelvoto.moblie.main.MainAct;
import com.pelvoto.moblie.spalsh.adapter.WelcomePagerAdapter;
import com.pelvoto.store.R;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity {
    @Override
    protected void initToolbar() {
        hideToolBar();
    }

    private ViewPager activity_welcome_viewPager;
    private View welcome_click;
    private List<Integer> welcomeImageIds;


    private void initImgData() {
        welcomeImageIds = new ArrayList<>();
        // List order is page order, and onPageSelected treats index 3 as the last page, so
        // changing the image count means updating that check.
        welcomeImageIds.add(R.drawable.icon_welcome1);
        welcomeImageIds.add(R.drawable.icon_welcome2);
        welcomeImageIds.add(R.drawable.icon_welcome3);
        welcomeImageIds.add(R.drawable.icon_welcome4);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        activity_welcome_viewPager = (ViewPager) findViewById(R.id.activity_welcome_viewPager);
        welcome_click = findViewById(R.id.welcome_click);
        // Hidden at first because the button should appear only on the last page.
        welcome_click.setVisibility(View.GONE);
        initImgData();
        WelcomePagerAdapter welcomePagerAdapter = new WelcomePagerAdapter(welcomeImageIds, getContext());
        activity_welcome_viewPager.setAdapter(welcomePagerAdapter);
        // With four pages, a limit of 3 keeps every page alive once it has been created.
        activity_welcome_viewPager.setOffscreenPageLimit(3);
        activity_welcome_viewPager.setOnPageChangeListener(new GuidePageChangeListener());
        welcome_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Written before leaving so that the next launch's splash comparison matches and
                // goes straight to MainAct.
                ACache.get(getContext()).put(SpalshActivity.welcomeKey, SpalshActivity.welcommeValue);
                Intent intent = new Intent(getContext(), MainAct.class);
                startActivity(intent);
                ActivityCompat.finishAfterTransition(getContext());
            }
        });
    }

    /**
     * Only page selection matters here, and the scroll callbacks are left empty.
     */
    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // 最后一页才显示进入按钮
            if (position == 3) {
                welcome_click.setVisibility(View.VISIBLE);
            } else {
                welcome_click.setVisibility(View.GONE);
            }
        }

    }

}
