/*
 * Turns JSON response strings into bean objects, with one public static method per response shape;
 * array elements and nested objects go to private per-item parsers. Most public methods first copy
 * the code, msg and url fields from the top-level object, then read the data object only when the
 * bean's isSucc() check passes. Each field is read the same way: a missing or JSON-null key gives
 * 0, false or an empty string, and otherwise the typed getter is called. Each method catches its
 * own exceptions, so callers get a partly filled object instead of an exception; parseMomentDetail
 * is the only method that can return null. Most beans get second-based timestamps multiplied by
 * 1000 into milliseconds.
 */
package com.calrozo.parser;

import android.text.TextUtils;

import com.calrozo.bean.AlipayMode;
import com.calrozo.bean.ArticleMode;
import com.calrozo.bean.Banner;
import com.calrozo.bean.BaseMode;
import com.calrozo.bean.BlackListMode;
import com.calrozo.bean.Comment;
import com.calrozo.bean.CommentMode;
import com.calrozo.bean.Coupon;
import com.calrozo.bean.Day;
import com.calrozo.bean.Estate;
import com.calrozo.bean.EstateMode;
import com.calrozo.bean.FamilyMode;
import com.calrozo.bean.FoundMode;
import com.calrozo.bean.Goods;
import com.calrozo.bean.Joiner;
import com.calrozo.bean.KVEntry;
import com.calrozo.bean.MMessage;
import com.calrozo.bean.Manager;
import com.calrozo.bean.MessageMode;
import com.calrozo.bean.Moment;
import com.calrozo.bean.MomentMode;
import com.calrozo.bean.Neighbour;
import com.calrozo.bean.NewsMode;
import com.calrozo.bean.Order;
import com.calrozo.bean.OrderMode;
import com.calrozo.bean.PreOrderMode;
import com.calrozo.bean.Rank;
import com.calrozo.bean.RankMode;
import com.calrozo.bean.ResultMode;
import com.calrozo.bean.ServiceMode;
import com.calrozo.bean.Shop;
import com.calrozo.bean.ShopMode;
import com.calrozo.bean.SignMode;
import com.calrozo.bean.Topic;
import com.calrozo.bean.User;
import com.calrozo.bean.UserMode;
import com.calrozo.bean.WechatMode;
import com.calrozo.bean.Work;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseParser {

	/**
	 * 解析Banner分页列表信息
	 * 
	 * @param result json串
	 * @return BaseMode<Banner> 对象
	 */
	public static BaseMode<Banner> parseBannerPage(String result) {
		// The bean is created before parsing so that it can be returned even when the string is
		// not valid JSON or is null. In that case code, msg and url are never set, and the caller
		// sees whatever the bean holds after construction.
		BaseMode<Banner> bannerBaseMode = new BaseMode<Banner>();
		try {
			JSONObject objs = new JSONObject(result);
			if (objs != null) {
				// isNull is true both for an absent key and for an explicit JSON null, so
				// {"msg":null} and {} both give an empty msg. getInt accepts a numeric string such
				// as "1". A non-numeric code throws, which skips every line after it and lands in
				// the catch below.
				bannerBaseMode.setCode(objs.isNull("code") ? 0 : objs.getInt("code"));
				bannerBaseMode.setMsg(objs.isNull("msg") ? "" : objs.getString("msg"));
				bannerBaseMode.setUrl(objs.isNull("url") ? "" : objs.getString("url"));
				// Data is read only when isSucc() accepts the code set just above. A failure
				// response therefore leaves the data list unset, even if it carries a data object.
				if (bannerBaseMode.isSucc()) {
					JSONObject data = objs.optJSONObject("data");
					if (data != null) {
						JSONArray banners = data.optJSONArray("banners");
						// When banners is absent, not an array, or empty, setDataList is never
						// called. If any element is not an object, getJSONObject throws before
						// setDataList runs, so the banners already parsed are dropped together
						// with the rest.
						if (banners != null && banners.length() > 0) {
							int length = banners.length();
							List<Banner> bannerList = new ArrayList<Banner>();
							for (int i = 0; i < length; i++) {
								bannerList.add(parseBanner(banners.getJSONObject(i)));
							}
							bannerBaseMode.setDataList(bannerList);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bannerBaseMode;
	}
	

	/**
	 * 解析用户登录信息
	 * 
	 * @param result json串
	 * @return User 对象
	 */
	public static User parseUser(String result) {
		// Unlike most envelope parsers here, this one reads data without checking the code. A
		// response with a failure code that still carries data therefore fills the user fields
		// too.
		User user = new User();
		try {
			JSONObject objs = new JSONObject(result);
			if (objs != null) {
				user.setCode(objs.isNull("code") ? 0 : objs.getInt("code"));
				user.setMsg(objs.isNull("msg") ? "" : objs.getString("msg"));
				user.setUrl(objs.isNull("url") ? "" : objs.getString("url"));
				// The response nests two levels: the outer data holds user_id and token, and an
				// inner data object holds the profile. For example
				// {"data":{"user_id":7,"token":"t","data":{"c_name":"A"}}} gives id 7, token t and
				// name A.
				JSONObject userObj = objs.optJSONObject("data");
				if (userObj != null) {
					user.setUser_id(userObj.isNull("user_id") ? 0 : userObj.getInt("user_id"));
					user.setToken(userObj.isNull("token") ? "" : userObj.getString("token"));
					JSONObject data = userObj.optJSONObject("data");
					if (data != null) {
						// c_status feeds both setWarmer here and setStatus a few lines below, so
						// after this block both fields carry the same value.
						user.setWarmer(data.isNull("c_status") ? 0 : data.getInt("c_status"));
						user.setName(data.isNull("c_name") ? "" : data.getString("c_name"));
						user.setAvatar(data.isNull("c_wx_head_pic") ? "" : data.getString("c_wx_head_pic"));
						user.setEstate_name(data.isNull("estate_name") ? "" : data.getString("estate_name"));
						user.setC_address(data.isNull("c_address") ? "" : data.getString("c_address"));
						user.setStatus(data.isNull("c_status") ? 0 : data.getInt("c_status"));
						// 将秒转化为毫秒
						user.setC_birthday(data.isNull("c_birthday") ? 0 : data.getLong("c_birthday") * 1000);
						user.setC_identity(data.isNull("c_identity") ? "" : data.getString("c_identity"));
						user.setPhone(data.isNull("c_phone") ? "" : data.getString("c_phone"));
						user.setC_wx_name(data.isNull("c_wx_name") ? "" : data.getString("c_wx_name"));
						user.setC_alipay_account(data.isNull("c_alipay_account") ? "" : data.getString("c_alipay_account"));
						user.setC_email(data.isNull("c_email") ? "" : data.getString("c_email"));
						user.setC_emergency(data.isNull("c_emergency") ? "" : data.getString("c_emergency"));
						user.setC_emergency_phone(data.isNull("c_emergency_phone") ? "" : data.getString("c_emergency_phone"));
						user.setC_hometown(data.isNull("c_hometown") ? "" : data.getString("c_hometown"));
						user.setC_work(data.isNull("c_work") ? "" : data.getString("c_work"));
						user.setC_company(data.isNull("c_company") ? "" : data.getString("c_company"));
						user.setHobbys(data.isNull("c_hobby") ? "" : data.getString("c_hobby"));
						user.setC_university(data.isNull("c_university") ? "" : data.getString("c_university"));
						user.setC_contact_address(data.isNull("c_contact_address") ? "" : data.getString("c_contact_address"));
						user.setC_identity_img(data.isNull("c_identity_img") ? "" : data.getString("c_identity_img"));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}
	
	/**
	 * Fills a User from a flat profile object; parseUserMode calls it with its info object. The id
	 * comes from c_id and the estate name from c_estate_name, where parseUser reads user_id and
	 * estate_name instead. As in parseUser, c_status feeds both warmer and status. A null argument
	 * makes the first isNull call throw; that exception is caught here, so the caller still
	 * receives a User with no fields set instead of null.
	 */
	private static User parseUserDetail(JSONObject data){
		User user = new User();
		try {
			user.setUser_id(data.isNull("c_id") ? 0 : data.getInt("c_id"));
			user.setWarmer(data.isNull("c_status") ? 0 : data.getInt("c_status"));
			user.setName(data.isNull("c_name") ? "" : data.getString("c_name"));
			user.setC_nickname(data.isNull("c_nickname") ? "" : data.getString("c_nickname"));
			user.setAvatar(data.isNull("c_wx_head_pic") ? "" : data.getString("c_wx_head_pic"));
			user.setEstate_name(data.isNull("c_estate_name") ? "" : data.getString("c_estate_name"));
			user.setC_address(data.isNull("c_address") ? "" : data.getString("c_address"));
			user.setStatus(data.isNull("c_status") ? 0 : data.getInt("c_status"));
			// 将秒转化为毫秒
			user.setC_birthday(data.isNull("c_birthday") ? 0 : data.getLong("c_birthday") * 1000);
			user.setC_identity(data.isNull("c_identity") ? "" : data.getString("c_identity"));
			user.setPhone(data.isNull("c_phone") ? "" : data.getString("c_phone"));
			user.setC_wx_name(data.isNull("c_wx_name") ? "" : data.getString("c_wx_name"));
			user.setC_alipay_account(data.isNull("c_alipay_account") ? "" : data.getString("c_alipay_account"));
			user.setC_email(data.isNull("c_email") ? "" : data.getString("c_email"));
			user.setC_emergency(data.isNull("c_emergency") ? "" : data.getString("c_emergency"));
			user.setC_emergency_phone(data.isNull("c_emergency_phone") ? "" : data.getString("c_emergency_phone"));
			user.setC_hometown(data.isNull("c_hometown") ? "" : data.getString("c_hometown"));
			user.setC_work(data.isNull("c_work") ? "" : data.getString("c_work"));
			user.setC_company(data.isNull("c_company") ? "" : data.getString("c_company"));
			user.setHobbys(data.isNull("c_hobby") ? "" : data.getString("c_hobby"));
			user.setC_university(data.isNull("c_university") ? "" : data.getString("c_university"));
			user.setC_contact_address(data.isNull("c_contact_address") ? "" : data.getString("c_contact_address"));
			user.setC_identity_img(data.isNull("c_identity_img") ? "" : data.getString("c_identity_img"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}

	/**
	 * 解析用户详细信息
	 * 
	 * @param result json串
	 * @return User 对象
	 */
	public static User parseUserInfo(String result) {
		// Checks getCode() == 1 directly instead of calling isSucc(). score, newsCount and
		// scoreShow are read from the data object itself, while the identity and profile fields
		// come from data.info. A missing info object leaves those fields unset but keeps the three
		// counters.
		User user = new User();
		try {
			JSONObject objs = new JSONObject(result);
			if (objs != null) {
				user.setCode(objs.isNull("code") ? 0 : objs.getInt("code"));
				user.setMsg(objs.isNull("msg") ? "" : objs.getString("msg"));
				user.setUrl(objs.isNull("url") ? "" : objs.getString("url"));
				if (user.getCode() == 1) {
					JSONObject data = objs.optJSONObject("data");
					if (data != null) {
						JSONObject info = data.optJSONObject("info");
						// These three are read before the info block, so a bad value inside info
						// cannot undo them; a non-numeric score, however, throws and skips
						// everything after it.
						user.setScore(data.isNull("score") ? 0 : data.getInt("score"));
						user.setNewsCount(data.isNull("newsCount") ? 0 : data.getInt("newsCount"));
						user.setScoreShow(data.isNull("scoreShow") ? false : data.getBoolean("scoreShow"));
						if (info != null) {
							user.setUser_id(info.isNull("c_id") ? 0 : info.getInt("c_id"));
							user.setName(info.isNull("c_name") ? "" : info.getString("c_name"));
							user.setC_address(info.isNull("c_address") ? "" : info.getString("c_address"));
							user.setAvatar(info.isNull("c_wx_head_pic") ? "" : info.getString("c_wx_head_pic"));
							user.setPhone(info.isNull("c_phone") ? "" : info.getString("c_phone"));
							user.setWarmer(info.isNull("c_status") ? 0 : info.getInt("c_status"));
							user.setC_sex(info.isNull("c_sex") ? 0 : info.getInt("c_sex"));
							user.setHobbys(info.isNull("c_hobby") ? "" : info.getString("c_hobby"));
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}

	/**
	 * Maps one order object field by field. c_sum is read as a long, and c_date is kept as the raw
	 * string without any time conversion. An exception on any field skips the fields after it, but
	 * the order is still returned.
	 */
	private static Order parseOrder(JSONObject data) {
		Order order = new Order();
		try {
			order.setC_id(data.isNull("c_id") ? 0 : data.getInt("c_id"));
			order.setC_trade_id(data.isNull("c_trade_id") ? "" : data.getString("c_trade_id"));
			order.setC_house_id(data.isNull("c_house_id") ? 0 : data.getInt("c_house_id"));
			order.setC_sum(data.isNull("c_sum") ? 0 : data.getLong("c_sum"));
			order.setC_type(data.isNull("c_type") ? 0 : data.getInt("c_type"));
			order.setC_status(data.isNull("c_status") ? 0 : data.getInt("c_status"));
			order.setAllow_alipay(data.isNull("allow_alipay") ? 0 : data.getInt("allow_alipay"));
			order.setC_date(data.isNull("c_date") ? "" : data.getString("c_date"));
			order.setAllow_penghua(data.isNull("allow_penghua") ? 0 : data.getInt("allow_penghua"));
			order.setMoney_penghua(data.isNull("money_penghua") ? 0 : data.getInt("money_penghua"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return order;
	}
	
	/**
	 * create_time arrives in seconds and is scaled to milliseconds, so 1600000000 becomes
	 * 1600000000000. date is kept as the raw string.
	 */
	private static Day parseDay(JSONObject data) {
		Day day = new Day();
		try {
			day.setC_id(data.isNull("c_id") ? 0 : data.getInt("c_id"));
			day.setUser_id(data.isNull("user_id") ? 0 : data.getInt("user_id"));
			day.setDate(data.isNull("date") ? "" : data.getString("date"));
			day.setCreate_time(data.isNull("create_time") ? 0 : data.getLong("create_time") * 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return day;
	}
	
	/**
	 * Copies the manager fields as read, except c_createtime and c_updatetime, which are both
	 * scaled from seconds to milliseconds.
	 */
	private static Manager parseManager(JSONObject data){
		Manager manager = new Manager();
		try {
			manager.setC_id(data.isNull("c_id") ? 0 : data.getInt("c_id"));
			manager.setC_sex(data.isNull("c_sex") ? 0 : data.getInt("c_sex"));
			manager.setC_uid(data.isNull("c_uid") ? 0 : data.getInt("c_uid"));
			manager.setC_status(data.isNull("c_status") ? 0 : data.getInt("c_status"));
			manager.setC_name(data.isNull("c_name") ? "" : data.getString("c_name"));
			manager.setC_nickname(data.isNull("c_nickname") ? "" : data.getString("c_nickname"));
			manager.setC_phone(data.isNull("c_phone") ? "" : data.getString("c_phone"));
			manager.setC_email(data.isNull("c_email") ? "" : data.getString("c_email"));
			manager.setC_createtime(data.isNull("c_createtime") ? 0 : data.getLong("c_createtime") * 1000);
			manager.setC_updatetime(data.isNull("c_updatetime") ? 0 : data.getLong("c_updatetime") * 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return manager;
	}

	/**
	 * 解析提交预订信息
	 * 
	 * @param result json串
	 * @return OrderMode 对象
	 */
	public static OrderMode parseOrderMode(String result) {
		// The catch block here is empty, so a parse failure is not logged. The caller only sees
		// the fields that were set before the failure.
		OrderMode orderMode = new OrderMode();
		try {
			JSONObject objs = new JSONObject(result);
			if (objs != null) {
				orderMode.setCode(objs.isNull("code") ? 0 : objs.getInt("code"));
				orderMode.setMsg(objs.isNull("msg") ? "" : objs.getString("msg"));
				orderMode.setUrl(objs.isNull("url") ? "" : objs.getString("url"));
				if (orderMode.isSucc()) {
					JSONObject data = objs.optJSONObject("data");
					if (data != null) {
						// The order is set only when data.order is an object. coupons is taken as
						// a string and num as an int, both read from data beside the order, so
						// they are still read when the order is absent.
						JSONObject order = data.optJSONObject("order");
						if (order != null) {
							orderMode.setOrder(parseOrder(order));
						}
						orderMode.setCoupons(data.isNull("coupons") ? "" : data.getString("coupons"));
						orderMode.setNum(data.isNull("num") ? 0 : data.getInt("num"));
					}
				}
			}
		} catch (Exception e) {

		}
		return orderMode;
	}

	/**
	 * 解析微信授权信息
	 * 
	 * @param result json串
	 * @return WechatMode 对象
	 */
	public static WechatMode parseWechat(String result) {
		// Reads a flat token response that has no code/msg envelope. openid is stored through
		// setOpen_id, and expires_in is read as an int. A missing key gives the usual empty or
		// zero default.
		WechatMode wechatMode = new WechatMode();
		try {
			JSONObject objs = new JSONObject(result);
			wechatMode.setAccess_token(objs.isNull("access_token") ? "" : objs.getString("access_token"));
			wechatMode.setExpires_in(objs.isNull("expires_in") ? 0 : objs.getInt("expires_in"));
			wechatMode.setRefresh_token(objs.isNull("refresh_token") ? "" : objs.getString("refresh_token"));
			wechatMode.setOpen_id(objs.isNull("openid") ? "" : objs.getString("openid"));
			wechatMode.setScope(objs.isNull("scope") ? "" : objs.getString("scope"));
			wechatMode.setUnionid(objs.isNull("unionid") ? "" : objs.getString("unionid"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return wechatMode;
	}

	/**
	 * Reads one coupon. The description comes from the key descs, and validity is scaled from
	 * seconds to milliseconds, so 1700000000 becomes 1700000000000.
	 */
	private static Coupon parseCoupon(JSONObject data) {
		Coupon coupon = new Coupon();
		try {
			coupon.setName(data.isNull("name") ? "" : data.getString("name"));
			coupon.setStatus(data.isNull("status") ? 0 : data.getInt("status"));
			coupon.setValue(data.isNull("value") ? 0 : data.getInt("value"));
			coupon.setDesc(data.isNull("descs") ? "" : data.getString("descs"));
			coupon.setId(data.isNull("id") ? 0 : data.getInt("id"));
			coupon.setValidity(data.isNull("validity") ? 0 : data.getLong("validity") * 1000);
			coupon.setRanges(data.isNull("ranges") ? "" : data.getString("ranges"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return coupon;
	}

	/**
	 * 解析优惠券列表
	 * 
	 * @param result json数组串
	 * @return Coupon 对象列表
	 */
	public static List<Coupon> parseCoupons(String result) {
		// Expects the string to be a top-level JSON array rather than the code/msg envelope.
		// Coupons are added one at a time, so if the third of five elements is not an object, the
		// exception stops the loop and the list returned holds the first two coupons. Invalid JSON
		// or an empty array gives an empty list.
		List<Coupon> couponList = new ArrayList<Coupon>();
		try {
			JSONArray coupons = new JSONArray(result);
			if (coupons.length() != 0) {
				int length = coupons.length();
				for (int i = 0; i < length; i++) {
					couponList.add(parseCoupon(coupons.getJSONObject(i)));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return couponList;
	}

	/**
	 * 解析签到列表
	 * 
	 * @param result json串
	 * @return SignMode 对象
	 */
	public static SignMode parseSign(String result) {
		// isSign and num are set whenever data exists. The days list is set only when the array
		// has elements. Because setDayList runs after the loop, one malformed day element drops
		// the whole list.
		SignMode signMode = new SignMode();
		try {
			JSONObject objs = new JSONObject(result);
			if (objs != null) {
				signMode.setCode(objs.isNull("code") ? 0 : objs.getInt("code"));
				signMode.setMsg(objs.isNull("msg") ? "" : objs.getString("msg"));
				signMode.setUrl(objs.isNull("url") ? "" : objs.getString("url"));
				if (signMode.isSucc()) {
					JSONObject data = objs.optJSONObject("data");
					if (data != null) {
						signMode.setSign(data.isNull("isSign") ? false : data.getBoolean("isSign"));
						signMode.setNum(data.isNull("num") ? 0 : data.getInt("num"));
						JSONArray days = data.optJSONArray("days");
						if (days != null && days.length() > 0) {
							int length = days.length();
							List<Day> dayList = new ArrayList<Day>();
							for (int i = 0; i < length; i++) {
								dayList.add(parseDay(days.getJSONObject(i)));
							}
							signMode.setDayList(dayList);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return signMode;
	}

	/**
	 * 解析支付宝信息
	 * 
	 * @param result json串
	 * @return AlipayMode 对象
	 */
	public static AlipayMode parseAlipay(String result) {
		// total_fee falls back to the string "0" rather than an empty string, so a caller turning
		// it into a number gets zero when the key is missing. Every other payment field falls back
		// to an empty string.
		AlipayMode alipayMode = new AlipayMode();
		try {
			JSONObject objs = new JSONObject(result);
			if (objs != null) {
				alipayMode.setCode(objs.isNull("code") ? 0 : objs.getInt("code"));
				alipayMode.setMsg(objs.isNull("msg") ? "" : objs.getString("msg"));
				alipayMode.setUrl(objs.isNull("url") ? "" : objs.getString("url"));
				if (alipayMode.isSucc()) {
					JSONObject data = objs.optJSONObject("data");
					if (data != null) {
						alipayMode.setOut_trade_no(data.isNull("out_trade_no") ? "" : data.getString("out_trade_no"));
						alipayMode.setTotal_fee(data.isNull("total_fee") ? "0" : data.getString("total_fee"));
						alipayMode.setNotify_url(data.isNull("notify_url") ? "" : data.getString("notify_url"));
						alipayMode.setSubject(data.isNull("subject") ? "" : data.getString("subject"));
						alipayMode.setRsa_private_key(data.isNull("rsa_private_key") ? "" : data.getString("rsa_private_key"));
						alipayMode.setPartner(data.isNull("partner") ? "" : data.getString("partner"));
						alipayMode.setSeller_id(data.isNull("seller_id") ? "" : data.getString("seller_id"));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return alipayMode;
	}

	/**
	 * 解析通用结果信息
	 * 
	 * @param result json串
	 * @return ResultMode 对象
	 */
	public static ResultMode parseResult(String result) {
		// Reads only the envelope and never looks at data. The catch block is empty, so invalid
		// JSON yields a ResultMode with nothing set and nothing logged.
		ResultMode resultMode = new ResultMode();
		try {
			JSONObject objs = new JSONObject(result);
			if (objs != null) {
				resultMode.setCode(objs.isNull("code") ? 0 : objs.getInt("code"));
				resultMode.setMsg(objs.isNull("msg") ? "" : objs.getString("msg"));
				resultMode.setUrl(objs.isNull("url") ? "" : objs.getString("url"));
			}
		} catch (Exception e) {

		}
		return resultMode;
	}

	/**
	 * 解析广告位信息
	 * 
	 * @param data json串
	 * @return Banner 对象
	 */
	private static Banner parseBanner(JSONObject data) {
		// c_type is read as a string here, whereas most other beans read their c_type as an int.
		// getString also accepts a numeric value and stores its text.
		Banner banner = new Banner();
		try {
			banner.setC_id(data.isNull("c_id") ? 0 : data.getInt("c_id"));
			banner.setC_title(data.isNull("c_title") ? "" : data.getString("c_title"));
			banner.setC_img(data.isNull("c_img") ? "" : data.getString("c_img"));
			banner.setC_type(data.isNull("c_type") ? "" : data.getString("c_type"));
			banner.setC_url(data.isNull("c_url") ? "" : data.getString("c_url"));
			banner.setC_status(data.isNull("c_status") ? 0 : data.getInt("c_status"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return banner;
	}

	/**
	 * 解析房产信息
	 * 
	 * @param data json串
	 * @return Estate 对象
	 */
	private static Estate parseEstate(JSONObject data) {
		Estate estate = new Estate();
		try {
			estate.setC_id(data.isNull("c_id") ? 0 : data.getInt("c_id"));
			estate.setC_name(data.isNull("c_name") ? "" : data.getString("c_name"));
			estate.setArea(data.isNull("area") ? 0 : data.getInt("area"));
			estate.setC_map_path(data.isNull("c_map_path") ? "" : data.getString("c_map_path"));
			estate.setPic(data.isNull("pic") ? "" : data.getString("pic"));
			estate.setRent_num(data.isNull("rent_num") ? 0 : data.getInt("rent_num"));
			estate.setC_type(data.isNull("c_type") ? 0 : data.getInt("c_type"));
			// c_pictures is a comma-separated string: "a.jpg,b.jpg" splits into two entries. A
			// null or empty value gives a zero-length array, so on this path the field is not left
			// null. String.split drops trailing empty pieces, so "a.jpg," also yields one entry.
			if (data.isNull("c_pictures") || TextUtils.isEmpty(data.getString("c_pictures"))) {
				estate.setC_pictures(new String[0]);
			} else {
				estate.setC_pictures(data.getString("c_pictures").split(","));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return estate;
	}

	/**
	 * 解析商家信息
	 * 
	 * @param data json串
	 * @return Shop 对象
	 */
	private static Shop parseShop(JSONObject data) {
		// Copies the shop fields one by one. c_createtime and c_updatetime are stored as received,
		// without the seconds-to-milliseconds scaling applied to managers and moments.
		Shop shop = new Shop();
		try {
			shop.setC_id(data.isNull("c_id") ? 0 : data.getInt("c_id"));
			shop.setC_name(data.isNull("c_name") ? "" : data.getString("c_name"));
			shop.setC_contact(data.isNull("c_contact") ? "" : data.getString("c_contact"));
			shop.setC_desc(data.isNull("c_desc") ? "" : data.getString("c_desc"));
			shop.setC_picture(data.isNull("c_picture") ? "" : data.getString("c_picture"));
			shop.setC_picture_url(data.isNull("c_picture_url") ? "" : data.getString("c_picture_url"));
			shop.setC_is_discount(data.isNull("c_is_discount") ? 0 : data.getInt("c_is_discount"));
			shop.setC_range(data.isNull("c_range") ? "" : data.getString("c_range"));
			shop.setC_createtime(data.isNull("c_createtime") ? 0 : data.getLong("c_createtime"));
			shop.setC_updatetime(data.isNull("c_updatetime") ? 0 : data.getLong("c_updatetime"));
			shop.setC_status(data.isNull("c_status") ? 0 : data.getInt("c_status"));
			shop.setC_sort(data.isNull("c_sort") ? 0 : data.getInt("c_sort"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return shop;
	}

	/**
	 * 解析发现主页信息
	 * 
	 * @param result json串
	 * @return FoundMode 对象
	 */
	public static FoundMode parseFound(String result) {
		// Each of the three sections is built only when its array has elements. A response with no
		// companies therefore leaves the shop mode unset, rather than setting one with an empty
		// list. The catch block is empty, so an exception in a later section keeps the sections
		// already set and logs nothing.
		FoundMode foundMode = new FoundMode();
		try {
			JSONObject objs = new JSONObject(result);
			if (objs != null) {
				foundMode.setCode(objs.isNull("code") ? 0 : objs.getInt("code"));
				foundMode.setMsg(objs.isNull("msg") ? "" : objs.getString("msg"));
				foundMode.setUrl(objs.isNull("url") ? "" : objs.getString("url"));
				if (foundMode.isSucc()) {
					JSONObject data = objs.optJSONObject("data");
					if (data != null) {
						JSONArray banners = data.optJSONArray("banners");
						if (banners != null && banners.length() != 0) {
							int length = banners.length();
							List<Banner> bannerList = new ArrayList<Banner>();
							for (int i = 0; i < length; i++) {
								bannerList.add(parseBanner(banners.getJSONObject(i)));
							}
							foundMode.setBannerList(bannerList);
						}
						JSONArray companys = data.optJSONArray("companys");
						if (companys != null && companys.length() != 0) {
							// The list and detail URLs sit on data beside the companys array, not
							// inside it. They are read only when that array is non-empty.
							ShopMode shopMode = new ShopMode();
							shopMode.setShopListUrl(data.isNull("companyListUrl") ? "" : data.getString("companyListUrl"));
							shopMode.setShopDetailUrl(data.isNull("companyDetailUrl") ? "" : data.getString("companyDetailUrl"));
							int length = companys.length();
							List<Shop> shopList = new ArrayList<Shop>();
							for (int i = 0; i < length; i++) {
								shopList.add(parseShop(companys.getJSONObject(i)));
							}
							shopMode.setShopList(shopList);
							foundMode.setShopMode(shopMode);
						}
						JSONArray estates = data.optJSONArray("estates");
						if (estates != null && estates.length() != 0) {
							// As with shops, the estate URLs, including newHouseUrl, come from
							// data and are read only when estates has elements.
							EstateMode estateMode = new EstateMode();
							estateMode.setEstateListUrl(data.isNull("estateListUrl") ? "" : data.getString("estateListUrl"));
							estateMode.setEstateDetailUrl(data.isNull("estateDetailUrl") ? "" : data.getString("estateDetailUrl"));
							estateMode.setNewHouseUrl(data.isNull("newHouseUrl") ? "" : data.getString("newHouseUrl"));
							int length = estates.length();
							List<Estate> estateList = new ArrayList<Estate>();
							for (int i = 0; i < length; i++) {
								estateList.add(parseEstate(estates.getJSONObject(i)));
							}
							estateMode.setEstateList(estateList);
							foundMode.setEstateMode(estateMode);
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return foundMode;
	}
	
	/**
	 * Pairs a key with its value in a new KVEntry; parseWork calls it once for each key of the
	 * list object.
	 */
	private static KVEntry newKVEntry(String key, String value){
		KVEntry item = new KVEntry();
		try {
			item.setKey(key);
			item.setValue(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}

	/**
	 * 解析行业信息
	 * 
	 * @param data json串
	 * @return Work 对象
	 */
	private static Work parseWork(JSONObject data) {
		// industry and industry_desc are read as plain strings. The list object is flattened into
		// KVEntry pairs in the order its keys() iterator returns them; for example
		// {"list":{"a":"x","b":"y"}} gives the entries (a, x) and (b, y). The catch is empty, so a
		// null argument silently yields a Work with nothing set.
		Work work = new Work();
		try {
			work.setIndustry(data.isNull("industry") ? "" : data.getString("industry"));
			work.setDesc(data.isNull("industry_desc") ? "" : data.getString("industry_desc"));
			JSONObject item = data.optJSONObject("list");
			// The hasNext check means an empty list object leaves itemEntryList unset instead of
			// setting an empty list.
			if (item != null && item.keys().hasNext()) {
				List<KVEntry> kvEntryList = new ArrayList<KVEntry>();
				Iterator<String> iterator = item.keys();
				String key;
				while (iterator.hasNext()) {
					key = (String) iterator.next();
					// getString turns a non-string value, such as a number, into its text instead
					// of throwing.
					kvEntryList.add(newKVEntry(key, item.getString(key)));
				}
				work.setItemEntryList(kvEntryList);
			}
		} catch (Exception e) {
		}
		return work;
	}

	/**
	 * 解析行业列表信息
	 * 
	 * @param result json串
	 * @return Work 对象列表
	 */
	public static List<Work> parseWorks(String result) {
		// The top-level object maps arbitrary keys to industry objects, and the keys themselves
		// are discarded. Each key adds exactly one Work. If a value is not an object,
		// optJSONObject returns null; parseWork catches the resulting exception, and the empty
		// Work is still added. Invalid JSON returns an empty list.
		List<Work> works = new ArrayList<Work>();
		try {
			JSONObject objs = new JSONObject(result);
			if (objs != null && objs.keys().hasNext()) {
				Iterator<String> iterator = objs.keys();
				String key;
				while (iterator.hasNext()) {
					key = (String) iterator.next();
					works.add(parseWork(objs.optJSONObject(key)));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return works;
	}

	/**
	 * 解析预下单信息
	 * 
	 * @param result json串
	 * @return PreOrderMode 对象
	 */
	public static PreOrderMode parsePreOrder(String result) {
		// Copies the payment fields under setter names that differ from the JSON keys: package
		// goes to setPackageStr, sign to setPaySign, and prepayid to setPrepay_id. timestamp is a
		// long stored as received, not scaled to milliseconds.
		PreOrderMode prepayMode = new PreOrderMode();
		try {
			JSONObject objs = new JSONObject(result);
			if (objs != null) {
				prepayMode.setCode(objs.isNull("code") ? 0 : objs.getInt("code"));
				prepayMode.setMsg(objs.isNull("msg") ? "" : objs.getString("msg"));
				prepayMode.setUrl(objs.isNull("url") ? "" : objs.getString("url"));
				if (prepayMode.isSucc()) {
					JSONObject data = objs.optJSONObject("data");
					if (data != null) {
						prepayMode.setAppId(data.isNull("appid") ? "" : data.getString("appid"));
						prepayMode.setNonceStr(data.isNull("noncestr") ? "" : data.getString("noncestr"));
						prepayMode.setPackageStr(data.isNull("package") ? "" : data.getString("package"));
						prepayMode.setSignType(data.isNull("signType") ? "" : data.getString("signType"));
						prepayMode.setPaySign(data.isNull("sign") ? "" : data.getString("sign"));
						prepayMode.setPrepay_id(data.isNull("prepayid") ? "" : data.getString("prepayid"));
						prepayMode.setTimeStamp(data.isNull("timestamp") ? 0 : data.getLong("timestamp"));
						prepayMode.setPartnerid(data.isNull("partnerid") ? "" : data.getString("partnerid"));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return prepayMode;
	}

	/**
	 * The author id is uid when present; a missing or null uid falls back to user_id, so objects
	 * carrying either key are accepted. setType(type) runs after both branches, so the caller's
	 * type replaces the 0 set in the fallback branch. datetime and create_time are both scaled
	 * from seconds to milliseconds.
	 */
	private static Comment parseComment(JSONObject data, int type) {
		Comment comment = new Comment();
		try {
			comment.setId(data.isNull("id") ? 0 : data.getInt("id"));
			if(data.isNull("uid")){
				comment.setUid(data.isNull("user_id") ? 0 : data.getInt("user_id"));
				comment.setType(0);
			}else{
				comment.setUid(data.isNull("uid") ? 0 : data.getInt("uid"));
			}
			comment.setType(type);
			comment.setPid(data.isNull("pid") ? 0 : data.getInt("pid"));
			comment.setMid(data.isNull("mid") ? 0 : data.getInt("mid"));
			comment.setStatus(data.isNull("status") ? 0 : data.getInt("status"));
			comment.setReply_id(data.isNull("reply_id") ? 0 : data.getInt("reply_id"));
			comment.setUname(data.isNull("uname") ? "" : data.getString("uname"));
			comment.setContent(data.isNull("content") ? "" : data.getString("content"));
			comment.setModel(data.isNull("model") ? "" : data.getString("model"));
			comment.setIp(data.isNull("ip") ? "" : data.getString("ip"));
			comment.setAvatar(data.isNull("avatar") ? "" : data.getString("avatar"));
			comment.setUrl(data.isNull("url") ? "" : data.getString("url"));
			comment.setIs_contact(data.isNull("is_contact") ? 0 : data.getInt("is_contact"));
			comment.setPhone(data.isNull("phone") ? "" : data.getString("phone"));
			comment.setToAvatart(data.isNull("toAvatart") ? "" : data.getString("toAvatart"));
			comment.setToName(data.isNull("toname") ? "" : data.getString("toname"));
			// reply is a JSON boolean. A value such as 1 makes getBoolean throw, which skips the
			// two time fields after it.
			comment.setReply(data.isNull("reply") ? false : data.getBoolean("reply"));
			comment.setDatetime(data.isNull("datetime") ? 0 : data.getLong("datetime") * 1000);
			comment.setCreate_time(data.isNull("create_time") ? 0 : data.getLong("create_time") * 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return comment;
	}
		
	/**
	 * 解析杂谈评论信息
	 * 
	 * @param result json串
	 * @return CommentMode 对象
	 */
	public static CommentMode parseCommentMode(String result, int type) {
		// Unlike most list parsers here, this one does not check isSucc. lists is therefore parsed
		// whenever data is present, whatever the code. The type argument is passed unchanged to
		// every Comment.
		CommentMode commentMode = new CommentMode();
		try {
			JSONObject objs = new JSONObject(result);
			if (objs != null) {
				commentMode.setCode(objs.isNull("code") ? 0 : objs.getInt("code"));
				commentMode.setMsg(objs.isNull("msg") ? "" : objs.getString("msg"));
				commentMode.setUrl(objs.isNull("url") ? "" : objs.getString("url"));
				JSONObject data = objs.optJSONObject("data");
				if (data != null) {
					JSONArray lists = data.optJSONArray("lists");
					if (lists != null && lists.length() > 0) {
						int length = lists.length();
						List<Comment> commentList = new ArrayList<Comment>();
						for (int i = 0; i < length; i++) {
							commentList.add(parseComment(lists.getJSONObject(i), type));
						}
						commentMode.setCommentList(commentList);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return commentMode;
	}

	/**
	 * Maps one moment entry. type is read as a string, while c_type is read as an int and goes to
	 * setMomentType. The four time fields (created, join start, join end, deadline) are scaled
	 * from seconds to milliseconds.
	 */
	private static Moment parseMoment(JSONObject data) {
		Moment moment = new Moment();
		try {
			moment.setC_id(data.isNull("c_id") ? 0 : data.getInt("c_id"));
			moment.setC_title(data.isNull("c_title") ? "" : data.getString("c_title"));
			moment.setType(data.isNull("type") ? "" : data.getString("type"));
			moment.setMomentType(data.isNull("c_type") ? 0 : data.getInt("c_type"));
			moment.setC_desc(data.isNull("c_desc") ? "" : data.getString("c_desc"));
			moment.setC_createtime(data.isNull("c_createtime") ? 0 : data.getLong("c_createtime") * 1000);
			moment.setC_status(data.isNull("c_status") ? 0 : data.getInt("c_status"));
			moment.setC_uid(data.isNull("c_uid") ? 0 : data.getInt("c_uid"));
			moment.setC_cover(data.isNull("c_cover") ? "" : data.getString("c_cover"));
			moment.setC_pics(data.isNull("c_pics") ? "" : data.getString("c_pics"));
			moment.setUrl(data.isNull("url") ? "" : data.getString("url"));
			moment.setUser_name(data.isNull("user_name") ? "" : data.getString("user_name"));
			moment.setUser_avatar(data.isNull("user_avatar") ? "" : data.getString("user_avatar"));
			moment.setUser_estate(data.isNull("user_estate") ? "" : data.getString("user_estate"));
			moment.setCommentCount(data.isNull("commentCount") ? 0 : data.getInt("commentCount"));
			moment.setLikesCount(data.isNull("likesCount") ? 0 : data.getInt("likesCount"));
			moment.setIsLike(data.isNull("isLike") ? 0 : data.getInt("isLike"));
			moment.setC_join_time_start(data.isNull("c_join_time_start") ? 0 : data.getLong("c_join_time_start") * 1000);
			moment.setC_join_time_end(data.isNull("c_join_time_end") ? 0 : data.getLong("c_join_time_end") * 1000);
			moment.setC_deadline(data.isNull("c_deadline") ? 0 : data.getLong("c_deadline") * 1000);
			moment.setC_address(data.isNull("c_address") ? "" : data.getString("c_address"));
			moment.setJoinCount(data.isNull("joinCount") ? 0 : data.getInt("joinCount"));
			moment.setIsJoin(data.isNull("isJoin") ? 0 : data.getInt("isJoin"));
			moment.setC_comment(data.isNull("c_comment") ? "" : data.getString("c_comment"));
			moment.setC_score(data.isNull("c_score") ? 0 : data.getInt("c_score"));
			// finish is a JSON boolean turned into an int: true gives 1, false gives 0, and a
			// missing or null finish also gives 0.
			moment.setFinished(data.isNull("finish") ? 0 : (data.getBoolean("finish") ? 1 : 0));
			// 解析报名信息
			JSONArray joinList = data.optJSONArray("joinList");
			// Joiners are parsed after every scalar field. A bad joiner element therefore leaves
			// the scalar fields set, but no joiner list.
			if (joinList != null && joinList.length() > 0) {
				List<Joiner> joiners = new ArrayList<Joiner>();
				int length = joinList.length();
				for (int i = 0; i < length; i++) {
					joiners.add(parseJoiner(joinList.getJSONObject(i)));
				}
				moment.setJoinerList(joiners);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return moment;
	}

	/**
	 * 解析杂谈信息
	 * 
	 * @param result json串
	 * @return MomentMode 对象
	 */
	public static MomentMode parseMomentMode(String result) {
		// Builds a moment list from data.lists through parseMoment. The list is set only when the
		// array has elements and every element parses as an object.
		MomentMode momentMode = new MomentMode();
		try {
			JSONObject objs = new JSONObject(result);
			if (objs != null) {
				momentMode.setCode(objs.isNull("code") ? 0 : objs.getInt("code"));
				momentMode.setMsg(objs.isNull("msg") ? "" : objs.getString("msg"));
				momentMode.setUrl(objs.isNull("url") ? "" : objs.getString("url"));
				if (momentMode.isSucc()) {
					JSONObject data = objs.optJSONObject("data");
					if (data != null) {
						JSONArray lists = data.optJSONArray("lists");
						if (lists != null && lists.length() > 0) {
							int length = lists.length();
							List<Moment> momentList = new ArrayList<Moment>();
							for (int i = 0; i < length; i++) {
								momentList.add(parseMoment(lists.getJSONObject(i)));
							}
							momentMode.setMomentList(momentList);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return momentMode;
	}

	/**
	 * 解析杂谈信息
	 * 
	 * @param result json串
	 * @return MomentMode 对象
	 */
	public static MomentMode parseMomentModeList(String result) {
		// Follows the same steps as parseMomentMode, also storing the entries through
		// setMomentList.
		MomentMode momentMode = new MomentMode();
		try {
			JSONObject objs = new JSONObject(result);
			if (objs != null) {
				momentMode.setCode(objs.isNull("code") ? 0 : objs.getInt("code"));
				momentMode.setMsg(objs.isNull("msg") ? "" : objs.getString("msg"));
				momentMode.setUrl(objs.isNull("url") ? "" : objs.getString("url"));
				if (momentMode.isSucc()) {
					JSONObject data = objs.optJSONObject("data");
					if (data != null) {
						JSONArray lists = data.optJSONArray("lists");
						if (lists != null && lists.length() > 0) {
							int length = lists.length();
							List<Moment> momentList = new ArrayList<Moment>();
							for (int i = 0; i < length; i++) {
								momentList.add(parseMoment(lists.getJSONObject(i)));
							}
							momentMode.setMomentList(momentList);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return momentMode;
	}

	/**
	 * 解析杂谈信息
	 * 
	 * @param result json串
	 * @return BaseMode<Moment> 对象
	 */
	public static BaseMode<Moment> parseMomentPage(String result) {
		// Parses the same lists array as parseMomentMode, but stores the entries in the generic
		// BaseMode data list.
		BaseMode<Moment> momentMode = new BaseMode<Moment>();
		try {
			JSONObject objs = new JSONObject(result);
			if (objs != null) {
				momentMode.setCode(objs.isNull("code") ? 0 : objs.getInt("code"));
				momentMode.setMsg(objs.isNull("msg") ? "" : objs.getString("msg"));
				momentMode.setUrl(objs.isNull("url") ? "" : objs.getString("url"));
				if (momentMode.isSucc()) {
					JSONObject data = objs.optJSONObject("data");
					if (data != null) {
						JSONArray lists = data.optJSONArray("lists");
						if (lists != null && lists.length() > 0) {
							int length = lists.length();
							List<Moment> momentList = new ArrayList<Moment>();
							for (int i = 0; i < length; i++) {
								momentList.add(parseMoment(lists.getJSONObject(i)));
							}
							momentMode.setDataList(momentList);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return momentMode;
	}

	/**
	 * 解析报名结果,取返回的报名id
	 * 
	 * @param result json串
	 * @return BaseMode<Joiner> 对象
	 */
	public static BaseMode<Joiner> parseJoinerId(String result) {
		// The response carries only the new registration id. It is wrapped in a one-element list
		// so that it fits the BaseMode shape. A missing id still produces one Joiner with id 0.
		BaseMode<Joiner> joinerMode = new BaseMode<Joiner>();
		try {
			JSONObject objs = new JSONObject(result);
			if (objs != null) {
				joinerMode.setCode(objs.isNull("code") ? 0 : objs.getInt("code"));
				joinerMode.setMsg(objs.isNull("msg") ? "" : objs.getString("msg"));
				joinerMode.setUrl(objs.isNull("url") ? "" : objs.getString("url"));
				if (joinerMode.isSucc()) {
					JSONObject data = objs.optJSONObject("data");
					if (data != null) {
						List<Joiner> joinerList = new ArrayList<Joiner>();
						Joiner joiner = new Joiner();
						joiner.setId(data.isNull("id") ? 0 : data.getInt("id"));
						joinerList.add(joiner);
						joinerMode.setDataList(joinerList);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return joinerMode;
	}

	/***
	 * 解析话题列表
	 * @param result json串
	 * @return BaseMode<Topic> 对象
	 */
	public static BaseMode<Topic> parseTopicPage(String result) {
		// Reads data.lists through parseTopic. Because the list is set after the loop, one element
		// that is not an object drops all topics.
		BaseMode<Topic> topicMode = new BaseMode<Topic>();
		try {
			JSONObject objs = new JSONObject(result);
			if (objs != null) {
				topicMode.setCode(objs.isNull("code") ? 0 : objs.getInt("code"));
				topicMode.setMsg(objs.isNull("msg") ? "" : objs.getString("msg"));
				topicMode.setUrl(objs.isNull("url") ? "" : objs.getString("url"));
				if (topicMode.isSucc()) {
					JSONObject data = objs.optJSONObject("data");
					if (data != null) {
						JSONArray lists = data.optJSONArray("lists");
						if (lists != null && lists.length() > 0) {
							int length = lists.length();
							List<Topic> topicList = new ArrayList<Topic>();
							for (int i = 0; i < length; i++) {
								topicList.add(parseTopic(lists.getJSONObject(i)));
							}
							topicMode.setDataList(topicList);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return topicMode;
	}
	
	/**
	 * 话题详情
	 * @param result json串
	 * @return BaseMode<Topic> 对象
	 */
	public static BaseMode<Topic> parseTopicDetail(String result) {
		// Here data is itself the topic object rather than a container with lists. It is parsed
		// once and wrapped in a one-element list.
		BaseMode<Topic> topicMode = new BaseMode<Topic>();
		try {
			JSONObject objs = new JSONObject(result);
			if (objs != null) {
				topicMode.setCode(objs.isNull("code") ? 0 : objs.getInt("code"));
				topicMode.setMsg(objs.isNull("msg") ? "" : objs.getString("msg"));
				topicMode.setUrl(objs.isNull("url") ? "" : objs.getString("url"));
				if (topicMode.isSucc()) {
					JSONObject data = objs.optJSONObject("data");
					if (data != null) {
						List<Topic> topicList = new ArrayList<Topic>();
						topicList.add(parseTopic(data));
						topicMode.setDataList(topicList);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return topicMode;
	}
	
	/**
	 * id is read as a string here, unlike the int ids of most other beans, while count, today and
	 * user_id are ints.
	 */
	private static Topic parseTopic(JSONObject data){
		Topic topic = new Topic();
		try {
			topic.setId(data.isNull("id") ? "" : data.getString("id"));
			topic.setTitle(data.isNull("title") ? "" : data.getString("title"));
			topic.setCount(data.isNull("count") ? 0 : data.getInt("count"));
			topic.setSummary(data.isNull("summary") ? "" : data.getString("summary"));
			topic.setPic(data.isNull("pic") ? "" : data.getString("pic"));
			topic.setToday(data.isNull("today") ? 0 : data.getInt("today"));
			topic.setUser_head_pic(data.isNull("user_head_pic") ? "" : data.getString("user_head_pic"));
			topic.setUser_name(data.isNull("user_name") ? "" : data.getString("user_name"));
			topic.setUser_id(data.isNull("user_id") ? 0 : data.getInt("user_id"));
			topic.setShare_url(data.isNull("share_url") ? "" : data.getString("share_url"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return topic;
	}

	/**
	 * contact_time is scaled from seconds to milliseconds; the other fields are copied as read.
	 */
	private static Joiner parseJoiner(JSONObject data) {
		Joiner joiner = new Joiner();
		try {
			joiner.setId(data.isNull("id") ? 0 : data.getInt("id"));
			joiner.setUser_id(data.isNull("user_id") ? 0 : data.getInt("user_id"));
			joiner.setModel(data.isNull("model") ? "" : data.getString("model"));
			joiner.setMid(data.isNull("mid") ? 0 : data.getInt("mid"));
			joiner.setStatus(data.isNull("status") ? 0 : data.getInt("status"));
			joiner.setContent(data.isNull("content") ? "" : data.getString("content"));
			joiner.setPhone(data.isNull("phone") ? "" : data.getString("phone"));
			joiner.setContact_content(data.isNull("contact_content") ? "" : data.getString("contact_content"));
			joiner.setAvatar(data.isNull("avatar") ? "" : data.getString("avatar"));
			joiner.setUser_name(data.isNull("user_name") ? "" : data.getString("user_name"));
			joiner.setContact_time(data.isNull("contact_time") ? 0 : data.getLong("contact_time") * 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return joiner;
	}

	/**
	 * 解析杂谈详情信息
	 * 
	 * @param result json串
	 * @return Moment 对象
	 */
	public static Moment parseMomentDetail(String result) {
		// Starts from null and creates a Moment in only two cases. A code other than 1 gives a
		// Moment carrying just that code, with msg and url not read. Code 1 with a data object
		// gives a filled Moment. Invalid JSON, or code 1 without data, returns null, so callers
		// need a null check.
		Moment moment = null;
		try {
			JSONObject objs = new JSONObject(result);
			if (objs != null) {
				int code = objs.isNull("code") ? 0 : objs.getInt("code");
				// A missing code defaults to 0, which also takes this branch.
				if (code != 1) {
					moment = new Moment();
					moment.setCode(code);
				} else {
					JSONObject data = objs.optJSONObject("data");
					if (data != null) {
						moment = new Moment();
						moment.setC_id(data.isNull("c_id") ? 0 : data.getInt("c_id"));
						moment.setC_title(data.isNull("c_title") ? "" : data.getString("c_title"));
						moment.setType(data.isNull("type") ? "" : data.getString("type"));
						moment.setMomentType(data.isNull("c_type") ? 0 : data.getInt("c_type"));
						moment.setC_desc(data.isNull("c_desc") ? "" : data.getString("c_desc"));
						moment.setC_createtime(data.isNull("c_createtime") ? 0 : data.getLong("c_createtime") * 1000);
						moment.setC_status(data.isNull("c_status") ? 0 : data.getInt("c_status"));
						moment.setC_uid(data.isNull("c_uid") ? 0 : data.getInt("c_uid"));
						moment.setC_cover(data.isNull("c_cover") ? "" : data.getString("c_cover"));
						// Only this detail parser reads is_first, and parseMoment never does. In
						// turn, joinList and the counters read by parseMoment are not read here.
						moment.setIs_first(data.isNull("is_first") ? 0 : data.getInt("is_first"));
						moment.setC_pics(data.isNull("c_pics") ? "" : data.getString("c_pics"));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return moment;
	}

	/**
	 * 精彩文章解析
	 * 
	 * @param result json串
	 * @return ArticleMode 对象
	 */
	public static ArticleMode parseArticle(String result) {
		// The article body reuses parseMoment on data.detail. The comments and joins arrays both
		// become Comment lists, each built with type 0.
		ArticleMode articleMode = new ArticleMode();
		try {
			JSONObject objs = new JSONObject(result);
			if (objs != null) {
				articleMode.setCode(objs.isNull("code") ? 0 : objs.getInt("code"));
				articleMode.setMsg(objs.isNull("msg") ? "" : objs.getString("msg"));
				articleMode.setUrl(objs.isNull("url") ? "" : objs.getString("url"));
				if (articleMode.isSucc()) {
					JSONObject data = objs.optJSONObject("data");
					if (data != null) {
						JSONObject detail = data.optJSONObject("detail");
						if (detail != null) {
							articleMode.setArticle(parseMoment(detail));
						}
						JSONArray comments = data.optJSONArray("comments");
						if (comments != null && comments.length() > 0) {
							List<Comment> commentList = new ArrayList<Comment>();
							int length = comments.length();
							for (int i = 0; i < length; i++) {
								commentList.add(parseComment(comments.getJSONObject(i), 0));
							}
							articleMode.setCommentList(commentList);
						}
						// getJSONArray throws when joins is missing or is not an array, unlike the
						// optJSONArray calls above. The outer catch then ends parsing, with the
						// article and the comment list already set and no join list.
						JSONArray joins = data.getJSONArray("joins");
						if (joins != null && joins.length() > 0) {
							List<Comment> joinMessageList = new ArrayList<Comment>();
							int length = joins.length();
							for (int i = 0; i < length; i++) {
								joinMessageList.add(parseComment(joins.getJSONObject(i), 0));
							}
							articleMode.setJoinMessageList(joinMessageList);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return articleMode;
	}

	/**
	 * Copies id, the is_top and sort ordering values, and the profile strings. job and favorite
	 * are kept as raw strings.
	 */
	private static Neighbour parseNeighbour(JSONObject data) {
		Neighbour neighbour = new Neighbour();
		try {
			neighbour.setId(data.isNull("id") ? 0 : data.getInt("id"));
			neighbour.setIs_top(data.isNull("is_top") ? 0 : data.getInt("is_top"));
			neighbour.setSort(data.isNull("sort") ? 0 : data.getInt("sort"));
			neighbour.setUser_id(data.isNull("user_id") ? 0 : data.getInt("user_id"));
			neighbour.setTitle(data.isNull("title") ? "" : data.getString("title"));
			neighbour.setCover(data.isNull("cover") ? "" : data.getString("cover"));
			neighbour.setDescription(data.isNull("description") ? "" : data.getString("description"));
			neighbour.setJob(data.isNull("job") ? "" : data.getString("job"));
			neighbour.setFavorite(data.isNull("favorite") ? "" : data.getString("favorite"));
			neighbour.setEstate(data.isNull("estate") ? "" : data.getString("estate"));
			neighbour.setUrl(data.isNull("url") ? "" : data.getString("url"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return neighbour;
	}

	/**
	 * 解析邻居列表信息
	 * 
	 * @param result json串
	 * @return BaseMode<Neighbour> 对象
	 */
	public static BaseMode<Neighbour> parseNeighbourPage(String result) {
		// Reads data.lists through parseNeighbour. The list is set only when the array is
		// non-empty and every element is an object.
		BaseMode<Neighbour> neighbourMode = new BaseMode<Neighbour>();
		try {
			JSONObject objs = new JSONObject(result);
			if (objs != null) {
				neighbourMode.setCode(objs.isNull("code") ? 0 : objs.getInt("code"));
				neighbourMode.setMsg(objs.isNull("msg") ? "" : objs.getString("msg"));
				neighbourMode.setUrl(objs.isNull("url") ? "" : objs.getString("url"));
				if (neighbourMode.isSucc()) {
					JSONObject data = objs.optJSONObject("data");
					if (data != null) {
						JSONArray lists = data.optJSONArray("lists");
						if (lists != null && lists.length() > 0) {
							int length = lists.length();
							List<Neighbour> neighbourList = new ArrayList<Neighbour>();
							for (int i = 0; i < length; i++) {
								neighbourList.add(parseNeighbour(lists.getJSONObject(i)));
							}
							neighbourMode.setDataList(neighbourList);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return neighbourMode;
	}

	/**
	 * 解析家庭列表信息
	 * 
	 * @param result json串
	 * @return FamilyMode 对象
	 */
	public static FamilyMode parseFamily(String result) {
		// Reuses parseMoment for lists and parseBanner for banners. The arrays are checked
		// separately, so an empty lists array does not stop banners from being read. A malformed
		// moment element, however, throws out of the first loop and skips the banners as well.
		FamilyMode familyMode = new FamilyMode();
		try {
			JSONObject objs = new JSONObject(result);
			if (objs != null) {
				familyMode.setCode(objs.isNull("code") ? 0 : objs.getInt("code"));
				familyMode.setMsg(objs.isNull("msg") ? "" : objs.getString("msg"));
				familyMode.setUrl(objs.isNull("url") ? "" : objs.getString("url"));
				if (familyMode.isSucc()) {
					JSONObject data = objs.optJSONObject("data");
					if (data != null) {
						JSONArray lists = data.optJSONArray("lists");
						if (lists != null && lists.length() != 0) {
							List<Moment> momentList = new ArrayList<Moment>();
							int length = lists.length();
							for (int i = 0; i < length; i++) {
								momentList.add(parseMoment(lists.getJSONObject(i)));
							}
							familyMode.setMomentList(momentList);
						}
						JSONArray banners = data.optJSONArray("banners");
						if (banners != null && banners.length() != 0) {
							List<Banner> bannerList = new ArrayList<Banner>();
							int length = banners.length();
							for (int i = 0; i < length; i++) {
								bannerList.add(parseBanner(banners.getJSONObject(i)));
							}
							familyMode.setBannerList(bannerList);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return familyMode;
	}

	/**
	 * 解析服务信息
	 * 
	 * @param result json串
	 * @return ServiceMode 对象
	 */
	public static ServiceMode parseService(String result) {
		// Gathers several separate parts from data: a url object flattened into a key-to-string
		// map, an optional manager, four boolean flags, and a reduced user.
		ServiceMode serviceMode = new ServiceMode();
		try {
			JSONObject objs = new JSONObject(result);
			if (objs != null) {
				serviceMode.setCode(objs.isNull("code") ? 0 : objs.getInt("code"));
				serviceMode.setMsg(objs.isNull("msg") ? "" : objs.getString("msg"));
				serviceMode.setUrl(objs.isNull("url") ? "" : objs.getString("url"));
				if (serviceMode.isSucc()) {
					JSONObject data = objs.optJSONObject("data");
					if (data != null) {
						JSONObject serviceUrl = data.optJSONObject("url");
						// Every key of data.url becomes one map entry; for example
						// {"a":"x","b":"y"} gives a two-entry map. An empty object leaves the map
						// unset. A HashMap does not keep the JSON key order.
						if (serviceUrl != null && serviceUrl.keys().hasNext()) {
							Map<String, String> entries = new HashMap<String, String>();
							Iterator<String> iterator = serviceUrl.keys();
							String key;
							while (iterator.hasNext()) {
								key = (String) iterator.next();
								entries.put(key, serviceUrl.getString(key));
							}
							serviceMode.setUrlMaps(entries);
						}
						JSONObject manager = data.optJSONObject("manager");
						if(manager != null){
							serviceMode.setManager(parseManager(manager));
						}
						// The four flags default to false when missing or null. A value such as 1
						// makes getBoolean throw, which skips the flags after it and the userinfo
						// block.
						serviceMode.setNeedPay(data.isNull("needPay") ? false : data.getBoolean("needPay"));
						serviceMode.setHotWater(data.isNull("hotWater") ? false : data.getBoolean("hotWater"));
						serviceMode.setColdWater(data.isNull("coldWater") ? false : data.getBoolean("coldWater"));
						serviceMode.setCondition(data.isNull("condition") ? false : data.getBoolean("condition"));
						
						JSONObject userinfo = data.optJSONObject("userinfo");
						if(userinfo != null){
							// Only the id, the name and c_status (stored as warmer) are copied
							// into this user; the other User fields stay unset.
							User user = new User();
							user.setUser_id(userinfo.isNull("c_id") ? 0 : userinfo.getInt("c_id"));
							user.setName(userinfo.isNull("c_name") ? "" : userinfo.getString("c_name"));
							user.setWarmer(userinfo.isNull("c_status") ? 0 : userinfo.getInt("c_status"));
							serviceMode.setUser(user);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serviceMode;
	}
	
	/**
	 * 解析用户详细信息
	 * 
	 * @param result json串
	 * @return UserMode 对象
	 */
	public static UserMode parseUserMode(String result) {
		// Profile fields come from data.info through parseUserDetail, while isBindWechat, hobbys
		// and works sit one level up, on data. isBindWechat is stored as a string.
		UserMode userMode = new UserMode();
		try {
			JSONObject objs = new JSONObject(result);
			if (objs != null) {
				userMode.setCode(objs.isNull("code") ? 0 : objs.getInt("code"));
				userMode.setMsg(objs.isNull("msg") ? "" : objs.getString("msg"));
				userMode.setUrl(objs.isNull("url") ? "" : objs.getString("url"));
				if (userMode.isSucc()) {
					JSONObject userJson = objs.optJSONObject("data");
					if (userJson != null) {
						JSONObject data = userJson.optJSONObject("info");
						// A missing info object passes null to parseUserDetail, which catches its
						// own exception and returns a User with nothing set. The wechat flag,
						// hobbys and works are therefore still read.
						User user = parseUserDetail(data);
						user.setIsBindWechat(userJson.isNull("isBindWechat") ? "" : userJson.getString("isBindWechat"));
						userMode.setUser(user);
						userMode.setHobbys(userJson.isNull("hobbys") ? "" : userJson.getString("hobbys"));
						userMode.setWorks(userJson.isNull("works") ? "" : userJson.getString("works"));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userMode;
	}
	
	/**
	 * 解析消息数量信息
	 * 
	 * @param result json串
	 * @return NewsMode 对象
	 */
	public static NewsMode parseNews(String result) {
		// countData maps a name to an object holding count, and the result keeps the name and the
		// count. For example {"reply":{"count":3},"like":{}} gives reply=3 and like=0. A value
		// that is not an object is skipped, so the map can have fewer entries than countData has
		// keys.
		NewsMode newsMode = new NewsMode();
		try {
			JSONObject objs = new JSONObject(result);
			if (objs != null) {
				newsMode.setCode(objs.isNull("code") ? 0 : objs.getInt("code"));
				newsMode.setMsg(objs.isNull("msg") ? "" : objs.getString("msg"));
				newsMode.setUrl(objs.isNull("url") ? "" : objs.getString("url"));
				if (newsMode.isSucc()) {
					JSONObject data = objs.optJSONObject("data");
					if (data != null) {
						JSONObject countData = data.optJSONObject("countData");
						if (countData != null && countData.keys().hasNext()) {
							Map<String, Integer> maps = new HashMap<String, Integer>();
							Iterator<String> iterator = countData.keys();
							String key;
							JSONObject item;
							while (iterator.hasNext()) {
								key = iterator.next();
								item = countData.optJSONObject(key);
								if(item != null){
									maps.put(key, item.isNull("count") ? 0 : item.getInt("count"));
								}
							}
							newsMode.setNewsMap(maps);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newsMode;
	}
	
	/**
	 * 解析消息列表信息
	 * 
	 * @param result json串
	 * @return MessageMode 对象
	 */
	public static MessageMode parseMessageMode(String result) {
		// Each lists element goes through parseMessage. setmMessageList runs after the loop, so
		// one element that is not an object drops the whole list.
		MessageMode resultMode = new MessageMode();
		try {
			JSONObject objs = new JSONObject(result);
			if (objs != null) {
				resultMode.setCode(objs.isNull("code") ? 0 : objs.getInt("code"));
				resultMode.setMsg(objs.isNull("msg") ? "" : objs.getString("msg"));
				resultMode.setUrl(objs.isNull("url") ? "" : objs.getString("url"));
				if(resultMode.isSucc()){
					JSONObject data = objs.optJSONObject("data");
					if(data != null){
						JSONArray lists = data.optJSONArray("lists");
						if(lists != null && lists.length() > 0){
							List<MMessage> messageList = new ArrayList<MMessage>();
							int length = lists.length();
							for (int i = 0; i < length; i++) {
								messageList.add(parseMessage(lists.getJSONObject(i)));
							}
							resultMode.setmMessageList(messageList);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultMode;
	}
	
	private static MMessage parseMessage(JSONObject data){
		// status is set to 1 for every message, whatever the JSON holds. comment_content is stored
		// through setComm_content, and both create_time and update_time are scaled to
		// milliseconds.
		MMessage resultMode = new MMessage();
		try {
			resultMode.setId(data.isNull("id") ? 0 : data.getInt("id"));
			resultMode.setUser_id(data.isNull("user_id") ? 0 : data.getInt("user_id"));
			resultMode.setContent(data.isNull("content") ? "" : data.getString("content"));
			resultMode.setTitle(data.isNull("title") ? "" : data.getString("title"));
			resultMode.setType(data.isNull("type") ? "" : data.getString("type"));
			resultMode.setCreate_time(data.isNull("create_time") ? 0 : data.getLong("create_time") * 1000);
			resultMode.setUpdate_time(data.isNull("update_time") ? 0 : data.getLong("update_time") * 1000);
			resultMode.setStatus(1);
			resultMode.setPush(data.isNull("push") ? 0 : data.getInt("push"));
			resultMode.setAvatar(data.isNull("avatar") ? "" : data.getString("avatar"));
			resultMode.setName(data.isNull("name") ? "" : data.getString("name"));
			resultMode.setNews_desc(data.isNull("news_desc") ? "" : data.getString("news_desc"));
			resultMode.setNews_img(data.isNull("news_img") ? "" : data.getString("news_img"));
			resultMode.setComm_content(data.isNull("comment_content") ? "" : data.getString("comment_content"));
			resultMode.setJoin_content(data.isNull("join_content") ? "" : data.getString("join_content"));
			resultMode.setArticle_type(data.isNull("article_type") ? 0 : data.getInt("article_type"));
			// The link comes only from extra: aurl is used when present, and url otherwise. For
			// example {"extra":{"aurl":"a","url":"b"}} stores a. A missing extra leaves aid, atype
			// and url unset.
			JSONObject extra = data.optJSONObject("extra");
			if(extra != null){
				resultMode.setAid(extra.isNull("aid") ? 0 : extra.getInt("aid"));
				resultMode.setAtype(extra.isNull("atype") ? 0 : extra.getInt("atype"));
				if(extra.isNull("aurl")){
					resultMode.setUrl(extra.isNull("url") ? "" : extra.getString("url"));
				}else{
					resultMode.setUrl(extra.isNull("aurl") ? "" : extra.getString("aurl"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultMode;
	}
	
	/**
	 * 解析排行榜信息
	 * 
	 * @param result json串
	 * @return RankMode 对象
	 */
	public static RankMode parseRankMode(String result) {
		// The ranking array is read from data.list, singular, not from lists as in the page
		// parsers.
		RankMode resultMode = new RankMode();
		try {
			JSONObject objs = new JSONObject(result);
			if (objs != null) {
				resultMode.setCode(objs.isNull("code") ? 0 : objs.getInt("code"));
				resultMode.setMsg(objs.isNull("msg") ? "" : objs.getString("msg"));
				resultMode.setUrl(objs.isNull("url") ? "" : objs.getString("url"));
				if(resultMode.isSucc()){
					JSONObject data = objs.optJSONObject("data");
					if (data != null) {
						JSONArray lists = data.optJSONArray("list");
						if(lists != null && lists.length() > 0){
							List<Rank> ranks = new ArrayList<Rank>();
							int length = lists.length();
							for (int i = 0; i < length; i++) {
								ranks.add(parseRank(lists.getJSONObject(i)));
							}
							resultMode.setRankList(ranks);
						}
						// This line sets a non-null Rank even when me is absent: parseRank
						// receives null, catches the exception from its first isNull call, and
						// returns a Rank with nothing set.
						resultMode.setMeRank(parseRank(data.optJSONObject("me")));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultMode;
	}
	
	/**
	 * Copies one ranking entry. isLike is stored as an int through setLike, and likesCount is read
	 * beside it.
	 */
	private static Rank parseRank(JSONObject data){
		Rank mode= new Rank();
		try {
			mode.setUser_id(data.isNull("user_id") ? 0 : data.getInt("user_id"));
			mode.setAvatar(data.isNull("avatar") ? "" : data.getString("avatar"));
			mode.setName(data.isNull("name") ? "" : data.getString("name"));
			mode.setScore(data.isNull("score") ? 0 : data.getInt("score"));
			mode.setLevel(data.isNull("level") ? 0 : data.getInt("level"));
			mode.setLike(data.isNull("isLike") ? 0 : data.getInt("isLike"));
			mode.setLikesCount(data.isNull("likesCount") ? 0 : data.getInt("likesCount"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mode;
	}
	
	/**
	 * 解析黑名单信息
	 * 
	 * @param result json串
	 * @return BlackListMode 对象
	 */
	public static BlackListMode parseBlackList(String result) {
		// Entries are read from data.list and parsed by parseFollower into User beans. The list is
		// set only if every element is an object.
		BlackListMode resultMode = new BlackListMode();
		try {
			JSONObject objs = new JSONObject(result);
			if (objs != null) {
				resultMode.setCode(objs.isNull("code") ? 0 : objs.getInt("code"));
				resultMode.setMsg(objs.isNull("msg") ? "" : objs.getString("msg"));
				resultMode.setUrl(objs.isNull("url") ? "" : objs.getString("url"));
				if(resultMode.isSucc()){
					JSONObject data = objs.optJSONObject("data");
					if (data != null) {
						JSONArray list = data.optJSONArray("list");
						if(list != null && list.length() > 0){
							List<User> userList = new ArrayList<User>();
							int length = list.length();
							for (int i = 0; i < length; i++) {
								userList.add(parseFollower(list.getJSONObject(i)));
							}
							resultMode.setUserList(userList);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultMode;
	}
	
	/**
	 * The id comes from follow_id. Only id, name, avatar and status are filled.
	 */
	private static User parseFollower(JSONObject data){
		User mode = new User();
		try {
			mode.setUser_id(data.isNull("follow_id") ? 0 : data.getInt("follow_id"));
			mode.setName(data.isNull("name") ? "" : data.getString("name"));
			mode.setAvatar(data.isNull("avatar") ? "" : data.getString("avatar"));
			mode.setStatus(data.isNull("status") ? 0 : data.getInt("status"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mode;
	}
	
	/**
	 * 商品记录
	 * 
	 * @param result json串
	 * @return BaseMode<Goods> 对象
	 */
	public static BaseMode<Goods> parseGoodsPage(String result) {
		// Reads data.lists through parseGoods. The list is set after the loop, so one element that
		// is not an object drops all goods.
		BaseMode<Goods> goodsMode = new BaseMode<Goods>();
		try {
			JSONObject objs = new JSONObject(result);
			if (objs != null) {
				goodsMode.setCode(objs.isNull("code") ? 0 : objs.getInt("code"));
				goodsMode.setMsg(objs.isNull("msg") ? "" : objs.getString("msg"));
				goodsMode.setUrl(objs.isNull("url") ? "" : objs.getString("url"));
				if(goodsMode.isSucc()){
					JSONObject data = objs.optJSONObject("data");
					if(data != null){
						JSONArray lists = data.optJSONArray("lists");
						if(lists != null && lists.length() > 0){
							int length = lists.length();
							List<Goods> goodsList = new ArrayList<Goods>();
							for (int i = 0; i < length; i++) {
								goodsList.add(parseGoods(lists.getJSONObject(i)));
							}
							goodsMode.setDataList(goodsList);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return goodsMode;
	}
	
	/**
	 * c_name maps to setName, while the other keys keep their c_ setter names. c_createtime and
	 * c_updatetime are copied without scaling to milliseconds, and c_score and c_stock are ints.
	 */
	private static Goods parseGoods(JSONObject data){
		Goods goods = new Goods();
		try {
			goods.setC_id(data.isNull("c_id") ? 0 : data.getInt("c_id"));
			goods.setName(data.isNull("c_name") ? "" : data.getString("c_name"));
			goods.setC_desc(data.isNull("c_desc") ? "" : data.getString("c_desc"));
			goods.setC_info(data.isNull("c_info") ? "" : data.getString("c_info"));
			goods.setC_score(data.isNull("c_score") ? 0 : data.getInt("c_score"));
			goods.setC_stock(data.isNull("c_stock") ? 0 : data.getInt("c_stock"));
			goods.setC_status(data.isNull("c_status") ? 0 : data.getInt("c_status"));
			goods.setC_type(data.isNull("c_type") ? 0 : data.getInt("c_type"));
			goods.setC_type_id(data.isNull("c_type_id") ? 0 : data.getInt("c_type_id"));
			goods.setC_sort(data.isNull("c_sort") ? 0 : data.getInt("c_sort"));
			goods.setC_createtime(data.isNull("c_createtime") ? 0 : data.getLong("c_createtime"));
			goods.setC_updatetime(data.isNull("c_updatetime") ? 0 : data.getLong("c_updatetime"));
			goods.setC_user_id(data.isNull("c_user_id") ? 0 : data.getInt("c_user_id"));
			goods.setC_goods_id(data.isNull("c_goods_id") ? 0 : data.getInt("c_goods_id"));
			goods.setC_cover(data.isNull("c_cover") ? "" : data.getString("c_cover"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return goods;
	}
}
