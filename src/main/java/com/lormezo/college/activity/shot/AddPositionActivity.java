/*
 * Lets the user pick a nearby place and returns it to the caller as an activity result. On start
 * it requests location permissions. While the stored latitude is 0 it runs a one-shot AMap
 * location fix; the fix callback stores the position and starts a POI search within 10 km.
 * Otherwise it searches at once. Every search reports to onPoiSearched, which replaces the list
 * contents. Editing the search box or pulling to refresh starts a new search. Tapping a row
 * returns its name, coordinates and city, while the no-display text returns an empty location.
 */
package com.lormezo.college.activity.shot;

import android.Manifest;
import android.content.Intent;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lormezo.college.R;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.view.ClearEditText;
import com.luck.picture.lib.permissions.RxPermissions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 获取新的位置
 */
public class AddPositionActivity extends BaseActivity implements AMapLocationListener, PoiSearch.OnPoiSearchListener, ClearEditText.TextChangeListener {

    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.tv_no_display)
    TextView tvNoDisplay;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.edit_search)
    ClearEditText editSearch;
    @BindView(R.id.rl_position)
    RecyclerView rlPosition;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private RxPermissions permissions;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption = null;

    /**
     * Both stay 0 until a successful fix. The permission callback treats a latitude of 0 as no fix
     * yet, and both the row distance fallback and the bound for an empty keyword read these
     * values.
     */
    private double latitude = 0;//主位置纬度
    private double longitude = 0;//主位置经度
    private BaseQuickAdapter<PoiItem, BaseViewHolder> adapter;
    /**
     * An empty keyword means the search matches places by the radius bound around the stored
     * position alone.
     */
    private String keyword = "";//关键字

    @Override
    public void initView() {
        viewTop.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, JfUtility.getStateBarHeight(this)));
        requestPermissionAndSearch();

        // Formats computed distances with exactly two decimals, e.g. 1.23456 becomes "1.23" and
        // 1.5 becomes "1.50".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rlPosition.setLayoutManager(linearLayoutManager);
        // Starts with no data; onPoiSearched fills it by replacing the whole list.
        adapter = new BaseQuickAdapter<PoiItem, BaseViewHolder>(R.layout.item_position, null) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, PoiItem item) {
                fillItemView(baseViewHolder, item);

            }

            protected void fillItemView(BaseViewHolder baseViewHolder, PoiItem item) {

                TextView tv_name = baseViewHolder.getView(R.id.tv_name);
                TextView tv_distance = baseViewHolder.getView(R.id.tv_distance);
                TextView tv_address = baseViewHolder.getView(R.id.tv_address);
                tv_name.getPaint().setFakeBoldText(true);
                // The row title is the item's toString(), the same string returned as "location"
                // when the row is chosen.
                tv_name.setText(item.toString());
                tv_address.setText(item.getSnippet());
                double distance;
                // A distance of 0 or more reported by the search is shown in metres. A negative
                // value falls back to JfUtility.getDistance between the stored position and the
                // item's coordinates, with a km suffix.
                if (item.getDistance() >= 0) {
                    //根据所在位置获取距离
                    tv_distance.setText(item.getDistance() + "m");
                } else {
                    //根据经纬度计算距离
                    distance = JfUtility.getDistance(longitude, latitude, item.getLatLonPoint().getLongitude(), item.getLatLonPoint().getLatitude());
                    // E.g. a computed value of 2.345 is shown as "2.35km" (DecimalFormat rounds
                    // half-even).
                    tv_distance.setText(decimalFormat.format(distance) + "km");
                }

            }
        };
        rlPosition.setAdapter(adapter);

        ClassicsHeader header = new ClassicsHeader(this);
        header.setProgressDrawable(getResources().getDrawable(R.drawable.ic_progress_puzzle_white))
                .setSpinnerStyle(SpinnerStyle.Translate)
                .setAccentColor(getResources().getColor(R.color.color_white))
                .setTextSizeTime(11.0F)
                .setTextTimeMarginTop(10.0F)
                .setTextSizeTitle(15.0F)
                .setBackgroundColor(getResources().getColor(R.color.color_background_bar));
        refreshLayout.setRefreshHeader(header, ViewGroup.LayoutParams.MATCH_PARENT, 200);
        // Only pull-to-refresh is enabled: each search asks for a single page, so paging is never
        // offered.
        refreshLayout.setEnableLoadMore(false);
    }

    /**
     * 请求权限并发起定位搜索
     */
    private void requestPermissionAndSearch() {
        // A new RxPermissions instance is created on every call, including each refresh.
        permissions = new RxPermissions(this);
        //获得权限
        permissions.request(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(aBoolean -> {
                    // Nothing happens, and no search is started, unless both location permissions
                    // are granted.
                    if (aBoolean) {
                        // A latitude of 0 means no fix is stored yet, so a fix is requested and
                        // its callback runs the search. Otherwise the stored position is searched
                        // directly.
                        if (latitude == 0 && latitude == 0) {
                            startLocation();
                        } else {
                            // The empty type and city strings add no filter; the 10000 m bound
                            // around the stored position limits the results.
                            PoiSearch.Query query = new PoiSearch.Query(keyword, "", "");
                            // Only the first page is requested, so at most 20 places are listed.
                            query.setPageSize(20);
                            PoiSearch poiSearch = new PoiSearch(this, query);
                            PoiSearch.SearchBound bound = new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 10000);
                            poiSearch.setBound(bound);
                            poiSearch.setOnPoiSearchListener(this);
                            poiSearch.searchPOIAsyn();
                        }
                    }
                });
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_add_position);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // A refresh clears the keyword and the search box, then repeats the permission check and
        // the search.
        refreshLayout.setOnRefreshListener((OnRefreshListener) refreshlayout -> {
            keyword = "";
            editSearch.setText("");
            requestPermissionAndSearch();
            // Ends the spinner after 2000 ms at most; onPoiSearched may end it sooner.
            refreshlayout.finishRefresh(2000);
        });
        editSearch.setOnXTextChangeListener(this);

        // The chosen row's title, coordinates and city go back under the keys location, longitude,
        // latitude and city, then the screen closes.
        adapter.setOnItemClickListener((quickAdapter, view, i) -> {
            PoiItem poiItem = adapter.getItem(i);
            Intent intent = new Intent();
            intent.putExtra("location", poiItem.toString());
            intent.putExtra("longitude", poiItem.getLatLonPoint().getLongitude());
            intent.putExtra("latitude", poiItem.getLatLonPoint().getLatitude());
            intent.putExtra("city", poiItem.getCityName());
            setResult(RESULT_OK, intent);
            finish();
        });

        // Returns RESULT_OK with an empty location and no coordinate or city extras, so the caller
        // sees success rather than a cancel.
        tvNoDisplay.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.putExtra("location", "");
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Error code 0 means success. Any other code is only logged, leaving the stored
            // position and the list unchanged.
            if (amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                amapLocation.getLocationType();//获取当前定位结果来源
                latitude = amapLocation.getLatitude();//获取纬度
                longitude = amapLocation.getLongitude();//获取经度
                amapLocation.getAccuracy();//获取精度信息

                // Uses the current keyword, so a keyword typed before the fix arrives is kept, now
                // bounded to 10 km around the new position.
                PoiSearch.Query query = new PoiSearch.Query(keyword, "", "");
                query.setPageSize(20);

                PoiSearch poiSearch = new PoiSearch(this, query);
                PoiSearch.SearchBound bound = new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 10000);
                poiSearch.setBound(bound);

                poiSearch.setOnPoiSearchListener(this);
                poiSearch.searchPOIAsyn();
            } else {
                //输出错误码和错误信息
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

    /**
     * 搜索结果回调
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // A null result only ends the refresh, so the previous list stays on screen.
        if (poiResult == null) {
            Log.e("AmapError", "poi search Error, ErrCode:" + i);
            refreshLayout.finishRefresh();
            return;
        }
        ArrayList<PoiItem> poiItems = poiResult.getPois();
        // setNewData replaces the list, so the screen shows only the latest search's page.
        adapter.setNewData(poiItems);
        refreshLayout.finishRefresh();
    }


    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
    }

    /**
     * Bound to the list view itself: a click on it closes the screen without setting a result,
     * unlike row clicks, which the adapter handles and which return a place.
     */
    @OnClick({R.id.rl_position})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.rl_position:
                finish();
                break;
            default:
                break;
        }
    }

    //开始定位
    private void startLocation() {
        // Any earlier client is detached, stopped and destroyed first, so repeated fix requests
        // never leave two clients reporting to this activity.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(this);
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        // Built on the application context rather than the activity.
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationListener(this);

        //设置定位参数
        locationOption = new AMapLocationClientOption();

        //高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //只定位一次
        locationOption.setOnceLocation(true);

        //关闭缓存机制
        locationOption.setLocationCacheEnable(false);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        //启动定位
        locationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        // Detaches and destroys the client so no location callback reaches the activity after it
        // is destroyed.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(this);
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        super.onDestroy();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit starts its own asynchronous search, so the list shows whichever result arrives
        // last.
        keyword = s.toString();
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", "");
        query.setPageSize(20);
        PoiSearch poiSearch = new PoiSearch(this, query);
        // Only an empty keyword is bounded to 10 km around the stored position. A non-empty
        // keyword searches with no bound, and rows without a reported distance fall back to the
        // computed one.
        if (s.length() == 0) {
            PoiSearch.SearchBound bound = new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 10000);
            poiSearch.setBound(bound);
        }

        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }
}
