/*
 * Holds process-wide settings as static fields. These are integer codes that identify the app
 * flavor (APP_*) and the server environment (EVIROMENT_*), plus mutable flags, strings and numbers
 * that other code reads. Non-final fields start at Java defaults (0, false, null) unless
 * initialized here, so anything that reads them before they are assigned sees those defaults.
 * APP_EVIROMENT and EVIROMENT at 0 match none of the codes. debugMode and clientType derive their
 * results from EVIROMENT and APP_EVIROMENT_PARTY.
 */
package com.miveren.qixin.utils.global;

/**
 * 框架中涉及的全局静态变量。
 */

public class AppConfig {

    /**
     * 屏蔽token的url配置
     */
    public static final boolean URLWithoutToken = false;

    /**
     * Flavor codes 101 to 112 are each distinct and are compared by equality against
     * APP_EVIROMENT, as the route getters do. APP_RUIXIN shares the value 101 with
     * DOCPREVIEW_RUIXIN, so a code is only meaningful against its own field.
     */
    public static final int APP_RUIXIN = 101;

    public static final int APP_YOUXIN = 102;

    public static final int APP_GUANDAOGONGSI = 103;

    public static final int APP_GZW = 104;

    public static final int APP_PARTYBUILD = 105;

    public static final int APP_PARTYCLOUD = 106;

    public static final int APP_PARTYPRIVATE = 107;

    public static final int APP_CHINAPOST = 108;

    public static final int APP_HR = 109;

    public static final int APP_CNPC_OA = 110;

    public static final int APP_MXCLOUD = 111;

    public static final int APP_PARTYCNOOC = 112;

    //当前应用类型，取值为上面的APP_*常量
    public static int APP_EVIROMENT;

    /**
     * DOCPREVIEW codes are 100 and 101. DEBUG, declared between them, is a separate flag that
     * debugMode does not read.
     */
    public static final int DOCPREVIEW_RONGYUN = 100;
    public static  boolean DEBUG;

    public static final int DOCPREVIEW_RUIXIN = 101;

    /************************环境切换***********************************************************/

    public static final int EVIROMENT_PROD = 1;//生产环境
    /**
     * Environment codes skip 5, so EVIROMENT = 5 matches none of them. debugMode treats it as
     * non-production, and the Eviroment switches send it to their default branches.
     */
    public static final int EVIROMENT_STAGE = 2;//准生产环境环境
    public static final int EVIROMENT_TRIAL = 3;//演示环境
    public static final int EVIROMENT_SIT = 4;//测试环境
    public static final int EVIROMENT_UAT = 6;//发布环境

    public static int EVIROMENT;

    public static boolean VOIP_SWITCH;//VOIP开关

    public static  String ENVIRONMENT_NAME;

    //独立版基本参数
    //启动页参数
    public static String DEFAULT_ORGALIAS;

    public static String DEFAULT_UNSELECTEDICONURL;

    public static String DEFAULT_SELECTEDICONURL;

    public static int DEFAULT_SUBAPP_TYPE;

    public static int DEFAULT_FRAME_TYPE;

    //是否采用h5导航统一登陆
    public static boolean APPSTORE_SSO;

    //启信环境参数
    public static String PROVIDER_HOST = "";

    public static String PROVIDER_SERVICE_HOST = "";

    // 上传崩溃日志是否是测试环境
    public static boolean UPLOADCRASHREPORT_ONTEST;

    // AppStore或者H5导航是否为https
    public static boolean APP_EVIROMENT_HTTPS;

    //RX_DEVICE
    public static String rx_device;

    //BUILD_TYPE
    public static String BUILD_TYPE;

    //FLAVOR
    public static String FLAVOR;

    //是否是自定制成品类型包，启动页的配置是找服务器的常规流程还是走本地的一套东西
    public static boolean APP_EVIROMENT_CUSTOMIZATION_PARTY;

    //是否发布的是标准党建公有云或者标准党建云私有化
    public static boolean APP_EVIROMENT_PARTY;

    //是否忽略标准党建云的一些权限，比如主页搜索按钮的隐藏
    public static boolean APP_EVIROMENT_IGNORE_PETROCHINA_PARTY;

    /**
     * 分享到微信/朋友圈时用到的参数
     */
    public static String WEIXIN_APP_ID = "";
    public static String WEIXIN_APP_SECRET = "";

    /**
     *是否使用企业介绍的H5页面，党建使用企业简介的组件模式
     */
    public static boolean COMPANY_BRIEF_PAGE;

    /**
     *是否采用老协议，老协议是导航栏的东西是假东西，访问的是另外的zuul的接口，新协议是导航栏的东西是零配置读取导航的真接口，要访问zuul的请求接口和webView的web开发载体。
     */
    public static final boolean SUBAPP_USE_OLD_PROTOCOL = false;

    /**
     *是否应用启信的多端登录
     */
    public static boolean MULTI_TERMINAL;

    /**
     *控制用户进入应用界面时，控件是否开放使用。一般是 已完成注册用户（true） 没完成注册用户（false）
     */
    public static boolean IDENTIFICATION = false;

    /**
     * H5导航应用中的应用是否还是使用公司的外部登陆协议
     */
    public static boolean SUBAPP_USE_COMPANY_PROTOCOL;

    /**
     * 是否保存日志
     */
    public static boolean LOG_SAVE;

    /**
     * GUID page, display
     *
     */
    public static boolean GUIDEPAGE;

    /**
     * SDK version number
     */
    public static long JS_SDK_VERSION = 1;

    /**
     * WXGUID page, always show
     *
     */
    public static boolean GUIDEPAGE_ALLWAYS;

    /**
     * restart guide page set false to true
     *
     */
    public static boolean GUIDEPAGE_UPDATE;

    /**
     * WXGUID page, always show in rook
     *
     */
    public static boolean GUIDEPAGE_ALLWAYS_ROOT;

    /**
     * 认证接口版本
     */

    public static double AUTH_API_VERSION = 1.5;

    //HAS_VOIP_BUTTON
    public static boolean HAS_VOIP_BUTTON;

    //stetho
    public static boolean STETHO;

    public static String DB_NAME = "core";

    //第三方登录
    //新浪
    public static String SINA_APP_ID = "";
    public static String SINA_APP_SECRET = "";
    //QQ
    public static String QQ_APP_ID = "";
    public static String QQ_APP_SECRET = "";

    public static int SUBAPP_EVIROMENT;

    public static int DOCPREVIEW_EVIROMENT;


    /**
     * Returns false only when EVIROMENT is EVIROMENT_PROD (1); every other value, including an
     * unassigned 0, gives true. Example: EVIROMENT = 4 (SIT) returns true.
     */
    public static boolean debugMode() {
        if (EVIROMENT == EVIROMENT_PROD) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Decided by the APP_EVIROMENT_PARTY flag alone, not by APP_EVIROMENT. True gives
     * "partybuild"; false, which is also the default, gives "ruixin".
     */
    public static String clientType(){
        if(APP_EVIROMENT_PARTY){
            return "partybuild";
        }else{
            return "ruixin";
        }
    }
}
