/*
 * Receives the SDK's callback intents and passes them through api.handleIntent to onReq and
 * onResp, then closes once a response is handled. Payment results become package-scoped success or
 * fail broadcasts guarded by a permission, and a successful sign-in response stores its code in
 * shared preferences under "wechat_code". A progress dialog shows while a redelivered intent is
 * handled and is hidden when the response arrives.
 */
package com.calrozo.wxapi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.calrozo.broadcast.SendDataBroadcast;
import com.calrozo.R;
import com.calrozo.base.BaseActivity;
import com.calrozo.util.SharedPrefs;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI api;
    private ProgressDialog progressDialog;

    private void showProgress(){

        // Created once and then reused on every later call.
        if(progressDialog == null){
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(R.string.loading);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }

    private void hideProgress(){

        // Dismisses only when the dialog exists and is visible.
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // handleIntent calls back onReq or onResp on this activity.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that a later getIntent returns the newest one.
        setIntent(intent);
        showProgress();
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

        // The switch has only a default branch, so incoming requests are ignored.
        switch (req.getType()){
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {

        hideProgress();

        // ERR_COMM and ERR_USER_CANCEL send the same fail action for payments; any other error
        // code sends nothing.
        switch (resp.errCode){
            case BaseResp.ErrCode.ERR_COMM:
                if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
                    Log.d("-----Doom-----", "onPayFinish,errCode="+resp.errCode);
                    Intent intent = new Intent();
                    intent.setAction("com.broadcast.action.wechat_pay.fail");
                    // setPackage limits delivery to this app, and the permission argument limits
                    // it further to receivers that hold SendDataBroadcast.PERMISSION.
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent, SendDataBroadcast.PERMISSION);
                }
                break;
            case BaseResp.ErrCode.ERR_OK:
                if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
                    Log.d("-----Doom-----", "onPayFinish,errCode="+resp.errCode);
                    Intent intent = new Intent();
                    intent.setAction("com.broadcast.action.wechat_pay.success");
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent, SendDataBroadcast.PERMISSION);
                }else{
                    // A successful response that is not a payment is handled only if it is a
                    // SendAuth.Resp, and an empty code is not saved.
                    if(resp != null && resp instanceof SendAuth.Resp){
                        try{
                            SendAuth.Resp authResp = (SendAuth.Resp)resp;
                            if(!TextUtils.isEmpty(authResp.code)){
                                SharedPrefs.saveString(this, "wechat_code", authResp.code);
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
                    Log.d("-----Doom-----", "onPayFinish,errCode="+resp.errCode);
                    Intent intent = new Intent();
                    intent.setAction("com.broadcast.action.wechat_pay.fail");
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent, SendDataBroadcast.PERMISSION);
                }
                break;
            default:
                break;
        }

        // Runs after every response, whatever its code, so the activity never stays open once a
        // result is in.
        finish();
    }
}
