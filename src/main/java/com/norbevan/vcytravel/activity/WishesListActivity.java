/*
 * Lists wishes of one type, passed as the intent extra type, in a paged list with pull-to-refresh
 * and load-more. initView picks the toolbar title from the type and wires up the LRecyclerView.
 * Each refresh resets page to 0 and each load-more increments it, and both call getList. getList
 * requests that page and then either replaces the list contents (page 0) or appends to the list
 * kept in wishBean. onResume calls refresh on the list each time the screen comes back.
 */
package com.norbevan.vcytravel.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.utils.ToastUtils;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.adapter.WishesAdapter;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.WishesListRequest;
import com.norbevan.vcytravel.net.result.WishesBean;
import com.norbevan.vcytravel.net.result.WishesListBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

//许愿列表
public class WishesListActivity extends BaseActivity {

    private String type;
    private String title;

    @BindView(R.id.no_order_layout)
    RelativeLayout noOrderLayout;
    @BindView(R.id.rl_no_login)
    RelativeLayout rlNoLogin;
    @BindView(R.id.tv_hint)
    TextView tv_hint;
    @BindView(R.id.ll_image_back)
    LinearLayout llImageBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.rvList)
    LRecyclerView mRvList;

    private WishesAdapter adapter;
    private LRecyclerViewAdapter mLuRecyclerViewAdapter;

    /**
     * Index of the last requested page, starting at 0. getList lowers it again when a later page
     * fails.
     */
    private int page = 0;
    private boolean isOnHidden = false;
    /**
     * Holds the page-0 result. Later pages are appended to its data list, so it builds up every
     * loaded item.
     */
    private WishesListBean wishBean;
    private List<WishesBean> mList = new ArrayList<>();


    @Override
    protected void initView() {

        setContentView(R.layout.activity_list_wishes_rewards);
        ButterKnife.bind(this);

        // Types A, B and C pick the toolbar title. Any other value sets no title here, but it is
        // still passed to the adapter and to each request.
        type = getIntent().getExtras().getString("type");
        // 根据类型设置标题
        switch (type) {

            case "A":

                initToolBar(getResources().getString(R.string.wish_details));

                break;
            case "B":

                initToolBar(getResources().getString(R.string.diya_details));

                break;
            case "C":

                initToolBar(getResources().getString(R.string.jiangli_details));

                break;

        }


        LinearLayoutManager layoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        mRvList.setLayoutManager(layoutManager);
        adapter = new WishesAdapter(this,type);
        mLuRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mRvList.setAdapter(mLuRecyclerViewAdapter);

        mRvList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always starts again from the first page, and the page-0 reply replaces
                // any pages appended before.
                page = 0;
                getList(page, type);
            }
        });

        mRvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: after pages 0 and 1 are loaded, the next load-more asks for page 2.
                page = page + 1;
                getList(page, type);
            }
        });

        // 设置头部加载颜色
        mRvList.setHeaderViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
        // 设置尾部加载颜色
        mRvList.setFooterViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
        // 设置尾部加载文字提示
        mRvList.setFooterViewHint(getString(R.string.lrv_loading), getString(R.string.lrv_load_end), getString(R.string.lrv_load_fail));


    }

    @Override
    protected void initData() {

    }


    /**
     * The page parameter is captured by the callback, so each reply is handled by the page it was
     * requested for, not by the field's current value.
     */
    public void getList(final int page, String type) {

        WishesListRequest request = new WishesListRequest(ServerApi.USER_ID, ServerApi.TOKEN,type,page);
        mNetManager.getData(ServerApi.Api.GET_WISHES_LIST, request, new JsonCallback<WishesListBean>(WishesListBean.class) {
            @Override
            public void onSuccess(WishesListBean wishBean, Call call, Response response) {

                // Page 0 replaces the stored result. A null or empty reply shows the no-order
                // layout and hides the list.
                if (page == 0) {

                    WishesListActivity.this.wishBean = wishBean;

                    if (wishBean == null || wishBean.getData() == null || wishBean.getData().size() <= 0) {

                        noOrderLayout.setVisibility(View.VISIBLE);
                        mRvList.setVisibility(View.GONE);

                    } else {

                        noOrderLayout.setVisibility(View.GONE);
                        mRvList.setVisibility(View.VISIBLE);

                        adapter.setData(wishBean.getData());

                    }

                } else {

                    // An empty later page tells the list there is no more to load; the page field
                    // keeps the value just requested.
                    if (wishBean == null || wishBean.getData() == null || wishBean.getData().size() <= 0) {

                        mRvList.setNoMore(true);

                    } else {

                        // Appends the new items to the page-0 result's list and hands the whole
                        // list back to the adapter.
                        WishesListActivity.this.wishBean.getData().addAll(wishBean.getData());
                        adapter.setData(WishesListActivity.this.wishBean.getData());

                    }

                }

                // Ends the list's loading state on every success path, as the error path does
                // below.
                mRvList.refreshComplete(10);


            }

            @Override
            public void onErrors(String code, String message) {
                ToastUtils.showToast(WishesListActivity.this, message);
                // Rolls the counter back only when the failed request is still the latest one. For
                // example, if page 2 fails while the field is 2, it returns to 1, so the next
                // load-more asks for page 2 again. Page 0 is never lowered.
                if (page > 0 && WishesListActivity.this.page == page) {
                    WishesListActivity.this.page = page - 1;
                }
                mRvList.refreshComplete(10);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads each time the screen returns to the foreground, not just on its first start.
        mRvList.refresh();

    }

}
