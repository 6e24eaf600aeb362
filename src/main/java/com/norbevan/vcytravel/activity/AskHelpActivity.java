/*
 * Shows a grid of help service types fetched from the server and opens AngelListActivity for the
 * chosen type. initData sets up the toolbar, whose right-hand text opens the service history. It
 * then starts the list request and registers the grid click handler. Items whose isVisible is 0
 * only show a toast.
 */
package com.norbevan.vcytravel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.utils.ToastUtils;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.adapter.AskHelpAdapter;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.UserRequest;
import com.norbevan.vcytravel.net.result.AskHelpBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 寻求帮助页面
 * */
public class AskHelpActivity extends BaseActivity{

    /**
     * Package-visible so the generated binder can set them during ButterKnife.bind in initView.
     */
    GridView mGridView;
    Button mTextBtnToAsk;

    private AskHelpAdapter mAdapterAskHelp;
    /**
     * Backs the adapter directly. The adapter is built on this same list, and click positions
     * index into it.
     */
    private List<AskHelpBean.WishListBean> mListWishBean = new ArrayList<>();

    /**
     * Stays -1 until a visible item is chosen. It then holds that item's id.
     */
    private int mSelectType=-1;

    @Override
    protected void initView() {
        setContentView(R.layout.act_ask_help);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        initToolBar("寻求帮助");
        setToolbarRightTv("服务历史", R.color.master_color);
        initInfo();
        // The listener is attached after setToolbarRightTv has given tv_right its text.
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(UserServiceHistoryActivity.class);
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AskHelpBean.WishListBean bean = mListWishBean.get(position);
                if(bean.getIsVisible()==0){
                    ToastUtils.showToast(AskHelpActivity.this,"当前服务暂未开放，敬请期待");
                }else {
                    mSelectType = bean.getId();
                    Bundle bundle = new Bundle();
                    // The chosen id is passed to AngelListActivity under the key serviceType.
                    bundle.putInt("serviceType",mSelectType);
                    startActivity(AngelListActivity.class,bundle);
                }
            }
        });
    }

    private void initInfo() {
        UserRequest request = new UserRequest(ServerApi.USER_ID, ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.GET_ASK_HELP_TYPE_LIST, request, new JsonCallback<AskHelpBean>(AskHelpBean.class) {
            @Override
            public void onSuccess(AskHelpBean result, Call call, Response response) {
                // Results are appended to the existing list rather than replacing it, and initData
                // issues this request only once.
                mListWishBean.addAll(result.getWishList());
                // The adapter is created only on the first success and reused after that.
                if (mAdapterAskHelp==null){
                    mAdapterAskHelp = new AskHelpAdapter(AskHelpActivity.this,mListWishBean);
                }
                mGridView.setAdapter(mAdapterAskHelp);
            }

            @Override
            public void onErrors(String errCode, String msg) {
                ToastUtils.showToast(AskHelpActivity.this, msg);
            }
        });

    }
}
