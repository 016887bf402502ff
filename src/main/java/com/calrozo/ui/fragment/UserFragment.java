/*
 * Shows the user page: it switches between logged-in and logged-out layouts based on the stored
 * token, fills the user card from the locally saved User, and fetches the score. The score comes
 * from a POST to /user/index with the stored user_id. That response is parsed on a background
 * thread and passed to uiHandler, which writes the score into scoreItem's right text, and
 * openScore later forwards that text. Menu items that need a login start LoginActivity with
 * request code 16, and settings uses code 17. onActivityResult recomputes the layout from the
 * token for both codes.
 */
package com.calrozo.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.calrozo.R;
import com.calrozo.bean.User;
import com.calrozo.parser.ResponseParser;
import com.calrozo.ui.FeedbackActivity;
import com.calrozo.ui.HomeThingBakActivity;
import com.calrozo.ui.LoginActivity;
import com.calrozo.ui.ScoreCompactActivity;
import com.calrozo.ui.SettingActivity;
import com.calrozo.ui.UserInfoActivity;
import com.calrozo.ui.url.ApiUrls;
import com.calrozo.ui.widget.ListItemLayout;
import com.calrozo.ui.widget.ListItemLayoutCompact;
import com.calrozo.ui.widget.StrokeButton;
import com.calrozo.util.NetworkUtils;
import com.calrozo.util.SharedPrefs;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的
 */
@ContentView(R.layout.fragment_user)
public class UserFragment extends LazyFragment {

	@ViewInject(R.id.homeThing)
	private ListItemLayoutCompact homeThingItem;			// 我的家当

	@ViewInject(R.id.myScore)
	private ListItemLayoutCompact scoreItem;				// 我的积分

	@ViewInject(R.id.shop)
	private ListItemLayoutCompact shopItem;					// 积分商城

    @ViewInject(R.id.feedback)
	private ListItemLayoutCompact feedbackItem;				// 意见反馈

    @ViewInject(R.id.setting)
	private ListItemLayoutCompact settingItem;				// 设置

    /**
     * setLoggedInView keeps exactly one of this layout and loggedOutLayout visible.
     */
    @ViewInject(R.id.pageOneLayout)
	private View loggedInLayout;		// 用户已经登录

    @ViewInject(R.id.pageTwoLayout)
	private View loggedOutLayout;		// 用户未登录

    @ViewInject(R.id.loginButton)
	private StrokeButton loginBtn;		// “登陆”按钮

    @ViewInject(R.id.userHeadView)
	private ListItemLayout userHeadView;		// 用户的头像，姓名，地址

	private void openHomeThing() {
		boolean isLoggedIn = !isNotLoggedIn();
		if(!isLoggedIn) {

			// 开始登录
			Intent intent = new Intent(activity, LoginActivity.class);
			startActivityForResult(intent, 16);

		} else {

			Intent intent = new Intent(activity, HomeThingBakActivity.class);
			// The stored integer user id is passed under "id".
			intent.putExtra("id", SharedPrefs.getInt2(activity, "user_id"));
			startActivity(intent);
		}
	}

	/**
	 * The score item only starts a login when logged out; when logged in, tapping it does nothing.
	 */
	private void loginForScore() {
		boolean isLoggedIn = !isNotLoggedIn();
		if(!isLoggedIn) {

			// 开始登录
			Intent intent = new Intent(activity, LoginActivity.class);
			startActivityForResult(intent, 16);
		}
	}

	/**
	 * Bound to shopItem, not scoreItem. It forwards whatever text scoreItem shows at that moment,
	 * which before the first score response is the text it started with.
	 */
	private void openScore() {
		boolean isLoggedIn = !isNotLoggedIn();
		if(!isLoggedIn) {

			// 开始登录
			Intent intent = new Intent(activity, LoginActivity.class);
			startActivityForResult(intent, 16);

		} else {

			Intent intent = new Intent(activity, ScoreCompactActivity.class);
			intent.putExtra("score", scoreItem.getRightText());
			startActivity(intent);
		}
	}

	private void openFeedback() {
		boolean isLoggedIn = !isNotLoggedIn();
		if(!isLoggedIn) {

			// 开始登录
			Intent intent = new Intent(activity, LoginActivity.class);
			startActivityForResult(intent, 16);

		} else {

			Intent intent = new Intent(activity, FeedbackActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 加载用户信息，现在只有积分信息。
	 * 只有在用户已经登录时才会加载。
	 */
	private void loadUserInfo() {
		// When logged out, the method returns without a request or message; with no network, it
		// only shows a toast.
		boolean isLoggedIn = !isNotLoggedIn();
		if(isLoggedIn) {
			if (!NetworkUtils.isNetworkAvailable(activity)) {
				Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
			} else {

				RequestParams params = new RequestParams(ApiUrls.buildUrl("/user/index"));
				params.setMethod(HttpMethod.POST);
				int userId = SharedPrefs.getInt2(activity, "user_id");
				// The stored int user id is sent as a decimal string, for example 42 becomes "42".
				params.addBodyParameter("uid", String.valueOf(userId));
				x.http().post(params, new Callback.CommonCallback<String>() {
					@Override
					public void onSuccess(final String result) {
						if(!TextUtils.isEmpty(result)) {
							Log.i("-----Doom-----", result);
							// Parsing runs off the callback thread, and the User is posted back
							// through uiHandler, whose handler reaches the score view.
							new Thread(new Runnable() {
								@Override
								public void run() {
									User user = ResponseParser.parseUserInfo(result);
									// A null or unsuccessful parse sends no message, so the score
									// keeps its previous text.
									if (user != null && user.isSucc()) {
										Message message = new Message();
										message.obj = user;
										// arg1 1 selects the score branch in handleMessage; other
										// values are ignored there.
										message.arg1 = 1;	// 加载用户信息
										uiHandler.sendMessage(message);
									}
								}
							}).start();
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {

					}

					@Override
					public void onCancelled(Callback.CancelledException cex) {

					}

					@Override
					public void onFinished() {

					}
				});
			}
		}
	}

	private boolean isNotLoggedIn() {
		String token = SharedPrefs.getString2(activity, "token");
		boolean isTokenEmpty = TextUtils.isEmpty(token);
		return isTokenEmpty;
	}

	/**
	 * 刷新用户的信息卡片：
	 * 头像、姓名、地址：直接从本地读取。
	 */
	private void refreshUserCard() {
		String token = SharedPrefs.getString2(activity, "token");
		boolean isTokenEmpty = TextUtils.isEmpty(token);
		// With an empty token nothing changes: this method never switches to the logged-out
		// layout, which is left to loadData and onActivityResult.
		if(!isTokenEmpty) {
			// 用户已经登录，显示登陆层
			setLoggedInView(!isTokenEmpty);
			// The card fill is queued on uiHandler. A missing address shows the have_not_rent
			// string, and a null stored User leaves the card as it is.
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					// 刷新用户信息
					User user = SharedPrefs.loadUser(activity);
					if (user != null) {
						userHeadView.setLeftCircle(user.getAvatar());
						userHeadView.setLeftTitle(user.getName());
						userHeadView.setSubTitle(TextUtils.isEmpty(user.getC_address()) ?
								getString(R.string.have_not_rent) : user.getC_address());
					}
				}
			});
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
	 * it handles only messages whose arg1 is 1.
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
				// 获取到用户信息
				case 1:
					User user = (User) msg.obj;
					if(user != null && user.isSucc()) {

						// 刷新用户积分
						scoreItem.setRightText(String.valueOf(user.getScore()));
					}
					break;

				default:
					break;
			}
		}
	};

	public void setLoggedInView(boolean isLoggedIn) {
		loggedInLayout.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);
		loggedOutLayout.setVisibility(!isLoggedIn ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void loadData() {
		// Sets the layout and loads the score but does not fill the user card; onResume does that.
		setLoggedInView(!TextUtils.isEmpty(SharedPrefs.getString2(activity, "token")));
		loadUserInfo();
	}

	@Override
	protected void initView() {
		homeThingItem.setDefaultLayout();
		homeThingItem.setCallback(new ListItemLayoutCompact.ClickCallback() {
			@Override
			public void onClick() {
				openHomeThing();
			}
		});

		scoreItem.setDefaultLayout();
		scoreItem.highlightRightTitle();
		scoreItem.setCallback(new ListItemLayoutCompact.ClickCallback() {
			@Override
			public void onClick() {
				loginForScore();
			}
		});

		shopItem.setDefaultLayout();
		shopItem.setCallback(new ListItemLayoutCompact.ClickCallback() {
			@Override
			public void onClick() {
				openScore();
			}
		});

		feedbackItem.setDefaultLayout();
		feedbackItem.setCallback(new ListItemLayoutCompact.ClickCallback() {
			@Override
			public void onClick() {
				openFeedback();
			}
		});

		settingItem.setDefaultLayout();
		settingItem.setCallback(new ListItemLayoutCompact.ClickCallback() {
			@Override
			public void onClick() {
				Intent intent = new Intent(activity, SettingActivity.class);
				// Settings returns with code 17. On RESULT_OK with data, the layout is recomputed
				// from the token, so a token cleared there shows the logged-out layout.
				startActivityForResult(intent, 17);
			}
		});

		loginBtn.setCallback(new StrokeButton.StrokeButtonCallback() {
			@Override
			public void onClick() {
				Intent intent = new Intent(activity, LoginActivity.class);
				startActivityForResult(intent, 16);
			}
		});

		userHeadView.setRightIcon(R.mipmap.right);
		userHeadView.setInnerPadding(20);
		userHeadView.setTextSizes(16, 14);
		userHeadView.setCallback(new ListItemLayout.ClickCallback() {
			@Override
			public void onClick() {
				Intent intent = new Intent(activity, UserInfoActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Both request codes need RESULT_OK and non-null data. Only code 16 with
		// "is_login_success" true also refreshes the card.
		if(resultCode == Activity.RESULT_OK) {

			if(data != null) {
				if(requestCode == 16) {
					// 显示登陆层
					String token = SharedPrefs.getString2(activity, "token");
					boolean isTokenEmpty = TextUtils.isEmpty(token);
					setLoggedInView(!isTokenEmpty);

					boolean isLoginSuccess = data.getBooleanExtra("is_login_success", false);
					if (isLoginSuccess) {
						refreshUserCard(); // 显示用户信息卡片
					}
				} else if(requestCode == 17) {
					// 显示登陆层
					String token = SharedPrefs.getString2(activity, "token");
					boolean isTokenEmpty = TextUtils.isEmpty(token);
					setLoggedInView(!isTokenEmpty);
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		// Each resume refreshes the card from local storage and requests the score again.
		super.onResume();
		// 刷新用户信息卡片
		refreshUserCard();
		// 获取用户信息，主要是积分
		loadUserInfo();
	}

}
