/*
 * A form for posting a sublet that shows the user's stored address, takes a leave date and a phone
 * number, and sends the phone and date to the server. onCreate starts a worker thread that loads
 * the saved user and posts a message to the main-thread handler, which then sets the title and the
 * address. Tapping the date field opens a picker, and its callback stores the chosen date. commit
 * checks the date and then the phone before sending, and a successful reply closes the screen.
 */
package com.calrozo.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calrozo.R;
import com.calrozo.http.RequestHelper;
import com.calrozo.bean.User;
import com.calrozo.util.DateUtil;
import com.calrozo.util.SharedPrefs;
import com.calrozo.util.DatePickers;

import org.xutils.http.RequestParams;

public class SubletPublishActivity extends AppCompatActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.sublet_room)
    TextView subletRoom;
    @BindView(R.id.leave_date)
    TextView leaveDate;
    @BindView(R.id.phone_num)
    EditText phoneNum;
    @BindView(R.id.commit)
    Button commit;

    private String selectedDate;
    private String address;
    private String phone;

    /**
     * Created on the main thread, so showSubletRoom runs there after the worker has filled
     * address.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1:
                    showSubletRoom();
                    break;
            }
        }
    };

    private void loadUserAddress() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The stored user is read off the main thread. address is written before the
                // message is sent, so the handler sees the new value.
                User user = SharedPrefs.loadUser(SubletPublishActivity.this);
                address = user.getC_address();
                Message msg = new Message();
                msg.arg1 = 1;
                handler.sendMessage(msg);
            }
        }).start();
    }

    private void showSubletRoom() {
        // The title is set here, so it appears only after the user load finishes. An empty address
        // leaves the room text as laid out.
        toolbarTitle.setText(R.string.sublet_publish);
        if (!TextUtils.isEmpty(address)) {
            subletRoom.setText(address);
        }
    }

    private void chooseLeaveDate() {
        DatePickers.showDatePicker(this, new DatePickers.DateCallback() {
            @Override
            public void onDateSelected(String date) {
                // The picker's string is kept for validation and converted with
                // DateUtil.toTimestamp only when submitting.
                selectedDate = date;
                leaveDate.setText(date);
            }
        });
    }

    private void submit() {
        if (validateInput()) {
            RequestParams params = new RequestParams("http://api.rentapp.example/v2/updateRent");
            params.addBodyParameter("c_phone", phone);
            // c_date is the chosen date as a timestamp. The address shown on screen is not sent.
            params.addBodyParameter("c_date", DateUtil.toTimestamp(selectedDate));

            RequestHelper.postJson(this, params, true, new RequestHelper.ResultCallback() {
                @Override
                public void onSuccess2(String data) {
                    // A successful reply only closes the form.
                    finish();
                }

                @Override
                public void onFailure(String error) {
                    Toast.makeText(SubletPublishActivity.this, error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private boolean validateInput() {
        // The date is checked first, so with both fields empty only the date toast shows.
        if (TextUtils.isEmpty(selectedDate)) {
            Toast.makeText(SubletPublishActivity.this, R.string.please_choose_leave_date, Toast.LENGTH_SHORT).show();
            return false;
        }

        // The phone is trimmed, so spaces alone count as empty. The trimmed value stays in phone
        // for submit to send.
        phone = phoneNum.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(SubletPublishActivity.this, R.string.please_input_phone_num, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sublet_publish);
        ButterKnife.bind(this);
        loadUserAddress();
    }

    @OnClick({R.id.back, R.id.leave_date, R.id.commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.leave_date:
                chooseLeaveDate();
                break;
            case R.id.commit:
                submit();
                break;
        }
    }
}
