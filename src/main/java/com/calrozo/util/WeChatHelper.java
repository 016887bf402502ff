/*
 * Sends share, login and payment requests through the WeChat open SDK. The constructor creates the
 * IWXAPI and registers the app id on it. shareWebpage, authorize and pay each build a request and
 * hand it to api.sendReq, then report through an optional WeChatCallback: onSuccess when sendReq
 * returns true, onFailure when it returns false. onCancel means a precondition failed and nothing
 * was sent: the timeline is unsupported for a share, or WeChat is not installed for a payment.
 * onSuccess therefore only reflects that the request was sent.
 */
package com.calrozo.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.calrozo.bean.PreOrderMode;

public class WeChatHelper {

    private Context context;
    private IWXAPI api;

    public interface WeChatCallback {
        void onSuccess();

        void onFailure();

        void onCancel();
    }

    public WeChatHelper(Context context) {
        this.context = context;
        // The same id string is used to create the api and to register it, and registration runs
        // once for each helper.
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    public static boolean isWeChatInstalled(Context context) {
        PackageInfo packageInfo = null;
        try {
            // Looks the app up by package name; NameNotFoundException leaves packageInfo null, so
            // the result is false.
            packageInfo = context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    public void shareWebpage(int type, String title, String description, Bitmap thumbImage, String url, WeChatCallback callback) {
        // Any type other than the timeline or session constant falls back to a session share.
        int scene = SendMessageToWX.Req.WXSceneSession;
        if (SendMessageToWX.Req.WXSceneTimeline == type) {
            scene = SendMessageToWX.Req.WXSceneTimeline;
        } else if (SendMessageToWX.Req.WXSceneSession == type) {
            scene = SendMessageToWX.Req.WXSceneSession;
        }
        // A timeline share on an unsupported client ends here with onCancel and sends nothing.
        if (SendMessageToWX.Req.WXSceneTimeline == scene && !isTimelineSupported()) {
            if (callback != null) {
                callback.onCancel();
            }
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        if (thumbImage != null && !thumbImage.isRecycled()) {
            // Estimates the thumbnail's size in bytes. Above 32768, both sides are divided by
            // ceil(sqrt(size / 32768)). Example: 200×200 ARGB_8888 is 160000 bytes, the ratio is
            // ceil(sqrt(4.88)) = 3, and 66×66×4 = 17424 bytes.
            int imageBytesSize = thumbImage.getWidth() * thumbImage.getHeight()
                    * BitmapUtil.getBytesPerPixel(thumbImage.getConfig());
            if (imageBytesSize > 32768) {
                // Dividing both sides by the square-root factor cuts the byte count by at least
                // the original ratio; integer division of the width and height rounds down.
                int sizeRatio = (int) Math.ceil(Math.sqrt(imageBytesSize / 32768.0));
                int destWidth = thumbImage.getWidth() / sizeRatio;
                int destHeight = thumbImage.getHeight() / sizeRatio;
                Bitmap destBitmap = Bitmap.createScaledBitmap(thumbImage, destWidth, destHeight, true);
                msg.setThumbImage(destBitmap);
            } else {
                msg.setThumbImage(thumbImage);
            }
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds labels this request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        if (api.sendReq(req)) {
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    public void authorize(WeChatCallback callback) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // A fixed state value sent with the authorization request.
        req.state = "com.doom_123456";
        if (api.sendReq(req)) {
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    public boolean isTimelineSupported() {
        // Compares the API level reported by the installed client against a fixed threshold; only
        // values strictly greater pass.
        return api.getWXAppSupportAPI() > 0x21020001;
    }

    public void pay(PreOrderMode mode, WeChatCallback callback) {
        // Checks that WeChat is installed before building the order; if it is not, only onCancel
        // runs.
        if (!isWeChatInstalled(context)) {
            if (callback != null) {
                callback.onCancel();
            }
            return;
        }
        PayReq req = new PayReq();
        req.appId = mode.getAppId();
        req.partnerId = mode.getPartnerid();
        req.prepayId = mode.getPrepay_id();
        req.nonceStr = mode.getNonceStr();
        // The timestamp from PreOrderMode is turned into a String, because the PayReq field is a
        // String.
        req.timeStamp = String.valueOf(mode.getTimeStamp());
        req.packageValue = mode.getPackageStr();
        req.sign = mode.getPaySign();
        if (api.sendReq(req)) {
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            if (callback != null) {
                callback.onFailure();
            }
        }
    }
}
