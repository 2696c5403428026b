/*
 * Shared static constants: the server address, response codes, tracking values, request paths and
 * request task numbers. URL takes the system property when it is set and the built-in default
 * otherwise. It is fixed once the class loads.
 */
package com.tormelio.rsuser.publics;

/**
 * 常量：服务器地址、接口路径、返回码和请求任务编号
 */
public class Constants {
    /** 服务器地址，可用系统属性 rsuser.server 指向别的服务器 */
    public static final String URL = System.getProperty("rsuser.server", "https://shop.example/");

    /** 返回码：成功 */
    public static final int CODE_SUCCESS = 0;
    /** 返回码：未登录 */
    public static final int CODE_NOT_LOGIN = 401;
    /** 返回码：未绑定手机 */
    public static final int CODE_MOBILE_NOT_BOUND = 402;

    public static final String utm_content = "rsuser";
    public static final String utm_source = "android";
    public static final String utm_term = "1.0";

    public static final String TIPWEEKPAY = "请您到微信公众号查看";

    /**
     * The default server address ends with a slash and these paths have no leading slash, so
     * appending a path to that address gives exactly one separator.
     */
    public static final String SCHOOLLIST = "community/list";
    public static final String LOCATION = "community/location";
    public static final String GETBUILDING = "community/buildings";
    public static final String BRANDLIST = "brand/list";
    public static final String BRANDDETAIL = "brand/info";
    public static final String CHECKORDER = "order/info";
    public static final String ORDERPROMOTION = "order/promotion";
    public static final String ADDREDDSINFO = "address/list";
    public static final String REMOVEADDR = "address/remove";
    public static final String SELECTITEMADDR = "address/select";
    public static final String USERINFO = "user/info";

    /**
     * Task numbers run from 1 to 32 with no gaps or repeats, so each request kind can be told
     * apart by its number. A new task should take 33.
     */
    public static final short TASK_LOCATION = 1;
    public static final short TASK_VERSION = 2;
    public static final short TASK_LOADINGPIC = 3;
    public static final short TASK_DLF = 4;
    public static final short TASK_COMMUNITYINFO = 5;
    public static final short TASK_INDEXPRODUCT = 6;
    public static final short TASK_BANNER = 7;
    public static final short TASK_BRANDLIST = 8;
    public static final short TASK_BRANDDETAIL = 9;
    public static final short TASK_COUPONCANUSER = 10;
    public static final short TASK_COUPONHISTORY = 11;
    public static final short TASK_EXCHANGECONPUS = 12;
    public static final short TASK_GETCAPTCHA = 13;
    public static final short TASK_SENDCODE = 14;
    public static final short TASK_PWDLOGIN = 15;
    public static final short TASK_MOBILELOGIN = 16;
    public static final short TASK_WXLOGIN = 17;
    public static final short TASK_BINDMOBILE = 18;
    public static final short TASK_CHECKORDER = 19;
    public static final short TASK_PAYORDER = 20;
    public static final short TASK_ADDRESS = 21;
    public static final short TASK_ORDERPROMOTION = 22;
    public static final short TASK_CREATE_ORDER = 23;
    public static final short TASK_EDITADDR = 24;
    public static final short TASK_REMOVEADDR = 25;
    public static final short TASK_SELECTADDR = 26;
    public static final short TASK_GETBUILDING = 27;
    public static final short TASK_AFTER_RESON = 28;
    public static final short TASK_CREATE_REASON = 29;
    public static final short TASK_USERINFO = 30;
    public static final short TASK_GETORDERLISTALL = 31;
    public static final short TASK_SCHOOLLIST = 32;
}
