/*
 * Lets the user pick five profile values (profession, education, income, hobby, frequency) and
 * sends them to the server. initData fetches the option lists, initLiits copies their descriptions
 * into five string lists, and initSpinner shows any values already on file and enables submit.
 * Tapping one of the five text views stores its index in mClickPosition and opens a drop-down over
 * the matching list. Choosing an item writes its text into that view and its id into
 * mPerfectUserRequest, which submitData posts once at least one id is non-zero.
 */
package com.norbevan.vcytravel.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.utils.ToastUtils;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.RentalApplication;
import com.norbevan.vcytravel.adapter.PerfectUserInfoAdapter;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.PerfectUserRequest;
import com.norbevan.vcytravel.net.request.UserRequest;
import com.norbevan.vcytravel.net.result.UserPerfectBean;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 完善个人信息界面
 */

public class PerfectActivity extends BaseActivity {
    // 以下控件由 PerfectActivity$$ViewBinder 绑定
    TextView mSpinner1;
    /**
     * These fields are package-private because the generated binder in the same package assigns
     * them directly; private fields could not be set from there.
     */
    TextView mSpinner2;
    TextView mSpinner3;
    TextView mSpinner4;
    TextView mSpinner5;

    /**
     * Arrow icons beside the five text views, in the same order; updateJianTou swaps their
     * backgrounds to show which drop-down is open.
     */
    ImageView mImageDown1;
    ImageView mImageDown2;
    ImageView mImageDown3;
    ImageView mImageDown4;
    ImageView mImageDown5;

    /**
     * Disabled in initData and enabled only by initSpinner after a successful fetch, so on a fetch
     * error it stays disabled and only a toast appears.
     */
    RelativeLayout mLayoutBtnSubmit;

    // 保存选择控件的位置
    private int mClickPosition = 0;

    // 弹窗
    private PopupWindow mTitlePopupWindow;
    // 弹窗页面
    private LinearLayout mLinearLayout;
    // 弹窗的ListView
    private ListView mListTitleView;

    // Adapter
    private PerfectUserInfoAdapter mAdapterPerfect;

    // 用户信息列表
    private UserPerfectBean mUserPerfectBean;

    /**
     * Holds the five chosen ids, where 0 means no choice. It starts all zero, is prefilled by
     * initSpinner and is updated by item taps in the popup.
     */
    private PerfectUserRequest mPerfectUserRequest;

    // 职业
    private ArrayList<String> mProfessionList = new ArrayList<>();
    // 学历
    private ArrayList<String> mEducationList = new ArrayList<>();
    // 活跃度
    private ArrayList<String> mFrequencyList = new ArrayList<>();
    // 兴趣爱好
    private ArrayList<String> mHobbyList = new ArrayList<>();
    // 收入
    private ArrayList<String> mIncomeList = new ArrayList<>();

    @Override
    protected void initView() {
        // The layout is set before ButterKnife.bind so the binder can find the ids; initData then
        // relies on these fields being set.
        setContentView(R.layout.act_perfect_user_info);
        ButterKnife.bind(this);
        initToolBar(getString(R.string.perfect_user_info_title));
        setToolbarBackground(getResources().getColor(R.color.white));
    }

    @Override
    protected void initData() {
        mLayoutBtnSubmit.setEnabled(false);
        // All five ids start at 0, the value checkIsUpdate treats as unset.
        mPerfectUserRequest = new PerfectUserRequest(ServerApi.USER_ID, ServerApi.TOKEN, 0, 0, 0, 0, 0);
        UserRequest mUserRequest = new UserRequest(ServerApi.USER_ID, ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.GET_PERFECT_USER_INFO_LIST, mUserRequest, new JsonCallback<UserPerfectBean>(UserPerfectBean.class) {
            @Override
            public void onSuccess(UserPerfectBean userPerfectBean, Call call, Response response) {
                mUserPerfectBean = userPerfectBean;
                // The five lists are filled only here, so before this callback runs any popup
                // opens over an empty list.
                initLiits();
            }

            @Override
            public void onErrors(String errNo, String msg) {
                ToastUtils.showToast(PerfectActivity.this, msg);
            }
        });
        // Listeners are attached right away, not after the fetch, so the text views can be tapped
        // while the lists are still loading.
        initListener();
    }

    /**
     * The five handlers differ only in index and list: 0 profession, 1 education, 2 income, 3
     * hobby, 4 frequency. The index must be stored before the popup opens, because the item
     * handler and updateJianTou read it later.
     */
    private void initListener() {
        mSpinner1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickPosition = 0;
                initTitlePopupWindow(mProfessionList);
                openTitlePopupWindow(v);
                updateJianTou(true);
            }
        });

        mSpinner2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickPosition = 1;
                initTitlePopupWindow(mEducationList);
                openTitlePopupWindow(v);
                updateJianTou(true);
            }
        });

        mSpinner3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickPosition = 2;
                initTitlePopupWindow(mIncomeList);
                openTitlePopupWindow(v);
                updateJianTou(true);
            }
        });

        mSpinner4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickPosition = 3;
                initTitlePopupWindow(mHobbyList);
                openTitlePopupWindow(v);
                updateJianTou(true);
            }
        });

        mSpinner5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickPosition = 4;
                initTitlePopupWindow(mFrequencyList);
                openTitlePopupWindow(v);
                updateJianTou(true);
            }
        });

        mLayoutBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkIsUpdate()) {
                    submitData();
                } else {
                    ToastUtils.showToast(PerfectActivity.this, "您还没有做任何修改！");
                }
            }
        });
    }

    /**
     * With true, only the arrow matching mClickPosition is flipped, and values outside 0..4 change
     * nothing. With false, all five are reset, which covers whichever one was flipped.
     */
    private void updateJianTou(boolean isOpen) {
        if (isOpen) {
            // 更改箭头方向
            switch (mClickPosition) {
                case 0:
                    mImageDown1.setBackgroundResource(R.mipmap.icon_pull_down_fan);
                    break;
                case 1:
                    mImageDown2.setBackgroundResource(R.mipmap.icon_pull_down_fan);
                    break;
                case 2:
                    mImageDown3.setBackgroundResource(R.mipmap.icon_pull_down_fan);
                    break;
                case 3:
                    mImageDown4.setBackgroundResource(R.mipmap.icon_pull_down_fan);
                    break;
                case 4:
                    mImageDown5.setBackgroundResource(R.mipmap.icon_pull_down_fan);
                    break;
            }
        } else {
            mImageDown1.setBackgroundResource(R.mipmap.icon_pull_down);
            mImageDown2.setBackgroundResource(R.mipmap.icon_pull_down);
            mImageDown3.setBackgroundResource(R.mipmap.icon_pull_down);
            mImageDown4.setBackgroundResource(R.mipmap.icon_pull_down);
            mImageDown5.setBackgroundResource(R.mipmap.icon_pull_down);
        }
    }

    /**
     * Returns true when any of the five ids is non-zero. initSpinner copies saved ids into the
     * request, so a user with saved values passes even without changes; a saved education id of 3
     * alone makes this true.
     */
    private boolean checkIsUpdate() {
        if (mPerfectUserRequest.getEducationId() != 0 || mPerfectUserRequest.getFrequencyId() != 0 || mPerfectUserRequest.getHobbyId() != 0 || mPerfectUserRequest.getIncomeId() != 0 || mPerfectUserRequest.getProfessionId() != 0) {
            return true;
        }
        return false;
    }

    private void submitData() {
        // The response arrives as a generic Object and is reparsed as JSON from its toString form.
        mNetManager.getData(ServerApi.Api.PUSH_PERFECT_USER_INFO_LIST, mPerfectUserRequest, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                try {
                    JSONObject object = new JSONObject(o.toString());
                    // getInt throws JSONException if the key is missing or not numeric. That
                    // exception is caught below, so the toast and finish still run.
                    int isPerfect = object.getInt("isPerfect");
                    if(isPerfect==1){
                        // Only when isPerfect is 1 is the "isPerfect" broadcast handed to the
                        // application's runOnMainThread with 500L. finish() below is called right
                        // after this scheduling, not after the broadcast is sent.
                        RentalApplication.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent("isPerfect");
                                sendBroadcast(intent);
                            }
                        },500L);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ToastUtils.showToast(PerfectActivity.this, "保存用户信息成功");
                // Closes the screen after any successful response, whether or not the JSON could
                // be read.
                finish();
            }

            @Override
            public void onErrors(String errNo, String msg) {
                ToastUtils.showToast(PerfectActivity.this, msg);
            }
        });
    }

    /**
     * Copies each server list's descriptions in server order, so index i in a string list and
     * index i in the matching bean list are the same entry. The popup's item handler relies on
     * this to map a tapped row to an id. The lists are appended to, not replaced, so they would
     * grow if this ran twice.
     */
    private void initLiits() {
        // 教育集合
        for (UserPerfectBean.EducationListBean itemEducationList : mUserPerfectBean.getEducationList()) {
            mEducationList.add(itemEducationList.getDescription());
        }
        // 活跃度集合
        for (UserPerfectBean.FrequencyListBean itemFrequencyList : mUserPerfectBean.getFrequencyList()) {
            mFrequencyList.add(itemFrequencyList.getDescription());
        }
        // 兴趣爱好集合
        for (UserPerfectBean.HobbyListBean itemHobbyList : mUserPerfectBean.getHobbyList()) {
            mHobbyList.add(itemHobbyList.getDescription());
        }
        // 收入
        for (UserPerfectBean.IncomeListBean itemIncomeList : mUserPerfectBean.getIncomeList()) {
            mIncomeList.add(itemIncomeList.getDescription());
        }
        // 职业
        for (UserPerfectBean.ProfessionListBean itemProfessionList : mUserPerfectBean.getProfessionList()) {
            mProfessionList.add(itemProfessionList.getDescription());
        }

        initSpinner();
    }

    /**
     * For each category with a non-empty saved name, shows that name and stores its id in the
     * request. A null or empty name leaves the view's default text and the id at 0.
     */
    private void initSpinner() {
        if (!TextUtils.isEmpty(mUserPerfectBean.getFilledList().getProfessionName())) {
            mSpinner1.setText(mUserPerfectBean.getFilledList().getProfessionName());
            mPerfectUserRequest.setProfessionId(mUserPerfectBean.getFilledList().getProfessionId());
        }
        if (!TextUtils.isEmpty(mUserPerfectBean.getFilledList().getEducationName())) {
            mSpinner2.setText(mUserPerfectBean.getFilledList().getEducationName());
            mPerfectUserRequest.setEducationId(mUserPerfectBean.getFilledList().getEducationId());
        }
        if (!TextUtils.isEmpty(mUserPerfectBean.getFilledList().getIncomeName())) {
            mSpinner3.setText(mUserPerfectBean.getFilledList().getIncomeName());
            mPerfectUserRequest.setIncomeId(mUserPerfectBean.getFilledList().getIncomeId());
        }
        if (!TextUtils.isEmpty(mUserPerfectBean.getFilledList().getHobbyName())) {
            mSpinner4.setText(mUserPerfectBean.getFilledList().getHobbyName());
            mPerfectUserRequest.setHobbyId(mUserPerfectBean.getFilledList().getHobbyId());
        }
        if (!TextUtils.isEmpty(mUserPerfectBean.getFilledList().getFrequencyName())) {
            mSpinner5.setText(mUserPerfectBean.getFilledList().getFrequencyName());
            mPerfectUserRequest.setFrequencyId(mUserPerfectBean.getFilledList().getFrequencyId());
        }

        mLayoutBtnSubmit.setEnabled(true);
    }

    /**
     * 点击出现popWindow
     *
     * @param list 需要展示的数据集合
     */
    private void initTitlePopupWindow(ArrayList<String> list) {
        // 页面视图
        View contentView = null;
        // The content view, its ListView and the item handler are created only when no popup
        // exists. onDismiss nulls mTitlePopupWindow, so each opening after a dismiss inflates a
        // fresh view.
        if (mTitlePopupWindow == null) {
            contentView = LayoutInflater.from(this).inflate(R.layout.layout_perfect_user_info_pop_up_window, null);
            mLinearLayout = (LinearLayout) contentView.findViewById(R.id.ll_pop);
            mListTitleView = (ListView) contentView.findViewById(R.id.pop_up_window_list_stack_room_title_view);

            mListTitleView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // mClickPosition is read at tap time, so it selects the category that opened
                    // this popup. position indexes both the string list and the bean list: tapping
                    // row 2 for income sets mSpinner3 to mIncomeList.get(2) and the income id to
                    // getIncomeList().get(2).getId().
                    switch (mClickPosition) {
                        case 0:
                            mSpinner1.setText(mProfessionList.get(position));
                            mPerfectUserRequest.setProfessionId(mUserPerfectBean.getProfessionList().get(position).getId());
                            break;
                        case 1:
                            mSpinner2.setText(mEducationList.get(position));
                            mPerfectUserRequest.setEducationId(mUserPerfectBean.getEducationList().get(position).getId());
                            break;
                        case 2:
                            mSpinner3.setText(mIncomeList.get(position));
                            mPerfectUserRequest.setIncomeId(mUserPerfectBean.getIncomeList().get(position).getId());
                            break;
                        case 3:
                            mSpinner4.setText(mHobbyList.get(position));
                            mPerfectUserRequest.setHobbyId(mUserPerfectBean.getHobbyList().get(position).getId());
                            break;
                        case 4:
                            mSpinner5.setText(mFrequencyList.get(position));
                            mPerfectUserRequest.setFrequencyId(mUserPerfectBean.getFrequencyList().get(position).getId());
                            break;
                    }
                    // Dismissing fires onDismiss, which resets the arrows and clears the popup and
                    // adapter.
                    closePopupWindow();
                }
            });
        }

        // The adapter is built over the list passed in. onDismiss nulls it, so the next opening
        // builds one for the newly chosen category.
        if (mAdapterPerfect == null) {
            mAdapterPerfect = new PerfectUserInfoAdapter(PerfectActivity.this, list);
            mListTitleView.setAdapter(mAdapterPerfect);
        }


        //创建PopupWindow
        mTitlePopupWindow = new PopupWindow(contentView,
                // 宽度
                WindowManager.LayoutParams.WRAP_CONTENT,
                // 高度
                WindowManager.LayoutParams.WRAP_CONTENT);
        // 获取焦点
        mTitlePopupWindow.setFocusable(true);
        // 点击空白处时，隐藏掉pop窗口
        mTitlePopupWindow.setOutsideTouchable(true);

        //点背景
        mTitlePopupWindow.setBackgroundDrawable(new BitmapDrawable());

        // 监听
        mTitlePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing both references here is what lets the next tap rebuild the popup and
                // adapter for another category.
                mAdapterPerfect = null;
                mTitlePopupWindow = null;
                updateJianTou(false);
            }
        });
    }

    /**
     * 显示popupWindow
     *
     * @param v 需要参照的组件
     */
    private void openTitlePopupWindow(View v) {
        // Does nothing if no popup has been built.
        if (mTitlePopupWindow != null) {
            // 把PopWindow依赖在自己空间的底部
            mTitlePopupWindow.showAsDropDown(v);
        }
    }

    /**
     * 关闭popupWindow
     */
    private void closePopupWindow() {
        // The isShowing check means dismiss, and with it onDismiss, runs only for a window that is
        // on screen.
        if (mTitlePopupWindow != null && mTitlePopupWindow.isShowing()) {
            mTitlePopupWindow.dismiss();
        }
    }
}
