/*
 * A sending-status panel inflated from a layout and injected by xUtils, with an image, a status
 * line, a progress bar and retry and cancel buttons. showSuccess shows the success text and hides
 * the panel after a short delay. showError shows a message for a code along with the two buttons.
 * Retry returns the panel to the sending state and cancel hides it, and each then calls the
 * listener.
 */
package com.calrozo.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrozo.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FloatSendingLayout extends LinearLayout {

    /**
     * 上下文
     */
    private Context context;

    /**
     * 图片
     */
    @ViewInject(R.id.imageView)
    private ImageView imageView;

    /**
     * 状态提示
     */
    @ViewInject(R.id.statusTextView)
    private TextView statusTextView;

    /**
     * 重新再试
     */
    @ViewInject(R.id.retry)
    private MyButton retryButton;

    /**
     * 取消
     */
    @ViewInject(R.id.cancel)
    private MyButton cancelButton;

    /**
     * 进度条
     */
    @ViewInject(R.id.progressBar)
    private ProgressBar progressBar;


    public FloatSendingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.float_sending_layout, this,true);
        x.view().inject(this,view);
        // The buttons forward to private handlers that update the view before the listener is
        // told.
        retryButton.setCallback(new MyButton.MyButtonCallback() {
            @Override
            public void onAction() {
                handleRetry();
            }
        });
        cancelButton.setCallback(new MyButton.MyButtonCallback() {
            @Override
            public void onAction() {
                handleCancel();
            }
        });
    }


    private void handleRetry(){
        // The panel returns to the sending state before onRetry, so the listener can start the
        // next attempt at once.
        showSending();
        if(callback != null){
            callback.onRetry();
        }
    }

    private void handleCancel(){
        hideSending();
        if(callback != null){
            callback.onCancel();
        }
    }

    /**
     * 显示正在发送
     */
    private void showSending(){
        statusTextView.setText(context.getString(R.string.sending));
        progressBar.setVisibility(VISIBLE);
        hideActions();
    }

    private void hideSending(){
        // The panel is reset to the sending text with its buttons hidden before it is hidden, so
        // it holds that state if shown again.
        showSending();
        this.setVisibility(GONE);
    }

    /**
     * 发送成功
     */
    public void showSuccess(){
        statusTextView.setText(context.getString(R.string.send_success));
        progressBar.setVisibility(GONE);
        hideActions();
        // After delay ms, 200, the panel is hidden through hideSending, via the handler created
        // with this view.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSending();
            }
        }, delay);
    }

    /**
     * Codes 0, -1 and -200 map to network error, send failure and re-login. Any other value leaves
     * the previous status text in place, although the buttons still show.
     */
    public void showError(int requestType){
        // 网络错误
        if(requestType == 0){
            statusTextView.setText(context.getString(R.string.network_error));
        }

        // 发送错误
        else if(requestType == -1){
            statusTextView.setText(context.getString(R.string.send_fail));
        }

        // 重新登录
        else if(requestType == -200){
            statusTextView.setText(context.getString(R.string.relogin));
        }

        progressBar.setVisibility(GONE);
        retryButton.setVisibility(VISIBLE);
        cancelButton.setVisibility(VISIBLE);
    }

    /**
     * 隐藏重试和取消按钮
     */
    public void hideActions(){
        retryButton.setVisibility(GONE);
        cancelButton.setVisibility(GONE);
    }

    /**
     * 回调
     */
    private SendingListener callback;
    public void setCallback(SendingListener callback){
        this.callback = callback;
    }

    /**
     * 设置发送的图片
     * @param path
     */
    public void setSendingImage(String path){
        // The image is loaded only while the panel is not GONE; a path set while it is hidden is
        // not loaded.
        if(getVisibility() != GONE){
           x.image().bind(imageView,path);
        }
    }

    /**
     * 等待发送状态
     */
    public interface SendingListener{

        /**
         * 重试
         */
        void onRetry();

        /**
         * 取消
         */
        void onCancel();
    }

    /**
     * Delay in milliseconds before showSuccess hides the panel.
     */
    private int delay = 200;

    private Runnable successRunnable = new Runnable() {
        @Override
        public void run() {
            statusTextView.setText(context.getString(R.string.send_success));
        }
    };

    /**
     * Created without a looper argument, so it binds to the thread that builds this view; here it
     * serves postDelayed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
}
