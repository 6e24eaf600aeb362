/*
 * Searches places with the AMap search helper and returns the chosen one to the caller. It first
 * searches the city name passed in, then searches again on every edit of the search box. Each
 * result list from the helper becomes ResultCity rows in the list, or the empty view when there
 * are none. A sequence counter shared by all searches drops callbacks from older searches. A row
 * tap finishes with that row's name, coordinates and city, the back key finishes with only a
 * keyDown flag, and the clear icon reruns the city search.
 */
package com.norbevan.vcytravel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Tip;
import com.garsanex.dependencieslib.amap.inter.GetLocationListListener;
import com.garsanex.dependencieslib.amap.utils.PoiSearchUtils;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.adapter.SearchResultListAdapter;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.result.ResultCity;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图搜索
 */

public class SelectLocationActivity extends BaseActivity {

    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.iv_search_clear)
    ImageView iv_search_clear;
    @BindView(R.id.empty_view)
    LinearLayout emptyView;
    @BindView(R.id.lv_location)
    ListView mResultListView;
    private ArrayList<ResultCity> hintList, keywordList;
    private SearchResultListAdapter mResultAdapter;
    private String mLocationCity;
    private PoiSearchUtils poiSearchUtils;
    /**
     * Every getPoiSearch call raises this counter, and each callback compares it with the value it
     * captured. Typing "ab" then "abc" gives 1 and 2, so results for 1 that arrive later are
     * ignored.
     */
    private int mSearchSeq;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_selectlocation);
        setStatusBarFull(SelectLocationActivity.this, 66, null);
        ButterKnife.bind(this);
        iv_search_clear.setOnClickListener(this);
        // The adapter starts with no data and gets rows only through changeData.
        mResultAdapter = new SearchResultListAdapter(this, null);
        mResultListView.setAdapter(mResultAdapter);

    }

    @Override
    protected void initData() {
        poiSearchUtils = PoiSearchUtils.getInstance();
        // The caller must pass extras; without them getExtras returns null and the next line
        // throws.
        Bundle extras = getIntent().getExtras();
        mLocationCity = extras.getString("locationCity");
        double latitue = extras.getDouble("latitue");
        double longitude = extras.getDouble("longitude");
        String hint = extras.getString("hint");
        et_search.setHint(hint);
        // The city search passes false so the clear icon stays hidden until the user types.
        getPoiSearch(mLocationCity, 0, 0, false);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming makes whitespace-only input count as empty, which hides the views
                // instead of searching.
                String keyword = s.toString().trim();
                getPoiSearch(keyword, 0, 0, true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's getCityName value becomes the shown location, and its cityName field
                // is sent as the city.
                back(mResultAdapter.getItem(position).getCityName(), mResultAdapter.getItem(position).getLat(), mResultAdapter.getItem(position).getLng(), mResultAdapter.getItem(position).cityName);
            }
        });
    }

    /**
     * Runs a search for keyword, or hides all result views when it is empty. showClearIcon shows the clear
     * icon for typed text and hides it for the city search. Callers pass 0 for both coordinates.
     */
    private void getPoiSearch(String keyword, double latitue, double longitude, boolean showClearIcon) {
        // The counter is raised before the empty check, so clearing the text also discards any
        // search still in flight.
        final int seq = ++mSearchSeq;
        if (TextUtils.isEmpty(keyword)) {
            iv_search_clear.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            mResultListView.setVisibility(View.GONE);
        } else {
            if (showClearIcon) {
                iv_search_clear.setVisibility(View.VISIBLE);
            } else {
                iv_search_clear.setVisibility(View.GONE);
            }
            mResultListView.setVisibility(View.VISIBLE);
            // Tips arrive through getLocationList and PoiItems through getKeyWordSearchList, and
            // each path calls getSearchList with the other list null.
            poiSearchUtils.inputKeywordSearch(this, keyword, "", 0, new GetLocationListListener() {
                @Override
                public void getLocationList(List<Tip> list) {
                    if (seq != mSearchSeq) {
                        return;
                    }
                    getSearchList(hintList, null, list);
                }

                @Override
                public void getKeyWordSearchList(List<PoiItem> list) {
                    if (seq != mSearchSeq) {
                        return;
                    }
                    getSearchList(keywordList, list, null);
                }
            }, latitue, longitude);
        }
    }

    private void getSearchList(ArrayList<ResultCity> resultList, List<PoiItem> infoList, List<Tip> tipList) {
        // A null list gets a fresh ArrayList for this call only; the parameter is local, so the
        // field passed in is not changed.
        if (resultList == null) {
            resultList = new ArrayList<>();
        } else {
            resultList.clear();
        }
        // A null infoList selects the Tip branch, whose address is the district followed by the
        // tip's address.
        if (infoList == null) {
            for (Tip tip : tipList)
                resultList.add(new ResultCity(tip.getName(), tip.getDistrict() + tip.getAddress(), "", tip.getPoint().getLatitude(), tip.getPoint().getLongitude()));
        } else {
            for (PoiItem info : infoList) {
                // The province name appears once when it equals the city name, else province then
                // city, followed by the snippet. Province "P" with city "C" gives "PC" plus the
                // snippet; both "X" gives "X" plus the snippet.
                resultList.add(new ResultCity(info.getTitle(), (info.getProvinceName().equals(info.getCityName()) ? info.getProvinceName() : (info.getProvinceName() + info.getCityName())) + info.getSnippet(), "", info.getLatLonPoint().getLatitude(), info.getLatLonPoint().getLongitude()));
            }

        }
        // An empty result shows the empty view and hides the list.
        if (resultList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            mResultListView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            mResultListView.setVisibility(View.VISIBLE);
            // changeData runs only for a non-empty result, so an empty one leaves the old rows in
            // the adapter behind the hidden list.
            mResultAdapter.changeData(resultList);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_search_clear:
                // setText fires the TextWatcher, whose empty search hides the views and raises the
                // counter. The city search must come after it, or that empty search would hide it
                // and drop its results.
                et_search.setText("");
                iv_search_clear.setVisibility(View.GONE);
                getPoiSearch(mLocationCity, 0, 0, false);
                break;
            default:
                break;
        }
    }

    private void back(String showLocation, double latitude, double longitude, String cityName) {
        Intent intent = new Intent();
        intent.putExtra("select_location", showLocation);
        intent.putExtra("lat", latitude);
        intent.putExtra("lng", longitude);
        intent.putExtra("cityName", cityName);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent();
                // The back key also returns RESULT_OK, so the caller can tell it from a selection
                // only by this keyDown extra.
                intent.putExtra("keyDown", true);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
        // The base class still gets every key, including back after finish.
        return super.onKeyDown(keyCode, event);
    }
}
