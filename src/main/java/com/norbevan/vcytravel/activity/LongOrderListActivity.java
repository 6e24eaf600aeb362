/*
 * Shows one of two order lists, hourly or long-term, as two swipeable pages (renting and finished)
 * under a tab strip. initView picks the page fragments from the "tag" intent extra and wires them
 * into the pager with fixed titles. It also reports an analytics event for the page shown at start
 * and for each page selected later. initData makes the toolbar's right icon open the invoice list,
 * and a helper builds a dialog that offers invoicing or reimbursement.
 */
package com.norbevan.vcytravel.activity;

import android.app.AlertDialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.adapter.ViewPagerAdapter;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.constants.Constant;
import com.norbevan.vcytravel.fragment.LongOrderFinishedFragment;
import com.norbevan.vcytravel.fragment.LongOrderRentingFragment;
import com.norbevan.vcytravel.fragment.OrderFinishedFragment;
import com.norbevan.vcytravel.fragment.OrderRentingFragment;

import java.util.ArrayList;
import java.util.List;

/*订单列表（时租/长租）*/
public class LongOrderListActivity extends BaseActivity {

    private int currentItem;
    private List<Fragment> fragmentList;

    TabLayout sliding_tabs;
    ViewPager order_viewpager;
    private String tag;
    /**
     * Titles match the fragment list built in initView by position: index 0 is the renting page
     * and index 1 the finished page. These are the same indexes that setUmeng reports.
     */
    private String[] mTitles = {"租用中", "已完结"};

    @Override
    protected void initView() {
        setContentView(R.layout.act_new_order);
        ButterKnife.bind(this);
        // The tag chooses the page set: "hour" loads the hourly order fragments under the order
        // title, and "long" loads the long-term ones. Both lists have two entries in the
        // renting-then-finished order that mTitles and setUmeng assume.
        tag = getIntent().getExtras().getString("tag");
        if (Constant.IS_SHOW_INVOICE_ICON == 1) {
            setToolbarRightImg(R.mipmap.ic_draw_a_bill);
        }
        switch (tag) {
            case "hour":
                initToolBar(getString(R.string.fragment_order));
                fragmentList = new ArrayList<>();
                fragmentList.add(OrderRentingFragment.newInstance());
                fragmentList.add(OrderFinishedFragment.newInstance());
                break;
            case "long":
                initToolBar(getString(R.string.long_order));
                fragmentList = new ArrayList<>();
                fragmentList.add(LongOrderRentingFragment.newInstance());
                fragmentList.add(LongOrderFinishedFragment.newInstance());
                break;
            default:
                break;
        }
        order_viewpager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragmentList, mTitles));
        order_viewpager.setCurrentItem(0);
        // The tab strip is filled from the pager's adapter, so the adapter has to be set before
        // this call.
        sliding_tabs.setupWithViewPager(order_viewpager);
        // After setCurrentItem(0) this reads 0. Opening the screen therefore logs the renting-page
        // event once, even though no page change fired.
        currentItem = order_viewpager.getCurrentItem();
        setUmeng(currentItem);
        order_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentItem = position;
                setUmeng(currentItem);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Maps a page index to its analytics event; any index other than 0 or 1 logs nothing.
     */
    private void setUmeng(int index) {
        switch (index) {
            case 0:
                MobclickAgent.onEvent(this, "btn_sidebar_order_rent");
                break;
            case 1:
                MobclickAgent.onEvent(this, "btn_sidebar_order_finished");
                break;
            default:
                break;
        }
    }


    @Override
    protected void initData() {
        // The click listener is attached whether or not the invoice icon was shown above based on
        // IS_SHOW_INVOICE_ICON.
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(InvoiceListActivity.class);
            }
        });
    }


    private void reimbursementOrInvoice() {
        RelativeLayout viewCustom = (RelativeLayout) LayoutInflater.from(LongOrderListActivity.this).inflate(R.layout.custom_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        // The custom layout is placed after show() because AlertDialog installs its own content
        // when first shown, which would replace a view set earlier.
        window.setContentView(viewCustom);
        TextView dialogText = (TextView) viewCustom.findViewById(R.id.tv_dialog_message);

        Button btnCancel = (Button) viewCustom.findViewById(R.id.dialog_cancel);
        Button btnSure = (Button) viewCustom.findViewById(R.id.dialog_ok);
        ImageView ivTitle = (ImageView) viewCustom.findViewById(R.id.iv_dialog_title);
        // The dialog's OK and cancel buttons are relabelled. OK opens the invoice list, and
        // cancel, restyled in the main colour, opens reimbursement; either choice also closes the
        // dialog.
        btnSure.setText("开发票");
        btnCancel.setText("去报销");
        btnCancel.setBackgroundResource(R.color.master_color);
        btnCancel.setTextColor(getResources().getColor(R.color.white));
        ivTitle.setImageResource(R.mipmap.ic_laugh_d);
        dialogText.setText("请选择您想要的操作");
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(InvoiceListActivity.class);
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ReimbursementActivity.class);
                dialog.dismiss();
            }
        });
    }

}
