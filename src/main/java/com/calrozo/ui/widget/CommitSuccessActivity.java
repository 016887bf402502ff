/*
 * A confirmation screen that shows a success message and closes itself after a delay. onCreate
 * reads an optional project name and delay from the intent extras and binds the views with
 * ButterKnife. It then fills the hint and schedules a message to the handler, which finishes the
 * activity. onDestroy drops any pending message, so leaving early by the back button does not
 * trigger a later finish.
 */
package com.calrozo.ui.widget;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calrozo.R;

/**
 * 提交成功
 */
public class CommitSuccessActivity extends AppCompatActivity {

    /**
     * 返回
     */
    @BindView(R.id.back)
    ImageView back;

    /**
     * 工具标题
     */
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    /**
     * toolbar
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * 图片
     */
    @BindView(R.id.success)
    ImageView success;

    /**
     * 提示语
     */
    @BindView(R.id.hint_text)
    TextView hintText;

    /**
     * 项目的名字
     */
    private String projectName;

    /**
     * 占用时间
     * 如果为零 则默认为3秒
     */
    private long time;

    @OnClick(R.id.back)
    public void onClick(){
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commit_success);
        projectName = getIntent().getStringExtra("project");
        // A missing extra gives 0, which scheduleFinish turns into 3 seconds.
        time = getIntent().getLongExtra("time",0);
        // Binding must come before updateHintText and scheduleFinish, which write to bound views.
        ButterKnife.bind(this);
        updateHintText();
        scheduleFinish(time);

    }

    /**
     * 根据项目名称设置提示语
     */
    private void updateHintText(){
        if(!TextUtils.isEmpty(projectName)){
            // The project name fills the format placeholder of the special hint string.
            String hint = String.format(getResources().getString(R.string.commit_special_success_page_skip),projectName);
            hintText.setText(hint);
        }
        else{
            hintText.setText(R.string.commit_success_page_skip);
        }
    }

    /**
     * 定时关闭不需要的界面
     * @param time
     */
    private void scheduleFinish(long time){
        Message message = new Message();
        // arg1 equal to 1 is the only value handleMessage acts on.
        message.arg1 = 1;
        if(time == 0){
           // A delay of 0 means the default of 3000 ms; any other value is used as milliseconds.
           handler.sendMessageDelayed(message ,3000);
        }
        else{
           handler.sendMessageDelayed(message, time);
        }
        toolbarTitle.setText(R.string.commit_success);
    }

    /**
     * 消息处理
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1){
                case 1:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Removing all pending messages keeps finish from running after the activity is destroyed,
        // for example when it is left early by the back button.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
