/*
 * Lets the user pick a city and returns it to the caller. initData copies the bundled city
 * database, loads all names into mAllCities and shows them through an ArrayAdapter. Typing in the
 * search box refilters that adapter from mAllCities. Tapping a list item or the located-city label
 * both end in pickCity, which sets the result and finishes.
 */
package com.norbevan.vcytravel.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.utils.SharedPreferencesUtils;
import com.norbevan.vcytravel.view.citypicker.db.DBManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择：列出本地城市库里的城市，可按名称搜索，也可直接选当前定位城市；
 * 选中后以 picked_city 返回（RESULT_OK）。
 */
public class CityLocationActivity extends BaseActivity {

    private EditText mEtSearch;
    private TextView mTvCurrentCity;
    private ListView mLvCity;
    private TextView mTvEmpty;

    /**
     * The full, unfiltered list; each filter call rebuilds the shown list from it.
     */
    private final List<String> mAllCities = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_city_location);
        initToolBar(getString(R.string.city_location_title));
        mEtSearch = (EditText) findViewById(R.id.et_city_search);
        mTvCurrentCity = (TextView) findViewById(R.id.tv_current_city);
        mLvCity = (ListView) findViewById(R.id.lv_city);
        mTvEmpty = (TextView) findViewById(R.id.tv_city_empty);
    }

    @Override
    protected void initData() {
        // 城市库从assets复制到本地后再查询
        DBManager dbManager = new DBManager(this);
        // The database must be copied before queryAllCityNames reads it.
        dbManager.copyDBFile();
        mAllCities.clear();
        mAllCities.addAll(dbManager.queryAllCityNames());

        mAdapter = new ArrayAdapter<>(this, R.layout.item_city_location, R.id.tv_city_name,
                new ArrayList<>(mAllCities));
        mLvCity.setAdapter(mAdapter);
        mLvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the adapter rather than mAllCities, because after filtering the
                // positions refer to the filtered list.
                pickCity(mAdapter.getItem(position));
            }
        });
        // Shows the empty label when the city database returned no names.
        showEmpty();

        // 当前定位城市（定位成功时保存的城市名）
        final String locatedCity = (String) SharedPreferencesUtils.get(this, "map_city_name", "");
        if (TextUtils.isEmpty(locatedCity)) {
            mTvCurrentCity.setText(R.string.city_location_unknown);
            // Disabled and given no click listener, so an unknown location cannot be picked.
            mTvCurrentCity.setEnabled(false);
        } else {
            mTvCurrentCity.setText(locatedCity);
            mTvCurrentCity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickCity(locatedCity);
                }
            });
        }

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The keyword is trimmed, so a box holding only spaces shows every city.
                filter(s.toString().trim());
            }
        });
    }

    /**
     * 按名称包含关键字过滤城市列表，关键字为空时显示全部
     */
    private void filter(String keyword) {
        List<String> result = new ArrayList<>();
        for (String city : mAllCities) {
            // A case-sensitive substring match: the keyword "州" keeps both "广州" and "杭州".
            if (keyword.isEmpty() || city.contains(keyword)) {
                result.add(city);
            }
        }
        mAdapter.clear();
        mAdapter.addAll(result);
        mAdapter.notifyDataSetChanged();
        // Refreshes the empty label after each filter.
        showEmpty();
    }

    private void showEmpty() {
        mTvEmpty.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 把选中的城市返回给首页
     */
    private void pickCity(String city) {
        Intent data = new Intent();
        data.putExtra("picked_city", city);
        // The caller reads the chosen name from the picked_city extra.
        setResult(RESULT_OK, data);
        finish();
    }
}
