/*
 * Lists the signed-in owner's cars and routes a tap on a row according to its audit state and
 * rental status. Each onResume reloads the list from the server behind a loading indicator. A
 * non-null result installs a new adapter that reads the activity's vehList field. Rows show the
 * photo, car name, plate and a coloured status label. A tap shows a toast, opens the detail screen
 * or opens the add-car screen for re-submission. The add button also opens the add-car screen,
 * with a different tag, and the back container finishes the activity.
 */
package com.norbevan.vcytravel.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.utils.ToastUtils;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.MyOwnCarListRequest;
import com.norbevan.vcytravel.net.result.MyOwnCarListBean;
import com.norbevan.vcytravel.view.MyListView;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * -----------车主占用车辆列表---------------
 */
public class OwnerOccupancyActivity extends BaseActivity {


    @BindView(R.id.lv_mycar)
    MyListView lv_mycar;
    @BindView(R.id.btn_add_car)
    Button btn_add_car;
    @BindView(R.id.ll_image_back)
    LinearLayout ll_image_back;
    private MyownCarAdapter mAdapter;
    private List<MyOwnCarListBean.VehListBean> vehList;
    private String refuseReason;
    private int whetherAudit;//1待审核，2审核通过，3审核不通过

    @Override
    protected void initView() {
        // The layout must be set before ButterKnife.bind, because binding looks the views up in
        // it. initListener comes last because it uses the bound buttons.
        setContentView(R.layout.activity_myowencarlist);
        initToolBar(getResources().getString(R.string.mycar));
        ButterKnife.bind(this);
        initListener();
    }

    @Override
    protected void initData() {

    }

    private void initListener() {
        // Both views share the activity's onClick, which tells them apart by view id.
        btn_add_car.setOnClickListener(this);
        ll_image_back.setOnClickListener(this);
    }

    /**
     * Requests the car list for ServerApi.USER_ID. It is called from onResume, so the list is
     * fetched again after returning from the add-car or detail screens.
     */
    private void getOwnCarListData() {
        LoadingUtils.getInstance().showLoading(this);
        MyOwnCarListRequest request = new MyOwnCarListRequest(ServerApi.USER_ID);
        mNetManager.getData(ServerApi.Api.VEH_OWENER_LIST, request, new JsonCallback<MyOwnCarListBean>(MyOwnCarListBean.class) {
            @Override
            public void onSuccess(MyOwnCarListBean info, Call call, Response response) {
                LoadingUtils.getInstance().stopLoading(OwnerOccupancyActivity.this);
                // Any non-null list, even an empty one, replaces vehList and the adapter. On a
                // null result the previous list and adapter stay in place. The add button is shown in
                // both branches.
                if (info != null && info.getVehList() != null) {
                    vehList = info.getVehList();
                    mAdapter = new MyownCarAdapter();
                    lv_mycar.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    btn_add_car.setVisibility(View.VISIBLE);
                } else {
                    btn_add_car.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onErrors(String code, String msg) {
                // On error the loading indicator is stopped and the server message is shown. The
                // list already on screen is left as it is.
                LoadingUtils.getInstance().stopLoading(OwnerOccupancyActivity.this);
                ToastUtils.showToast(OwnerOccupancyActivity.this, msg);
            }
        });
    }

    /**
     * Reads the activity's vehList field. It is only attached once vehList holds a non-null list.
     */
    public class MyownCarAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return vehList.size();
        }

        @Override
        public Object getItem(int position) {
            return vehList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled convertView already carries its ViewHolder in its tag. A fresh row is
            // inflated once, bound, and tagged for later reuse.
            ViewHolder viewHolder = null;
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(OwnerOccupancyActivity.this, R.layout.item_my_own_car, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }

            // The photo id value is handed to Glide as the load source, with the default image
            // shown until it arrives.
            Glide.with(OwnerOccupancyActivity.this)
                    .load(vehList.get(position).getVehiclePhotosId())
                    .placeholder(R.mipmap.bg_default_210)
                    .into(viewHolder.ivCarImg);
            viewHolder.tvCartype.setText(vehList.get(position).getCarName());
            viewHolder.tvCarnumber.setText(vehList.get(position).getVehNo());
            String vehRentStatus = vehList.get(position).getVehRentStatus();
            // Audit 1 shows a grey pending label and audit 3 a red failed label. Only audit 2
            // consults the rental status for the label.
            switch (vehList.get(position).getWhetherAudit()) {
                case 1:
                    viewHolder.carStatus.setText("待审核");
                    viewHolder.carStatus.setTextColor(getResources().getColor(R.color.text_grey));
                    break;
                case 2:
                    switch (vehRentStatus) {
                        case "UNPUB":
                            viewHolder.carStatus.setText("未发布");
                            viewHolder.carStatus.setTextColor(getResources().getColor(R.color.text_grey));
                            break;
                        case "RENT":
                            viewHolder.carStatus.setText("已租出");
                            viewHolder.carStatus.setTextColor(getResources().getColor(R.color.text_grey));
                            break;
                        case "REPAR":
                            viewHolder.carStatus.setText("维修保养");
                            viewHolder.carStatus.setTextColor(getResources().getColor(R.color.text_grey));
                            break;
                        case "SELL":
                            viewHolder.carStatus.setText("出售报废");
                            viewHolder.carStatus.setTextColor(getResources().getColor(R.color.text_grey));
                            break;
                        case "READY":
                            viewHolder.carStatus.setText("在库待租");
                            // READY is the only rental status shown in the master colour; every
                            // other audited status is grey.
                            viewHolder.carStatus.setTextColor(getResources().getColor(R.color.master_color));
                            break;
                        case "STOPPUB":
                            viewHolder.carStatus.setText("停止发布");
                            viewHolder.carStatus.setTextColor(getResources().getColor(R.color.text_grey));
                            break;
                        // An unrecognised rental status leaves the label empty.
                        default:
                            viewHolder.carStatus.setText("");
                            viewHolder.carStatus.setTextColor(getResources().getColor(R.color.text_grey));
                            break;
                    }
                    break;
                case 3:
                    viewHolder.carStatus.setText("审核未通过");
                    viewHolder.carStatus.setTextColor(getResources().getColor(R.color.red));
                    break;
            }
            // A new listener is set on every getView, so a recycled row always acts on its current
            // position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pending cars (audit 1) only show a toast.
                    if (vehList.get(position).getWhetherAudit() == 1) {
                        ToastUtils.showToast(OwnerOccupancyActivity.this, "车辆未审核,请等待审核");
                    } else if (vehList.get(position).getWhetherAudit() == 2) {
                        // For audited cars, UNPUB shows a toast, and READY, RENT and STOPPUB open
                        // the detail screen with vehId as an int. REPAR, SELL and any other status
                        // do nothing on tap.
                        if (vehList.get(position).getVehRentStatus().equals("UNPUB")) {
                            ToastUtils.showToast(OwnerOccupancyActivity.this, "车辆未发布,请等待管理员发布");
                        } else if (vehList.get(position).getVehRentStatus().equals("READY") || vehList.get(position).getVehRentStatus().equals("RENT") || vehList.get(position).getVehRentStatus().equals("STOPPUB")) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("vehId", vehList.get(position).getVehId());
                            startActivity(MyCarDetailsActivity.class, bundle);
                        }
                    } else if (vehList.get(position).getWhetherAudit() == 3) {
                        // Rejected cars go back to AddCarActivity tagged "list" with their current
                        // fields prefilled. vehId and companyVehtypeId are sent as strings through
                        // + "", not as ints as the detail screen receives vehId.
                        ToastUtils.showToast(OwnerOccupancyActivity.this, "审核未通过,请重新提交");
                        Bundle bundle = new Bundle();
                        bundle.putString("tag", "list");
                        bundle.putString("vehId", vehList.get(position).getVehId() + "");
                        bundle.putString("reason", vehList.get(position).getNoReason());
                        bundle.putString("carName", vehList.get(position).getCarName());
                        bundle.putString("vehNo", vehList.get(position).getVehNo());
                        bundle.putString("companyVehtypeId", vehList.get(position).getCompanyVehtypeId() + "");
                        startActivity(AddCarActivity.class, bundle);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Holds one row's four views so getView does not search for them again when a row is recycled.
     */
    static
    class ViewHolder {
        @BindView(R.id.iv_car_img)
        ImageView ivCarImg;
        @BindView(R.id.tv_cartype)
        TextView tvCartype;
        @BindView(R.id.tv_carnumber)
        TextView tvCarnumber;
        @BindView(R.id.car_status)
        TextView carStatus;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The tag "OwnerOccupancyActivity" marks a new car, as opposed to the "list" tag sent
            // when resubmitting a rejected one.
            case R.id.btn_add_car:
                Bundle bundle = new Bundle();
                bundle.putString("tag", "OwnerOccupancyActivity");
                startActivity(AddCarActivity.class, bundle);
                break;
            case R.id.ll_image_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after the activity is created, so this one call covers both the
        // first load and every later refresh.
        getOwnCarListData();
    }
}
