/*
 * Lists the discount offers passed in the launching intent and returns the one the user taps to
 * the activity that started this screen. initData sets the title, reads the list and hands it to
 * UsableDiscountAdapter. On a tap, it puts the chosen offer and its position into the result and
 * finishes.
 */
package com.norbevan.vcytravel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.adapter.UsableDiscountAdapter;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.result.LongOrderDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 长租优惠活动
 */

public class UsableDiscountActivity extends BaseActivity {

    ListView mListView;
    private List<LongOrderDetailBean.ListChangeDiscountBean> mListChangeDiscountBeans = new ArrayList<>();
    private UsableDiscountAdapter mAdapterDiscount;

    @Override
    protected void initView() {
        setContentView(R.layout.common_list_view);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        initToolBar("优惠活动");

        // The serialized extra under the key list replaces the empty list from the field. The
        // adapter and the click handler share this one list, so a tapped position indexes the item
        // shown.
        mListChangeDiscountBeans = (List<LongOrderDetailBean.ListChangeDiscountBean>) getIntent().getExtras().getSerializable("list");


        //设置数据源
        mAdapterDiscount = new UsableDiscountAdapter(UsableDiscountActivity.this, mListChangeDiscountBeans, true);
        mListView.setAdapter(mAdapterDiscount);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                LongOrderDetailBean.ListChangeDiscountBean bean = mListChangeDiscountBeans.get(position);//得到元素
                //返回数据
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean",bean);
                bundle.putInt("position",position);
                intent.putExtras(bundle);
                // Result code 1 is used, not RESULT_OK, so the caller must test for 1 to pick up
                // bean and position.
                setResult(1,intent);
                finish();
            }
        });

    }
}
