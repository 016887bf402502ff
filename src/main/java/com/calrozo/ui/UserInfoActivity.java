package com.calrozo.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrozo.R;
import com.calrozo.base.BaseActivity;
import com.calrozo.bean.User;
import com.calrozo.util.SharedPrefs;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The signed-in user's page: avatar, name and address from the saved user, with entries to change
 * nickname and avatar, the other details, the password and the phone number.
 */
@ContentView(R.layout.activity_user_info)
public class UserInfoActivity extends BaseActivity {
    @ViewInject(R.id.avatarImageView)
    private ImageView avatarView;
    @ViewInject(R.id.nameTextView)
    private TextView nameView;
    @ViewInject(R.id.addressTextView)
    private TextView addressView;

    /**
     * Reloaded on every resume, so changes made in the opened screens show on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        User user = SharedPrefs.loadUser(this);
        x.image().bind(avatarView, user.getAvatar());
        nameView.setText(user.getName());
        if (TextUtils.isEmpty(user.getC_address())) {
            addressView.setText(R.string.have_not_rent);
        } else {
            addressView.setText(user.getC_address());
        }
    }

    private void open(Class<?> screen) {
        startActivity(new Intent(this, screen));
    }

    @Event(R.id.editPortrait)
    private void onPortraitAction(View v) {
        open(NikeNameAndPortraitActivity.class);
    }

    @Event(R.id.editInfo)
    private void onEditInfoAction(View v) {
        open(EditUserInfoActivity.class);
    }

    @Event(R.id.updatePassword)
    private void onPasswordAction(View v) {
        open(UpdatePasswordActivity.class);
    }

    @Event(R.id.changePhone)
    private void onPhoneAction(View v) {
        open(ChangePhoneActivity.class);
    }

    @Event(R.id.back)
    private void onBackAction(View v) {
        onBackPressed();
    }
}
