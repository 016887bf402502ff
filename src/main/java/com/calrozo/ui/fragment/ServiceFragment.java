/*
 * Shows the service page: four radio buttons and a grid of service tabs that open screens or web
 * pages. Every tap first checks for a stored login token, and most also check the stored
 * "is_warmer" flag. loadServiceInfo fetches /service/index on each resume and after a successful
 * login result. It keeps the parsed ServiceMode, saves "is_warmer", sets the rent-order red dot,
 * and merges the returned links into urlMaps. The tab handler reads serviceMode and urlMaps, so
 * grid taps depend on that response having arrived; when logged out, taps start LoginActivity with
 * request code 16.
 */
package com.calrozo.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.calrozo.R;
import com.calrozo.bean.Manager;
import com.calrozo.bean.ServiceMode;
import com.calrozo.parser.ResponseParser;
import com.calrozo.ui.AirConditionActivity;
import com.calrozo.ui.CommonWebActivity;
import com.calrozo.ui.ComplainActivity;
import com.calrozo.ui.LiveInOrSurrenderCheckActivity;
import com.calrozo.ui.LiveTogetherActivity;
import com.calrozo.ui.LoginActivity;
import com.calrozo.ui.ManagerActivity;
import com.calrozo.ui.MyContractActivity;
import com.calrozo.ui.RentOrderActivity;
import com.calrozo.ui.RepairServiceActivity;
import com.calrozo.ui.WaterMeterReadingActivity;
import com.calrozo.ui.adapter.ServiceTabAdapter;
import com.calrozo.ui.url.ApiUrls;
import com.calrozo.ui.widget.MyGridView;
import com.calrozo.ui.widget.MyRadioButton;
import com.calrozo.util.NetworkUtils;
import com.calrozo.util.SharedPrefs;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 服务
 */
@ContentView(R.layout.fragment_service)
public class ServiceFragment extends LazyFragment implements View.OnClickListener {

	/**
	 * Clicking the banner opens the FAQ web page; its listener is attached in loadData rather than
	 * initView.
	 */
	@ViewInject(R.id.banner)
	private ImageView bannerView;					// “banner” 广告图

	@ViewInject(R.id.service_radio_1)
	private MyRadioButton costRadio;				// “费用”按钮

	@ViewInject(R.id.service_radio_2)
	private MyRadioButton rentOrderRadio;				// “租约订单”按钮

	@ViewInject(R.id.service_radio_3)
	private MyRadioButton billRadio;				// “账单”按钮

	@ViewInject(R.id.service_radio_4)
	private MyRadioButton couponRadio;				// “优惠”按钮

	@ViewInject(R.id.serviceGridView)
	private MyGridView serviceGrid;					// 服务列表

	private LoginBroadcastReceiver receiver;		// 登录 - 注销广播接收

	private ServiceTabAdapter serviceAdapter;		// 服务列表适配器

	private Manager manager;						// 经理信息

	// 服务列表所有接口，键为接口名，值为链接
	private Map<String, String> urlMaps = new HashMap<String, String>();

	/**
	 * Null until the first non-empty response is parsed, then replaced by each later one. The tab
	 * handler calls isHotWater, isColdWater and isCondition on it for positions 4 to 6, which is
	 * why those positions are guarded against null.
	 */
	private ServiceMode serviceMode;

	/**
	 * onActivityResult ignores the request code and reacts only to RESULT_OK with
	 * "is_login_success" set, so this code only has to start the screen for a result.
	 */
	private void startLogin() {
		// 请求开始登录
		Intent intent = new Intent(activity, LoginActivity.class);
		startActivityForResult(intent, 16);
	}

	/**
	 * Maps a grid position to its key in urlMaps and returns null for positions 3, 11 and up, or
	 * negative, and for any key the server has not yet sent. For example, position 7 looks up
	 * "serviceChangeRent"; before any successful load this is null and the tab does nothing.
	 */
	private String getServiceUrl(int tabIndex) {
		String url = null;

		switch (tabIndex) {

			// 服务 - 报修
			case 0:
				url = urlMaps.get("serviceRepair");
				break;

			// 服务 - 保洁
			case 1:
				url = urlMaps.get("serviceClean");
				break;

			// 服务 - 投诉
			case 2:
				url = urlMaps.get("serviceComplain");
				break;

			// 热水读数
			case 4:
				url = urlMaps.get("serviceWaterHot");
				break;

			// 冷水读数
			case 5:
				url = urlMaps.get("serviceWaterCold");
				break;

			// 电费
			case 6:
				url = urlMaps.get("serviceElePic");
				break;

			// 租约变更
			case 7:
				url = urlMaps.get("serviceChangeRent");
				break;

			// 同住人
			case 8:
				url = urlMaps.get("serviceLiveUsers");
				break;

			// 租约退舍
			case 9:
				url = urlMaps.get("serviceCheckRent");
				break;

			// 电子签约
			case 10:
				url = urlMaps.get("userInfoSign");
				break;

			default:
				break;
		}

		return url;
	}

	/**
	 * Being logged in means only that a non-empty "token" is stored; the server is not asked
	 * whether it is still valid.
	 */
	private boolean isNotLoggedIn() {
		String token = SharedPrefs.getString2(activity, "token");
		boolean isTokenEmpty = TextUtils.isEmpty(token);
		return isTokenEmpty;
	}

	@Override
	protected void loadData() {
		bannerView.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		// The four radio callbacks share one pattern: log in if there is no token, show not_warmer
		// if the saved flag is false, and otherwise open the target. The flag comes from the last
		// successful service response.
		costRadio.setCallback(new MyRadioButton.RadioButtonCallback() {
			@Override
			public void onClick() {
				boolean isLoggedIn = !isNotLoggedIn();
				if(!isLoggedIn) {
					startLogin();
				} else {
					boolean isWarmer = SharedPrefs.getBoolean2(activity, "is_warmer");
					if(!isWarmer) {
						Toast.makeText(activity, R.string.not_warmer, Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent(activity, CommonWebActivity.class);
						// The title is passed as a string resource id under "title", while grid
						// tabs pass a literal string under "title_text".
						intent.putExtra("title", R.string.service_tab_record);
						// The token is read at click time, so the page always gets the current
						// login's token as a query parameter.
						String url = "http://m.rental-app.example/member/serviceWaterEleCost?token=" + SharedPrefs.getString2(activity, "token");
						intent.putExtra("url", url);
						startActivity(intent);
					}
				}
			}
		});

		rentOrderRadio.setCallback(new MyRadioButton.RadioButtonCallback() {
			@Override
			public void onClick() {
				boolean isLoggedIn = !isNotLoggedIn();
				if(!isLoggedIn) {
					startLogin();
				} else {
					boolean isWarmer = SharedPrefs.getBoolean2(activity, "is_warmer");
					if(!isWarmer) {
						Toast.makeText(activity, R.string.not_warmer, Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent(activity, RentOrderActivity.class);
						// Unlike the other three buttons, the rent-order screen gets a fixed URL
						// with no token appended.
						intent.putExtra("url", "http://m.rental-app.example/pay/wxRentPay");
						startActivity(intent);
					}
				}
			}
		});

		billRadio.setCallback(new MyRadioButton.RadioButtonCallback() {
			@Override
			public void onClick() {
				boolean isLoggedIn = !isNotLoggedIn();
				if(!isLoggedIn) {
					startLogin();
				} else {
					boolean isWarmer = SharedPrefs.getBoolean2(activity, "is_warmer");
					if(!isWarmer) {
						Toast.makeText(activity, R.string.not_warmer, Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent(activity, CommonWebActivity.class);
						intent.putExtra("title", R.string.service_tab_bill);
						String url = "http://m.rental-app.example/member/serviceRent?token=" + SharedPrefs.getString2(activity, "token");
						intent.putExtra("url", url);
						startActivity(intent);
					}
				}
			}
		});

		couponRadio.setCallback(new MyRadioButton.RadioButtonCallback() {
			@Override
			public void onClick() {
				boolean isLoggedIn = !isNotLoggedIn();
				if(!isLoggedIn) {
					startLogin();
				} else {
					boolean isWarmer = SharedPrefs.getBoolean2(activity, "is_warmer");
					if(!isWarmer) {
						Toast.makeText(activity, R.string.not_warmer, Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent(activity, CommonWebActivity.class);
						intent.putExtra("title", R.string.service_tab_discount);
						String url = "http://m.rental-app.example/member/serviceCoupon?token=" + SharedPrefs.getString2(activity, "token");
						intent.putExtra("url", url);
						startActivity(intent);
					}
				}
			}
		});

		serviceAdapter = new ServiceTabAdapter(activity);
		// Positions 0, 2, 3, 4, 5, 6 and 8 require the is_warmer flag. Positions 7 and 9 skip that
		// check. Every other position, in practice 1 and 10, requires the flag and a
		// server-supplied URL.
		serviceAdapter.setOnTabClickListener(new ServiceTabAdapter.OnServiceTabClickListener() {
			@Override
			public void onTabClick(int position, String tabTitle) {
				boolean isLoggedIn = !isNotLoggedIn();
				if(!isLoggedIn) {
					startLogin();
				} else {
					// Instead of opening a screen, this starts a load and returns, so the user has
					// to tap again once the response arrives. For example, tapping position 5
					// before any response sends a request and shows nothing.
					if(serviceMode == null && position >= 4 && position <= 6) {
						loadServiceInfo();
						return;
					}
					if(position == 0) {
						boolean isWarmer = SharedPrefs.getBoolean2(activity, "is_warmer");
						if(!isWarmer) {
							Toast.makeText(activity, R.string.not_warmer, Toast.LENGTH_SHORT).show();
						} else {
							Intent intent = new Intent(activity, RepairServiceActivity.class);
							startActivity(intent);
						}
					}
					else if(position == 2) {
						boolean isWarmer = SharedPrefs.getBoolean2(activity, "is_warmer");
						if(!isWarmer) {
							Toast.makeText(activity, R.string.not_warmer, Toast.LENGTH_SHORT).show();
						} else {
							Intent intent = new Intent(activity, ComplainActivity.class);
							startActivity(intent);
						}
					}
					else if(position == 4) {
						boolean isWarmer = SharedPrefs.getBoolean2(activity, "is_warmer");
						if(!isWarmer) {
							Toast.makeText(activity, R.string.not_warmer, Toast.LENGTH_SHORT).show();
						} else {
							boolean isHotWater = serviceMode.isHotWater();
							if(isHotWater) {
								Intent intent = new Intent(activity, WaterMeterReadingActivity.class);
								// The hot-water tab passes 3 and the cold-water tab passes 2 under
								// the same "activity" key, so both tabs share one screen.
								intent.putExtra("activity", 3);
								startActivity(intent);
							} else {
								Toast.makeText(activity, R.string.no_need_upload_hot_water_reading, Toast.LENGTH_SHORT).show();
							}
						}
					}
					else if(position == 5) {
						boolean isWarmer = SharedPrefs.getBoolean2(activity, "is_warmer");
						if(!isWarmer) {
							Toast.makeText(activity, R.string.not_warmer, Toast.LENGTH_SHORT).show();
						} else {
							boolean isColdWater = serviceMode.isColdWater();
							if(isColdWater) {
								Intent intent = new Intent(activity, WaterMeterReadingActivity.class);
								intent.putExtra("activity", 2);
								startActivity(intent);
							} else {
								Toast.makeText(activity, R.string.no_need_upload_cold_water_reading, Toast.LENGTH_SHORT).show();
							}
						}
					}
					else if(position == 6) {
						boolean isWarmer = SharedPrefs.getBoolean2(activity, "is_warmer");
						if(!isWarmer) {
							Toast.makeText(activity, R.string.not_warmer, Toast.LENGTH_SHORT).show();
						} else {
							boolean isNeedAirCondition = serviceMode.isCondition();
							if(isNeedAirCondition) {
								Intent intent = new Intent(activity, AirConditionActivity.class);
								startActivity(intent);
							} else {
								Toast.makeText(activity, R.string.no_need_upload_aircondition_reading, Toast.LENGTH_SHORT).show();
							}
						}
					}
					else if(position == 3) {
						boolean isWarmer = SharedPrefs.getBoolean2(activity, "is_warmer");
						if(!isWarmer) {
							Toast.makeText(activity, R.string.not_warmer, Toast.LENGTH_SHORT).show();
						} else {
							Intent intent = new Intent(activity, ManagerActivity.class);
							startActivity(intent);
						}
					}
					else if(position == 7) {
						// The contract change page opens without the is_warmer check and with
						// "is_action_able" false. If no URL has been received yet, the tap is
						// silently ignored.
						String url = getServiceUrl(position);
						if (!TextUtils.isEmpty(url)) {
							Intent intent = new Intent(activity, MyContractActivity.class);
							intent.putExtra("url", url + "?token=" + SharedPrefs.getString2(activity, "token"));
							intent.putExtra("title_text", "" + tabTitle);
							intent.putExtra("is_action_able", false);
							startActivity(intent);
						}
					}
					else if(position == 8) {
						boolean isWarmer = SharedPrefs.getBoolean2(activity, "is_warmer");
						if(!isWarmer) {
							Toast.makeText(activity, R.string.not_warmer, Toast.LENGTH_SHORT).show();
						} else {
							Intent intent = new Intent(activity, LiveTogetherActivity.class);
							startActivity(intent);
						}
					}
					else if(position == 9){
						// The check-in or check-out screen opens for any logged-in user, with no
						// flag or URL needed.
						Intent intent = new Intent(getContext(), LiveInOrSurrenderCheckActivity.class);
						startActivity(intent);
					}
					else {
						boolean isWarmer = SharedPrefs.getBoolean2(activity, "is_warmer");
						if(!isWarmer) {
							Toast.makeText(activity, R.string.not_warmer, Toast.LENGTH_SHORT).show();
						} else {
							// Reached for positions 1 and 10, which map to the cleaning and
							// e-signing URLs. It is also reached for any other position, where
							// getServiceUrl returns null and nothing opens.
							String url = getServiceUrl(position);
							if (!TextUtils.isEmpty(url)) {
								Intent intent = new Intent(activity, CommonWebActivity.class);
								intent.putExtra("url", url + "?token=" + SharedPrefs.getString2(activity, "token"));
								intent.putExtra("title_text", "" + tabTitle);
								startActivity(intent);
							}
						}
					}
				}
			}
		});
		serviceGrid.setAdapter(serviceAdapter);
		receiver = new LoginBroadcastReceiver();
	}

	private class LoginBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals("com.broadcast.action.login")) {

			} else if(action.equals("com.broadcast.action.logout")) {

			}
		}
	}

	/**
	 * 加载 服务页面 展示信息
	 */
	public void loadServiceInfo() {
		// With no network, the code shows a toast and sends no request; the existing serviceMode
		// and urlMaps are left as they are.
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
		} else {

			String token = SharedPrefs.getString2(activity, "token");
			String url = ApiUrls.buildUrlWithToken("/service/index", token);

			RequestParams params = new RequestParams(url);

			x.http().get(params, new Callback.CommonCallback<String>() {

				@Override
				public void onSuccess(String result) {
					// An empty body leaves all state untouched; any non-empty body replaces
					// serviceMode even if it reports failure.
					if(!TextUtils.isEmpty(result)) {
						serviceMode = ResponseParser.parseService(result);

						// The manager and the saved is_warmer flag change only when the response
						// reports success and has the matching part.
						if( serviceMode.isSucc() && serviceMode.getManager() != null ) {
							manager = serviceMode.getManager();
						}

						if(serviceMode.isSucc() && serviceMode.getUser() != null) {
							SharedPrefs.saveFlag(activity, "is_warmer", serviceMode.getUser().isWarmer());
						}

						// The red dot follows isNeedPay even when the response does not report
						// success.
						rentOrderRadio.setRedDotVisible(serviceMode.isNeedPay());

						// 获取其中的服务列表 接口 列表
						Map<String, String> serviceUrls = serviceMode.getUrlMaps();
						if(serviceUrls != null && serviceUrls.size() > 0) {
							// putAll merges rather than replaces, so a key missing from a later
							// response keeps its earlier URL and entries are never removed.
							urlMaps.putAll(serviceUrls);
						}
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {

				}

				@Override
				public void onCancelled(CancelledException cex) {

				}

				@Override
				public void onFinished() {

				}

			});
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any request code is accepted here; the data is reloaded only when the result is
		// RESULT_OK and carries "is_login_success" true.
		if(resultCode == Activity.RESULT_OK) {
			if(data != null) {
				boolean loginSuccess = data.getBooleanExtra("is_login_success", false);
				if(loginSuccess) {
					loadServiceInfo();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			// 点击 “banner” 广告图
			case R.id.banner:
				Intent intent = new Intent(getActivity(), CommonWebActivity.class);
				intent.putExtra("url", "http://www.rental-app.example/home/h5/faqList");
				intent.putExtra("title_text", "客服问答");
				startActivity(intent);
				break;

			default:
				break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so the flag, red dot and links refresh when the user returns
		// from another screen. After a login result, onActivityResult and then onResume each call
		// loadServiceInfo.
		loadServiceInfo();
	}

}
