/*
 * Holds string keys and one numeric timing value shared across the app. Most keys have values
 * identical to their field names, and price is the lowercase exception. The first seven fields are
 * non-final statics, so any code can reassign them at runtime. The final String fields are
 * compile-time constants that Java copies into each caller's class, so a changed value takes
 * effect only after the callers are recompiled.
 */
package com.jy.patient.android.utils;

/**
 * 常量
 */
public class ACEConstant {
    public static String ACE_USERINFO="ACE_USERINFO";
    public static String ACE_FTOKEN_KEY="ACE_FTOKEN_KEY";
    public static String CURRENTLANGUAGE_ID="CURRENTLANGUAGE_ID";//当前语言，0：中文，1：英文
    public static String FIRST_OPEN_APP="FIRST_OPEN_APP";//是否是初次打开App，true：是。false：否
    public static String ACE_UNIT_INVOICE="ACE_UNIT_INVOICE";//企业开票信息
    public static String ACE_PERSION_INVOICE="ACE_PERSION_INVOICE";//个人开票信息
    public static String ACE_SIMING="ACE_SIMING";//是否是秘密交易：0 否 1 是
    public static final String BIND_PHONE = "BIND_PHONE";//是否绑定手机号
    public static final long TIMECODE_MAX = 60L;//短信验证码 逻辑计时
    public static final String JKSYL_USERKEY_TOKEN = "JKSYL_USERKEY_TOKEN";//用户登录凭证
    public static final String PHONE_FINDASSETS_PWSD_REG1 = "PHONE_FINDASSETS_PWSD_REG1";
    public static final String PHONE_FIND_SAFE_PWD = "PHONE_FIND_SAFE_PWD";//手机绑定设置安全码
    public static final String ASSET_SEE = "ASSET_SEE";//开启或者关闭查看金额
    public static final String SAVE_NAME = "SAVE_NAME";
    public static final String PWS_MOBILECODE_TIMECOUNT_REG = "PWS_MOBILECODE_TIMECOUNT_REG";//短信验证码 计时  逻辑计时
    public static final String BlUETooth_list = "BlUETooth_list";//蓝牙设备缓存值
    public static final String HOME_DATA = "HOME_DATA";
    public static final String HOME_BANNER = "HOME_BANNER";
    public static final String HOME_TieSHI = "HOME_TieSHI";
    public static final String IS_FRIST_START = "IS_FRIST_START";//是否已经判断过了小助手
    public static final String IS_FRIST_INIT_SDK = "IS_FRIST_INIT_SDK";//是否已经初始化了百度定位 和 高德地图的Key
    public static final String LOGIN_RECORD_TIME = "LOGIN_RECORD_TIME";//登陆成功后的时间 比较差值
    public static final String TIBI = "TIBI";//钱包拓展


    /**
     * The value is lowercase, unlike the other keys, so a lookup spelled PRICE will not match it.
     */
    public static final String PRICE = "price";
}
