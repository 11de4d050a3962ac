/*
 * Shows a city picker with two grids: a one-entry recent row offering whichever of the two cities
 * is not the stored location, and a fixed list of both cities. The data is built before the views,
 * so each adapter receives a filled list. Tapping any button writes the chosen id into the shared
 * LocationConfig state, sets its refresh flag and closes the screen, so the choice leaves this
 * activity only through those static fields.
 */
package com.pelvoto.moblie.location;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.widget.TextView;

import com.pelvoto.common.basic.BaseActivity;
import com.pelvoto.common.callback.ResultCallback;
import com.pelvoto.common.widget.listview.CustomGridView;
import com.pelvoto.moblie.location.adapter.LocationCityGridAdapter;
import com.pelvoto.moblie.location.bean.LocationEntity;
import com.pelvoto.store.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市页面
 *
 */

public class LocationCityActivity extends BaseActivity{

    private TextView locationCityCurrentLocation;
    private CustomGridView locationCityRecentlyList;
    private CustomGridView locationCitySelectList;

    private List<LocationEntity> recentlyList;
    private List<LocationEntity> selectList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_city);
        setTitle("城市列表");

        locationCityCurrentLocation = (TextView) findViewById(R.id.location_city_currentLocation);
        locationCityRecentlyList = (CustomGridView) findViewById(R.id.location_city_recentlyList);
        locationCitySelectList = (CustomGridView) findViewById(R.id.location_city_selectList);

        // initData must run first, because initView hands recentlyList and selectList to the
        // adapters and both fields are still null until initData assigns them.
        initData();
        initView();
    }

    private void initView() {
        LocationCityGridAdapter recentlyAdapter = new LocationCityGridAdapter(recentlyList, getContext());
        LocationCityGridAdapter selectAdapter = new LocationCityGridAdapter(selectList, getContext());

        locationCityRecentlyList.setAdapter(recentlyAdapter);
        locationCitySelectList.setAdapter(selectAdapter);

        recentlyAdapter.setEntityResultCallback(new ResultCallback<LocationEntity>() {
            @Override
            public void onResult(LocationEntity result) {
                super.onResult(result);
                // Nothing is returned through an Intent result; the choice travels only through
                // these two static fields.
                LocationConfig.isRefreshRegion = true;
                LocationConfig.location = result.getLocationId();
                ActivityCompat.finishAfterTransition(LocationCityActivity.this);
            }
        });

        selectAdapter.setEntityResultCallback(new ResultCallback<LocationEntity>() {
            @Override
            public void onResult(LocationEntity result) {
                super.onResult(result);
                LocationConfig.isRefreshRegion = true;
                LocationConfig.location = result.getLocationId();
                ActivityCompat.finishAfterTransition(LocationCityActivity.this);
            }
        });

    }

    private void initData() {
        recentlyList = new ArrayList<>();
        selectList = new ArrayList<>();

        // getLocation returns the raw field, which may still be empty, and an empty value does not
        // equal ShangHai. Example: a stored "1" puts GuangZhou in the recent row, while a stored
        // "2" or "" puts ShangHai there.
        if(LocationConfig.ShangHai.equals(LocationConfig.getLocation())){
            recentlyList.add(new LocationEntity(LocationConfig.GuangZhou, LocationConfig.GuangZhouDesc));
        }else{
            recentlyList.add(new LocationEntity(LocationConfig.ShangHai, LocationConfig.ShangHaiDesc));
        }

        // The full list is always these two cities in this order, whatever the current location
        // is; BeiJing is not offered.
        selectList.add(new LocationEntity(LocationConfig.ShangHai, LocationConfig.ShangHaiDesc));
        selectList.add(new LocationEntity(LocationConfig.GuangZhou, LocationConfig.GuangZhouDesc));

    }
}
