/*
 * Shows a bottom-sheet rating dialog with rating bars for the app, the car and the service, a
 * feedback box and a grid of tags. The car rating chooses the grid's tag list, five stars the good
 * list and anything lower the bad list. Tapping a tag toggles it and updates the comma-separated
 * id string mEvaLabel. setData must fill both lists before the car rating changes. Commit and
 * dismiss post COMMIT_EVALUATE with a CommonDetailsBean or DISMISS_EVALUATE on EventBus rather
 * than closing the dialog here.
 */
package com.norbevan.vcytravel.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garsanex.utils.ToastUtils;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.adapter.EvaluateGridAdapter;
import com.norbevan.vcytravel.net.result.CommonDetailsBean;
import com.norbevan.vcytravel.net.result.EvaluationGrid;
import com.norbevan.vcytravel.net.result.EvaluationGridBean;
import com.norbevan.vcytravel.net.result.MessageEvent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 评价界面
 */

public class EvaluateFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    // 总体描述
    private float appStart = 0;
    // 车辆描述
    private float carStart = 0;
    // 服务态度
    private float serviceStart = 0;

    // 留言描述
    private String desc = "";

    @BindView(R.id.rb_app)
    RatingBar rbApp;
    @BindView(R.id.tv_app)
    TextView tvApp;
    @BindView(R.id.rb_car)
    RatingBar rbCar;
    @BindView(R.id.tv_car)
    TextView tvCar;
    @BindView(R.id.rb_service)
    RatingBar rbService;
    @BindView(R.id.tv_service)
    TextView tvService;
    @BindView(R.id.et_feedback)
    EditText etFeedback;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.ll_evaluate)
    LinearLayout llEvaluate;
    @BindView(R.id.rl_dismiss)
    RelativeLayout rlDismiss;
    @BindView(R.id.frag_evaluation_grid)
    GridView mGridView;

    // 需要传递的订单号
    private String orderNo;
    // 评价gridview的adapter
    private EvaluateGridAdapter mAdapterEvaluation;

    private View view;

    /**
     * Set when the dialog is built in onCreateDialog and released in onDestroyView, so those two
     * must run in that order.
     */
    Unbinder unbinder;

    // 评价标签
    private String mEvaLabel = "";
    // 好评标签
    private List<EvaluationGridBean> mListGood = new ArrayList<>();
    // 中差评标签
    private List<EvaluationGridBean> mListBad = new ArrayList<>();

    /**
     * 此Fragment创建
     */
    public static EvaluateFragment newInstance() {
        // Creates an empty fragment; the tag lists stay empty until setData is called.
        return new EvaluateFragment();
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // The fragment goes on the back stack, and commitAllowingStateLoss lets it show even after
        // the host has saved its state; the returned value is the back stack entry id.
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.add(this, tag).addToBackStack(null);
        return transaction.commitAllowingStateLoss();
    }

    /**
     * 设置评价标签
     */
    public void setData(EvaluationGrid bean) {
        // Copies each tag's id and description into new beans, so the checked flag set later
        // belongs to this dialog only. Entries are appended, so a second call leaves duplicates in
        // both lists.
        for (int i = 0; i < bean.getListEvaluationGood().size(); i++) {
            EvaluationGridBean evaluationGridBean = new EvaluationGridBean();
            evaluationGridBean.setId(bean.getListEvaluationGood().get(i).getId());
            evaluationGridBean.setDescription(bean.getListEvaluationGood().get(i).getDescription());
            mListGood.add(evaluationGridBean);
        }
        for (int i = 0; i < bean.getListEvaluationBad().size(); i++) {
            EvaluationGridBean evaluationGridBean = new EvaluationGridBean();
            evaluationGridBean.setId(bean.getListEvaluationBad().get(i).getId());
            evaluationGridBean.setDescription(bean.getListEvaluationBad().get(i).getDescription());
            mListBad.add(evaluationGridBean);
        }
    }

    public interface IConfirmDialogListener {
        void onConfirmDialogPositiveListener();

        void onConfirmDialogCancelListener();
    }

    private IConfirmDialogListener getConfirmDialogListener() {
        return getDialogListener(IConfirmDialogListener.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast requires the superclass to build a BottomSheetDialog; views are bound to the
        // dialog itself before initView uses them.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setContentView(R.layout.evaluate_dialog);
        unbinder = ButterKnife.bind(this, dialog);
        initView();

        try {
            // getDeclaredField looks only at the dialog's runtime class; if it has no mBehavior
            // field, or access fails, the trace is printed and the sheet keeps its default
            // dragging.
            Field field = dialog.getClass().getDeclaredField("mBehavior");
            field.setAccessible(true);
            final BottomSheetBehavior behavior = (BottomSheetBehavior) field.get(dialog);
            behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // Any drag sets the sheet straight back to expanded, so it stays fully open
                    // while the user drags it.
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            });
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return dialog;
    }

    private void initView() {
        rlDismiss.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
        setRatingBar();

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list read here must be the one the grid is showing, which initGridInfo chose
                // by the same carStart test; position indexes straight into it.
                if (carStart >= 5) {
                    //五星评价
                    EvaluationGridBean bean = mListGood.get(position);
                    updateLabel(bean);
                } else {
                    //较低评价
                    EvaluationGridBean bean = mListBad.get(position);
                    updateLabel(bean);
                }
                mAdapterEvaluation.notifyDataSetChanged();
            }
        });
    }

    private void updateLabel(EvaluationGridBean bean) {
        if (bean.isChecked()) {
            bean.setChecked(false);
        } else {
            bean.setChecked(true);
        }
        if (bean.isChecked()) {
            // A selected id is put in front with a trailing comma: selecting 3 then 7 on an empty
            // string gives "7,3,".
            mEvaLabel = bean.getId() + "," + mEvaLabel;
        } else {
            // 取消选中时从标签串中移除该id
            String label = ("," + mEvaLabel + ",").replace("," + bean.getId() + ",", ",");
            // Removing 3 from "7,3,": wrapping gives ",7,3,,", replacing ",3," with a comma gives
            // ",7,,", and dropping the first and last characters leaves "7,". From "3" the wrapped
            // form becomes ",", length 1, so the result is empty.
            mEvaLabel = label.length() > 1 ? label.substring(1, label.length() - 1) : "";
        }
    }

    private void setRatingBar() {
        // 初始化
        rbApp.setRating(appStart);
        setStartText(appStart, tvApp);
        rbCar.setRating(carStart);
        setStartText(carStart, tvCar);
        rbService.setRating(serviceStart);
        setStartText(serviceStart, tvService);

        rbApp.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                appStart = rating;
                setStartText(appStart, tvApp);
            }
        });
        rbService.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                serviceStart = rating;
                setStartText(serviceStart, tvService);
            }
        });
        rbCar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // A new car rating clears the selected tags and drops the adapter, so initGridInfo
                // rebuilds the grid from the list matching the new rating.
                mEvaLabel = "";
                carStart = rating;
                mAdapterEvaluation = null;
                initGridInfo();
                setStartText(carStart, tvCar);
            }
        });
    }

    /**
     * 初始化gridView数据
     */
    private void initGridInfo() {
        // The car rating listener nulls the adapter first, so each rating change picks the list
        // again and resets its checked flags to match the emptied mEvaLabel; any rating below
        // five, such as 4.5, picks the bad list.
        if (mAdapterEvaluation == null) {
            if (carStart >= 5) {
                //五星评价
                for (EvaluationGridBean bean : mListGood) {
                    bean.setChecked(false);
                }
                updateGridVisibility(mListGood.size());
                mAdapterEvaluation = new EvaluateGridAdapter(getActivity(), mListGood);
            } else {
                //较低评价
                for (EvaluationGridBean bean : mListBad) {
                    bean.setChecked(false);
                }
                updateGridVisibility(mListBad.size());
                mAdapterEvaluation = new EvaluateGridAdapter(getActivity(), mListBad);
            }
        }
        mGridView.setAdapter(mAdapterEvaluation);
        mAdapterEvaluation.notifyDataSetChanged();
    }

    /**
     * 判断是否有数据
     */
    private void updateGridVisibility(int size) {
        if (size == 0) {
            mGridView.setVisibility(View.GONE);
        } else {
            mGridView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 评价等级
     */
    private void setStartText(float star, TextView tvServiceDesc) {
        // Only whole values 0 to 5 match; zero hides the text but keeps its space, and a
        // fractional rating such as 2.5 leaves the previous text and visibility unchanged.
        if (star == 0) {
            tvServiceDesc.setVisibility(View.INVISIBLE);
        } else if (star == 1) {
            tvServiceDesc.setText(getResources().getString(R.string.start1));
            tvServiceDesc.setVisibility(View.VISIBLE);
        } else if (star == 2) {
            tvServiceDesc.setText(getResources().getString(R.string.start2));
            tvServiceDesc.setVisibility(View.VISIBLE);
        } else if (star == 3) {
            tvServiceDesc.setText(getResources().getString(R.string.start3));
            tvServiceDesc.setVisibility(View.VISIBLE);
        } else if (star == 4) {
            tvServiceDesc.setText(getResources().getString(R.string.start4));
            tvServiceDesc.setVisibility(View.VISIBLE);
        } else if (star == 5) {
            tvServiceDesc.setText(getResources().getString(R.string.start5));
            tvServiceDesc.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View getView() {
        // Returns whatever setView stored, or null if it was never called, rather than the view
        // the fragment framework holds.
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public static void slideToUp(View view) {
        // Moves the view from one own height below its place up into place; fillAfter with
        // fillEnabled keeps it at the end position once the animation stops.
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);

        slide.setFillAfter(true);
        slide.setFillEnabled(true);
        view.startAnimation(slide);

        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_dismiss:
                // 关闭
                EventBus.getDefault().post(new MessageEvent("DISMISS_EVALUATE", "1"));
                break;
            case R.id.tv_commit:
                // 提交评价
                int appRating = (int) rbApp.getRating();
                int carRating = (int) rbCar.getRating();
                int serviceRating = (int) rbService.getRating();

                if (carRating == 0) {
                    ToastUtils.showToast(getActivity(), "请评价后提交~");
                } else {
                    // 判断是否可以进行评价
                    if (checkIsCanEvaluate(carRating)) {
                        // 整合评价
                        CommonDetailsBean commonDetailsBean = new CommonDetailsBean();
                        // The bean carries the truncated ratings, the feedback trimmed by
                        // checkIsCanEvaluate and the tag ids with one trailing comma removed; only
                        // the car rating must be non-zero.
                        commonDetailsBean.setCarStar(carRating);
                        commonDetailsBean.setServiceStar(serviceRating);
                        commonDetailsBean.setSoftStar(appRating);
                        commonDetailsBean.setDescription(desc);
                        commonDetailsBean.setSelectOptions(mEvaLabel);
                        EventBus.getDefault().post(new MessageEvent("COMMIT_EVALUATE", commonDetailsBean));
                    }
                }
                break;
        }
    }


    /**
     * 判断是否可以进行评价
     */
    private boolean checkIsCanEvaluate(int carRating) {
        boolean isCheckLabel = false;

        // 标签
        if (carRating < 5) {
            // Checked tags are looked for only below five stars; a five-star rating passes with or
            // without tags or text.
            for (EvaluationGridBean bean : mListBad) {
                if (bean.isChecked()) {
                    isCheckLabel = true;
                }
            }
        }

        desc = etFeedback.getText().toString().trim();
        // A rating below five needs at least one checked bad tag or non-blank feedback: four stars
        // with no tag and only spaces typed is rejected with a toast. desc is set just above, so
        // the submitted text is whatever was typed at commit.
        if ((carRating < 5) && (!isCheckLabel) && (TextUtils.isEmpty(desc))) {
            ToastUtils.showToast(getActivity(), "请选择标签或评论指出车辆的不足吧");
            return false;
        } else {
            // 如果末尾为","，则裁剪
            if (mEvaLabel.endsWith(",")) {
                // Only one trailing comma is removed, turning "7,3," into "7,3"; later toggles
                // still work because removal wraps the string in commas first.
                mEvaLabel = mEvaLabel.substring(0, mEvaLabel.length() - 1);
            }
            return true;
        }
    }
}
