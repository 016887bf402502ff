/*
 * Holds one user's data, mapped by xUtils to the "user" table; only the fields carrying @Column
 * (user_id, token, name, telephone, avatar, estate_name) become columns. The other profile fields,
 * the score and the flags exist only on the object and are reached through plain getters and
 * setters. Two int codes are read back as booleans instead of raw values: isMale() tests the sex
 * code and isWarmer() tests the warmer code.
 */
package com.calrozo.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "user")
public class User extends ResultMode {
	/**
	 * isId makes this the row identity in the user table; it is an int and stays 0 until set.
	 */
	@Column(isId = true, name = "user_id")
	private int user_id;
	@Column(name = "token")
	private String token;

	@Column(name = "name")
	private String name;
    private int status;
    private int score;//分数
    private boolean scoreShow;//分数是否显示
    private String phone;//手机号

    private String c_address;//住址
    private String c_alipay_account;//支付宝
    /**
     * Kept as a long and 0 when never set; nothing here applies a unit or a range check.
     */
    private long c_birthday;//生日
    private String c_company;//公司
    private String c_contact_address;//联系地址
    private String c_email;//邮箱
    private String c_emergency;//紧急联系人
    private String c_emergency_phone;//紧急联系人电话
    private String c_hometown;//出生地
    private String c_identity;//身份证
    private String c_identity_img;//身份证图片
    private String c_nickname;//昵称
    /**
     * Has no getter; it is read only through isMale(), which treats 1 as male and any other value,
     * the default 0 included, as not male.
     */
    private int c_sex;//性别
    private String c_university;//毕业学校
    private String c_work;//职位
    private int c_work_id;//职业ID
    private String c_work_place;//工作地
    private String c_wx_name;//微信

	/**
	 * telephone is a stored column and is separate from phone above, which is not stored; nothing
	 * here keeps the two in step.
	 */
	@Column(name = "telephone")
	private String telephone;
	@Column(name = "avatar")
	private String avatar;
	@Column(name = "estate_name")
	private String estate_name;

	/**
	 * These four are unmapped as well; isBindWechat is a String rather than a boolean, and
	 * isWarmer is an int code read only through isWarmer().
	 */
	private String hobbys;
    private String isBindWechat;
    private int newsCount;
    private int isWarmer;

    public String getAvatar() {
        return avatar;
    }

    public String getC_address() {
        return c_address;
    }

    public String getC_alipay_account() {
        return c_alipay_account;
    }

    public long getC_birthday() {
        return c_birthday;
    }

    public String getC_company() {
        return c_company;
    }

    public String getC_contact_address() {
        return c_contact_address;
    }

    public String getC_email() {
        return c_email;
    }

    public String getC_emergency() {
        return c_emergency;
    }

    public String getC_emergency_phone() {
        return c_emergency_phone;
    }

    public String getC_hometown() {
        return c_hometown;
    }

    public String getC_identity() {
        return c_identity;
    }

    public String getC_identity_img() {
        return c_identity_img;
    }

    public String getC_nickname() {
        return c_nickname;
    }

    public String getC_university() {
        return c_university;
    }

    public String getC_work() {
        return c_work;
    }

    public int getC_work_id() {
        return c_work_id;
    }

    public String getC_work_place() {
        return c_work_place;
    }

    public String getC_wx_name() {
        return c_wx_name;
    }

    public String getEstate_name() {
        return estate_name;
    }

    /**
     * This hobbys is separate from the hobbys field on UserMode; neither class copies between
     * them.
     */
    public String getHobbys() {
        return hobbys;
    }

    public String getIsBindWechat() {
        return isBindWechat;
    }

    public String getName() {
        return name;
    }

    public int getNewsCount() {
        return newsCount;
    }

    public String getPhone() {
        return phone;
    }

    public int getScore() {
        return score;
    }

    public int getStatus() {
        return status;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getToken() {
        return token;
    }

    public int getUser_id() {
        return user_id;
    }

    /**
     * Example: setC_sex(1) makes this true, while setC_sex(2) or never calling the setter leaves
     * it false.
     */
    public boolean isMale() {
        return c_sex == 1;
    }

    public boolean isScoreShow() {
        return scoreShow;
    }

    /**
     * Only the code 2 counts: setWarmer(2) gives true, while the default 0, 1 or any other value
     * gives false. No getter returns the raw int.
     */
    public boolean isWarmer() {
        return isWarmer == 2;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setC_address(String c_address) {
        this.c_address = c_address;
    }

    public void setC_alipay_account(String c_alipay_account) {
        this.c_alipay_account = c_alipay_account;
    }

    public void setC_birthday(long c_birthday) {
        this.c_birthday = c_birthday;
    }

    public void setC_company(String c_company) {
        this.c_company = c_company;
    }

    public void setC_contact_address(String c_contact_address) {
        this.c_contact_address = c_contact_address;
    }

    public void setC_email(String c_email) {
        this.c_email = c_email;
    }

    public void setC_emergency(String c_emergency) {
        this.c_emergency = c_emergency;
    }

    public void setC_emergency_phone(String c_emergency_phone) {
        this.c_emergency_phone = c_emergency_phone;
    }

    public void setC_hometown(String c_hometown) {
        this.c_hometown = c_hometown;
    }

    public void setC_identity(String c_identity) {
        this.c_identity = c_identity;
    }

    public void setC_identity_img(String c_identity_img) {
        this.c_identity_img = c_identity_img;
    }

    public void setC_nickname(String c_nickname) {
        this.c_nickname = c_nickname;
    }

    public void setC_sex(int c_sex) {
        this.c_sex = c_sex;
    }

    public void setC_university(String c_university) {
        this.c_university = c_university;
    }

    public void setC_work(String c_work) {
        this.c_work = c_work;
    }

    public void setC_work_id(int c_work_id) {
        this.c_work_id = c_work_id;
    }

    public void setC_work_place(String c_work_place) {
        this.c_work_place = c_work_place;
    }

    public void setC_wx_name(String c_wx_name) {
        this.c_wx_name = c_wx_name;
    }

    public void setEstate_name(String estate_name) {
        this.estate_name = estate_name;
    }

    public void setHobbys(String hobbys) {
        this.hobbys = hobbys;
    }

    public void setIsBindWechat(String isBindWechat) {
        this.isBindWechat = isBindWechat;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewsCount(int newsCount) {
        this.newsCount = newsCount;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setScoreShow(boolean scoreShow) {
        this.scoreShow = scoreShow;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    /**
     * Stores the raw int code behind the boolean reader, so a caller must pass 2 for isWarmer() to
     * return true.
     */
    public void setWarmer(int isWarmer) {
        this.isWarmer = isWarmer;
    }
}
