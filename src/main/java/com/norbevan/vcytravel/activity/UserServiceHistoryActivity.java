/*
 * Shows the user's service history as a paged list with pull-to-refresh and load-more, and opens a
 * detail screen for a tapped entry. mPageIndex is shared by the two list listeners, onResume and
 * the request callbacks: refresh and onResume reset it to 0, load-more adds one, and
 * initHistoryList sends it as the page number. A reply for page 0 replaces the list and shows or
 * hides the empty layout. A reply for a later page appends, or marks the list as having no more
 * data when it comes back empty.
 */
package com.norbevan.vcytravel.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.utils.ToastUtils;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.adapter.AskHistoryAdapter;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.PageRequest;
import com.norbevan.vcytravel.net.result.AskHelpHistoryBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class UserServiceHistoryActivity extends BaseActivity {

  /**
   * Zero-based page number for the next request; a failed load-more moves it back by one.
   */
  private int mPageIndex = 0;

  /**
   * Backing list handed to AskHistoryAdapter; it is changed in place and then followed by
   * notifyDataSetChanged so the adapter shows the new contents.
   */
  private List<AskHelpHistoryBean.HistoryBean> mListHistory = new ArrayList<>();
  private LRecyclerViewAdapter mLuRecyclerViewAdapter;
  private AskHistoryAdapter mAdapterAskHistory;
  @BindView(R.id.rvList) LRecyclerView mRvList;
  @BindView(R.id.no_order_layout) RelativeLayout mLayoutEmpty;

  @Override protected void initView() {
    setContentView(R.layout.act_ask_help_history);
    ButterKnife.bind(this);
  }

  @Override protected void initData() {
    initToolBar("服务历史");
    LinearLayoutManager layoutManager = new LinearLayoutManager(UserServiceHistoryActivity.this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    mRvList.setLayoutManager(layoutManager);
    mRvList.setOnRefreshListener(new OnRefreshListener() {
      @Override public void onRefresh() {
        mPageIndex = 0;
        initHistoryList();
      }
    });
    mRvList.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override public void onLoadMore() {
        mPageIndex++;
        initHistoryList();
      }
    });

    mAdapterAskHistory = new AskHistoryAdapter(UserServiceHistoryActivity.this, mListHistory);
    // LRecyclerView gets the wrapping adapter, while item clicks and data change notices go
    // through the inner AskHistoryAdapter.
    mLuRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapterAskHistory);
    mRvList.setAdapter(mLuRecyclerViewAdapter);
    mRvList.setHeaderViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
    mRvList.setFooterViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
    mRvList.setFooterViewHint(getString(R.string.lrv_loading), getString(R.string.lrv_load_end),
        getString(R.string.lrv_load_fail));

    mAdapterAskHistory.setOnItemClickListener(new AskHistoryAdapter.OnItemClickListener() {
      @Override public void onItemClick(View view, int position) {
        Bundle bundle=new Bundle();
        // The order id is passed as "id". openWindow is added only for entries whose isEvaluation
        // is 0, and the detail screen then opens its rating popup.
        bundle.putInt("id",mListHistory.get(position).getWishAngleServiceOrderId());
        if (mListHistory.get(position).getIsEvaluation()==0){
          bundle.putBoolean("openWindow",true);
        }

        startActivity(UserServiceHistoryDetailActivity.class,bundle);

      }
    });
  }

  /**
   * Reloading page 0 on every resume makes changes made on the detail screen show up on return,
   * and it also performs the first load.
   */
  @Override protected void onResume() {
    super.onResume();
    mPageIndex = 0;
    initHistoryList();
  }

  private void initHistoryList() {
    // Copies the page at send time, because a refresh or another load-more can change mPageIndex
    // before the reply arrives. Both callbacks decide from this copy.
    final int requestedPage = mPageIndex;
    PageRequest mPageRequest =
        new PageRequest(ServerApi.USER_ID, ServerApi.TOKEN, String.valueOf(mPageIndex));
    mNetManager.getData(ServerApi.Api.GET_ASK_HELP_HISTORY_LIST, mPageRequest,
        new JsonCallback<AskHelpHistoryBean>(AskHelpHistoryBean.class) {
          @Override public void onSuccess(AskHelpHistoryBean reBean, Call call, Response response) {
            if (requestedPage == 0) {
              mListHistory.clear();
              if (reBean.getData() != null) {
                mListHistory.addAll(reBean.getData());
              }
              if (reBean.getData() == null || reBean.getData().size() == 0) {
                mLayoutEmpty.setVisibility(View.VISIBLE);
              } else {
                mLayoutEmpty.setVisibility(View.GONE);
              }
            } else {
              if (reBean.getData() != null && reBean.getData().size() > 0) {
                mListHistory.addAll(reBean.getData());
              } else {
                mRvList.setNoMore(true);
              }
            }
            mAdapterAskHistory.notifyDataSetChanged();
            // Called in both callbacks so that the refresh header or load-more footer stops
            // loading either way.
            mRvList.refreshComplete(10);
          }

          @Override public void onErrors(String returnCode, String message) {
            ToastUtils.showToast(UserServiceHistoryActivity.this, message);
            // Rolls back only a failed load-more, and only when no newer action has moved
            // mPageIndex. Example: page 2 fails while mPageIndex is still 2, so it drops to 1 and
            // the next load-more asks for page 2 again. If a refresh has already reset it to 0, it
            // stays 0.
            if (requestedPage > 0 && mPageIndex == requestedPage) {
              mPageIndex--;
            }
            mRvList.refreshComplete(10);
          }
        });
  }
}
