/*
 * Shows the repair requests for the stored token in a pull-down list, and lets the user call the
 * service number, view photos, cancel a request or comment on it. onCreate binds views, starts
 * loadRepairs, builds the adapter over the shared repairs list and registers a broadcast receiver.
 * The list is refilled in place from the repairList response and redrawn with
 * notifyDataSetChanged. Adapter callbacks pass a row position that indexes repairs, so a position
 * is only valid against the list as last filled. Calling needs the CALL_PHONE runtime permission,
 * granted either at once through PermissionUtils or later through onRequestPermissionsResult.
 */
package com.calrozo.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bm.library.PhotoView;
import com.google.gson.Gson;
import com.calrozo.R;
import com.calrozo.bean.MalfunctionHistoryBean;
import com.calrozo.broadcast.SendDataBroadcast;
import com.calrozo.http.RequestHelper;
import com.calrozo.ui.adapter.MalfunctionHistoryAdapter;
import com.calrozo.ui.widget.FloatSendingLayout;
import com.calrozo.ui.widget.refreshview.MyRecyclerView;
import com.calrozo.util.PermissionUtils;
import com.calrozo.util.PicOverlookLauncher;
import com.calrozo.util.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 报修进度
 */
public class MalfunctionHistoryActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.right_text)
    ImageView rightText;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    MyRecyclerView recyclerView;
    private MalfunctionHistoryAdapter adapter;
    /**
     * Backing list handed to the adapter; loadRepairs clears and refills this same object rather
     * than replacing it, and every position coming from the adapter is looked up here.
     */
    private List<MalfunctionHistoryBean.DataBean> repairs = new ArrayList<>();
    @BindView(R.id.big_pic)
    PhotoView bigPic;
    @BindView(R.id.parent)
    FrameLayout parent;
    @BindView(R.id.floatSendingLayout)
    FloatSendingLayout floatSendingLayout;
    /**
     * Receiver built around floatSendingLayout, registered in onCreate and unregistered in
     * onDestroy; its upload-complete callback asks the list to refresh.
     */
    private SendDataBroadcast dataBroadcast;
    /**
     * Number of the row last tapped for calling, kept so a dial after a delayed permission grant
     * still has it.
     */
    private String servicePhone;
    /**
     * True once CALL_PHONE is known to be granted; set from the PermissionUtils result and from
     * onRequestPermissionsResult.
     */
    private boolean callPermitted;

    //解析json
    private MalfunctionHistoryBean parseBean(String json) {
        return new Gson().fromJson(json, MalfunctionHistoryBean.class);
    }


    //显示取消对话框
    private void showCancelDialog(final int position) {
        // The positive button cancels the request at position; the negative one only dismisses the
        // dialog.
        new AlertDialog.Builder(this).setTitle("是否取消报修?")
                .setPositiveButton("是的，取消报修", new DialogInterface.
                        OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        cancelRepair(position, dialogInterface);
                    }
                }).setNegativeButton("不，继续报修", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).create().show();
    }


    //取消报修
    private void cancelRepair(final int position, final DialogInterface dialog) {
        RequestParams params = new RequestParams("http://api.homeservice.example/ApiService/repairCancel");
        // Identifies the request by the c_id at the given position, so position must still match
        // the current contents of repairs.
        params.addBodyParameter("c_repair_id", repairs.get(position).getC_id());
        RequestHelper.postJson(this, params, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess2(String json) {
                Toast.makeText(MalfunctionHistoryActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
                // Both outcomes close the dialog, but only success reloads the list so the
                // cancelled entry's new state shows.
                dialog.dismiss();
                loadRepairs();

            }

            @Override
            public void onFailure(String e) {
                Toast.makeText(MalfunctionHistoryActivity.this, e, Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
    }


    //点击图片,全屏显示
    private void showPicture(PhotoView smallPic, int index, int position) {
        // index picks which of the row's c_picture images opens first.
        PicOverlookLauncher.startPicOverlook(this, index, repairs.get(position).getC_picture());
    }

    
    //获取广播数据,并注册广播
    private void registerDataReceiver() {
        dataBroadcast = new SendDataBroadcast(floatSendingLayout, new SendDataBroadcast.UploadCallback() {
            @Override
            public void onComplete() {
                recyclerView.refresh();
            }
        });
        IntentFilter intentFilter = dataBroadcast.createFilter();
        // Registered with SendDataBroadcast.PERMISSION, so only senders holding that permission
        // can deliver to this receiver.
        registerReceiver(dataBroadcast, intentFilter, SendDataBroadcast.PERMISSION, null);

    }

    //加载报修列表,显示数据
    private void loadRepairs() {
        // Shows the refresh indicator; both the success and error callbacks end it with
        // refreshComplete.
        recyclerView.refresh();
        RequestParams params = new RequestParams("http://api.homeservice.example/ApiService/repairList");
        // The token saved in shared preferences identifies the user to the server.
        params.addBodyParameter("token", SharedPrefs.getString2(MalfunctionHistoryActivity.this, "token"));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                recyclerView.refreshComplete();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The code is read from a raw JSONObject first: code "0" shows a toast and
                    // leaves the current list untouched, and a body that isn't JSON is logged and
                    // ignored.
                    String code = jsonObject.getString("code");
                    //判断暂时没有数据
                    if (TextUtils.equals(code, "0")) {
                        Toast.makeText(MalfunctionHistoryActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                // Only a response past those checks is mapped with Gson; a null bean or null data
                // also keeps the old rows.
                MalfunctionHistoryBean bean = parseBean(result);
                if (bean == null || bean.getData() == null) {
                    return;
                }
                // Replaces every row, e.g. 3 shown and 5 returned leaves exactly the 5 new ones,
                // then redraws.
                repairs.clear();
                repairs.addAll(bean.getData());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                recyclerView.refreshComplete();
                // The exception's own text is shown as the message.
                Toast.makeText(MalfunctionHistoryActivity.this, ex.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void setupRecyclerView() {
        // Hides the toolbar's right button, which this screen doesn't use.
        rightText.setVisibility(View.GONE);
        toolbarTitle.setText(R.string.malfunction_report_history);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        setupAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void setupAdapter() {
        adapter = new MalfunctionHistoryAdapter(this, repairs, new MalfunctionHistoryAdapter.RepairActionListener() {
            @Override
            public void onCallService(int position) {
                // Permission is checked before the number is read. If PermissionUtils returns
                // false, the dial happens later in onRequestPermissionsResult using the
                // servicePhone stored here.
                checkCallPermission();
                servicePhone = repairs.get(position).getService_phone();
                if (callPermitted) dialServicePhone();
            }

            @Override
            public void onPictureClick(PhotoView smallPic, int index, int position) {
                showPicture(smallPic, index, position);
            }

            @Override
            public void onCancelClick(int position) {
                showCancelDialog(position);
            }

            @Override
            public void onAssessClick(int position) {
                // c_comment equal to 1 marks a request already commented on; any other value opens
                // CommentActivity with the request's area and id.
                if (repairs.get(position).getC_comment() == 1) {
                    Toast.makeText(MalfunctionHistoryActivity.this, R.string.have_already_commnet, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(MalfunctionHistoryActivity.this, CommentActivity.class);
                    intent.putExtra("c_area", repairs.get(position).getC_area());
                    intent.putExtra("c_id", repairs.get(position).getC_id());
                    startActivity(intent);
                }
            }
        });
    }

    private void dialServicePhone() {
        Intent intent = new Intent();
        // ACTION_CALL places the call directly rather than opening the dialer, which is why
        // CALL_PHONE must be granted first.
        intent.setAction(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + servicePhone);
        intent.setData(data);
        startActivity(intent);
    }


    private void initEvent() {
        back.setOnClickListener(this);
        // Pull-to-refresh only ends the indicator without reloading from the server, and load-more
        // does nothing.
        recyclerView.refreshComplete();
        recyclerView.setLoadingListener(new MyRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                recyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {

            }
        });

    }

    private void checkCallPermission() {
        callPermitted = PermissionUtils.requestPermission(Manifest.permission.CALL_PHONE, MalfunctionHistoryActivity.this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only request code 2 is handled; any other code is ignored.
        switch (requestCode) {
            //拨打电话权限的请求码
            case 2:
                // An empty grantResults, as when the request is interrupted, counts as denied.
                if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPermitted = true;
                    dialServicePhone();
                } else {
                    Toast.makeText(MalfunctionHistoryActivity.this, "权限被拒绝", Toast.LENGTH_SHORT).show();
                    callPermitted = false;
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_process);
        ButterKnife.bind(this);
        // loadRepairs runs before the adapter exists. It touches the adapter only in its response
        // callback, which relies on setupRecyclerView having run by then.
        loadRepairs();
        setupRecyclerView();
        initEvent();
        registerDataReceiver();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreate.
        unregisterReceiver(dataBroadcast);
    }
}
