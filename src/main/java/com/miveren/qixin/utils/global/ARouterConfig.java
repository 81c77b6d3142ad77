/*
 * Holds the route path strings for each app flavor and picks the one that matches the flavor
 * currently set. Every getter reads AppConfig.APP_EVIROMENT at call time and compares it with
 * seven codes: APP_PARTYBUILD, APP_PARTYCLOUD, APP_PARTYPRIVATE, APP_CHINAPOST, APP_HR,
 * APP_CNPC_OA and APP_PARTYCNOOC. On a match it returns that flavor's path. Any other value,
 * including the 0 an unassigned static int holds, falls through to the RX path, or for the browser
 * to the core path. Nothing is cached, so a getter called before the field is set returns the
 * fallback, and a later change to the field changes the result.
 */
package com.miveren.qixin.utils.global;

public class ARouterConfig {
    //瑞信独有
    //----------------------------------------------------------------------------------------------
    public static final String RX_LOGIN_ACTIVITY_ROUTER = "/ruixin/login/login";
    /**
     * RX paths are the fallback in every getter. They are returned for APP_RUIXIN, APP_YOUXIN,
     * APP_GUANDAOGONGSI, APP_GZW, APP_MXCLOUD, 0 or any code that no branch tests.
     */
    public static final String RX_USERINFO_ACTIVITY_ROUTER = "/ruixin/contact/user_detail";
    public static final String RX_NON_FREIND_USERINFO_ACTIVITY_ROUTER = "/ruixin/contact/no_authority_user_detail";
    public static final String RX_MAIN_ACTIVITY_ROUTER = "/ruixin/common/main";
    public static final String RX_SETTING_ACTIVITY_ROUTER = "/ruixin/common/setting";
    /**
     * This is the same string as RX_MAIN_ACTIVITY_ROUTER, so under the fallback the main and
     * chat-list getters both resolve to "/ruixin/common/main".
     */
    public static final String RX_CHAT_LIST_ACTIVITY_ROUTER = "/ruixin/common/main";
    public static final String RX_BROWSER_ACTIVITY_ROUTER = "/ruixin/common/browser";
    public static final String RX_REGISTER_LOGIN_ACTIVITY_ROUTER = "/ruixin/login/gzw_register";
    /**
     * The path ends in forget_pwd_with_type. getRegisterTypeChooseActivityRouter hands out exactly
     * this string.
     */
    public static final String RX_REGISTER_TYPE_CHOOSE_ACTIVITY_ROUTER = "/ruixin/login/forget_pwd_with_type";
    public static final String RX_REGISTER_ACTIVITY_ROUTER = "/ruixin/login/register";
    public static final String RX_REGISTER_INPUTPWD_ACTIVITY_ROUTER = "/ruixin/login/register_renew_pwd";
    //----------------------------------------------------------------------------------------------
    //启信 核心框架Module
    //----------------------------------------------------------------------------------------------
    public static final String QX_BROWSER_ACTIVITY_ROUTER = "/core/common/browser";
    /**
     * Returned only by getBrowserActivityRouter, and only for APP_CNPC_OA. Every other
     * core-browser branch there uses QX_BROWSER_ACTIVITY_ROUTER.
     */
    public static final String QX_X5BROWSER_ACTIVITY_ROUTER = "/core/common/x5browser";
    //----------------------------------------------------------------------------------------------
    //PB
    //----------------------------------------------------------------------------------------------
    public static final String PB_LOGIN_ACTIVITY_ROUTER = "/pb/PBLoginActivity";
    public static final String PB_USERINFO_ACTIVITY_ROUTER = "/pb/PBUserInfoActivity";
    public static final String PB_NON_FREIND_USERINFO_ACTIVITY_ROUTER = "/pb/PBNonFreindUserInfoActivity";
    public static final String PB_MAIN_ACTIVITY_ROUTER = "/pb/PBMainActivity";
    public static final String PB_SETTING_ACTIVITY_ROUTER = "/pb/PBSettingActivity";
    public static final String PB_CHAT_LIST_ACTIVITY_ROUTER = "/pb/PBChatListActivity";
    public static final String PB_BROWSER_ACTIVITY_ROUTER = "/pb/BrowserActivity";
    //----------------------------------------------------------------------------------------------
    //公有云
    //----------------------------------------------------------------------------------------------
    public static final String PC_LOGIN_ACTIVITY_ROUTER = "/pc/PCLoginActivity";
    public static final String PC_USERINFO_ACTIVITY_ROUTER = "/pc/PCUserInfoActivity";
    public static final String PC_NON_FREIND_USERINFO_ACTIVITY_ROUTER = "/pc/PCNonFreindUserInfoActivity";
    public static final String PC_MAIN_ACTIVITY_ROUTER = "/pc/PCMainActivity";
    public static final String PC_SETTING_ACTIVITY_ROUTER = "/pc/PCSettingActivity";
    public static final String PC_CHAT_LIST_ACTIVITY_ROUTER = "/pc/PCChatListActivity";
    public static final String PC_BROWSER_ACTIVITY_ROUTER = "/pc/BrowserActivity";
    //----------------------------------------------------------------------------------------------
    //政企版
    //----------------------------------------------------------------------------------------------
    public static final String PP_LOGIN_ACTIVITY_ROUTER = "/pp/PCLoginActivity";
    /**
     * PP paths reuse PC-style page names such as PCLoginActivity, except settings, which uses
     * PPSettingActivity. The "/pp/" first segment keeps each string distinct from its "/pc/"
     * counterpart.
     */
    public static final String PP_USERINFO_ACTIVITY_ROUTER = "/pp/PCUserInfoActivity";
    public static final String PP_NON_FREIND_USERINFO_ACTIVITY_ROUTER = "/pp/PCNonFreindUserInfoActivity";
    public static final String PP_MAIN_ACTIVITY_ROUTER = "/pp/PCMainActivity";
    public static final String PP_SETTING_ACTIVITY_ROUTER = "/pp/PPSettingActivity";
    public static final String PP_CHAT_LIST_ACTIVITY_ROUTER = "/pp/PCChatListActivity";
    public static final String PP_BROWSER_ACTIVITY_ROUTER = "/pp/BrowserActivity";
    //----------------------------------------------------------------------------------------------

    //----------------------------------------------------------------------------------------------
    //CP需要的原生页面
    //----------------------------------------------------------------------------------------------
    public static final String CP_LOGIN_ACTIVITY_ROUTER = "/cp/PCLoginActivity";
    /**
     * CP paths copy the PP page names under a "/cp/" prefix, including PPSettingActivity, and are
     * chosen when APP_EVIROMENT is APP_CHINAPOST.
     */
    public static final String CP_USERINFO_ACTIVITY_ROUTER = "/cp/PCUserInfoActivity";
    public static final String CP_NON_FREIND_USERINFO_ACTIVITY_ROUTER = "/cp/PCNonFreindUserInfoActivity";
    public static final String CP_MAIN_ACTIVITY_ROUTER = "/cp/PCMainActivity";
    public static final String CP_SETTING_ACTIVITY_ROUTER = "/cp/PPSettingActivity";
    public static final String CP_CHAT_LIST_ACTIVITY_ROUTER = "/cp/PCChatListActivity";
    public static final String CP_BROWSER_ACTIVITY_ROUTER = "/cp/BrowserActivity";
    //----------------------------------------------------------------------------------------------

    //----------------------------------------------------------------------------------------------
    //HR
    //HR需要的原生页面
    //----------------------------------------------------------------------------------------------
    public static final String HR_LOGIN_ACTIVITY_ROUTER = "/hr/HRLoginActivity";
    public static final String HR_USERINFO_ACTIVITY_ROUTER = "/hr/HRUserInfoActivity";
    public static final String HR_NON_FREIND_USERINFO_ACTIVITY_ROUTER = "/hr/HRNonFreindUserInfoActivity";
    public static final String HR_MAIN_ACTIVITY_ROUTER = "/hr/HRMainActivity";
    public static final String HR_SETTING_ACTIVITY_ROUTER = "/hr/HRSettingActivity";
    /**
     * This is the same string as HR_MAIN_ACTIVITY_ROUTER, so for APP_HR the main and chat-list
     * getters both return "/hr/HRMainActivity".
     */
    public static final String HR_CHAT_LIST_ACTIVITY_ROUTER = "/hr/HRMainActivity";
    public static final String HR_BROWSER_ACTIVITY_ROUTER = "/hr/BrowserActivity";
    //----------------------------------------------------------------------------------------------

    //----------------------------------------------------------------------------------------------
    //CNPC_OA需要的原生页面
    //----------------------------------------------------------------------------------------------
    public static final String CNPC_OA_LOGIN_ACTIVITY_ROUTER = "/cnpcoa/CnpcOALoginActivity";
    public static final String CNPC_OA_USERINFO_ACTIVITY_ROUTER = "/cnpcoa/CnpcOAUserInfoActivity";
    public static final String CNPC_OA_NON_FREIND_USERINFO_ACTIVITY_ROUTER = "/cnpcoa/CnpcOANonFreindUserInfoActivity";
    public static final String CNPC_OA_MAIN_ACTIVITY_ROUTER = "/cnpcoa/CnpcOAMainActivity";
    public static final String CNPC_OA_SETTING_ACTIVITY_ROUTER = "/cnpcoa/CnpcOASettingActivity";
    /**
     * This is the same string as CNPC_OA_MAIN_ACTIVITY_ROUTER, so for APP_CNPC_OA the main and
     * chat-list getters both return "/cnpcoa/CnpcOAMainActivity".
     */
    public static final String CNPC_OA_CHAT_LIST_ACTIVITY_ROUTER = "/cnpcoa/CnpcOAMainActivity";
    public static final String CNPC_OA_BROWSER_ACTIVITY_ROUTER = "/cnpcoa/BrowserActivity";

    //----------------------------------------------------------------------------------------------

    //----------------------------------------------------------------------------------------------
    //CNOOC需要的原生页面
    //----------------------------------------------------------------------------------------------
    public static final String CNOOC_LOGIN_ACTIVITY_ROUTER = "/cnooc/CNOOCLoginActivity";
    public static final String CNOOC_USERINFO_ACTIVITY_ROUTER = "/cnooc/CNOOCUserInfoActivity";
    public static final String CNOOC_NON_FREIND_USERINFO_ACTIVITY_ROUTER = "/cnooc/CNOOCNonFreindUserInfoActivity";
    public static final String CNOOC_MAIN_ACTIVITY_ROUTER = "/cnooc/CNOOCMainActivity";
    public static final String CNOOC_SETTING_ACTIVITY_ROUTER = "/cnooc/CNOOCSettingActivity";
    /**
     * Unlike HR and CNPC_OA, CNOOC keeps a chat-list path that differs from its main path.
     */
    public static final String CNOOC_CHAT_LIST_ACTIVITY_ROUTER = "/cnooc/CNOOCChatListActivity";
    public static final String CNOOC_BROWSER_ACTIVITY_ROUTER = "/cnooc/BrowserActivity";
    //----------------------------------------------------------------------------------------------


    public static String getLoginActivityRouter(){
        // Returns the login path for the current flavor. Example: APP_EVIROMENT = 109 matches
        // APP_HR and yields "/hr/HRLoginActivity". A value of 111 (APP_MXCLOUD) matches no branch
        // and reaches the final return, "/ruixin/login/login". The seven codes compared are
        // distinct, so branch order does not change the result. A new flavor needs its own branch
        // here and in each getter below, or it silently gets the RX path.
        if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYBUILD){
            return PB_LOGIN_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCLOUD){
            return PC_LOGIN_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYPRIVATE){
            return PP_LOGIN_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_CHINAPOST){
            return CP_LOGIN_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_HR){
            return HR_LOGIN_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_CNPC_OA){
            return CNPC_OA_LOGIN_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCNOOC){
            return CNOOC_LOGIN_ACTIVITY_ROUTER;
        }
        // Reached for every code not tested above, including an APP_EVIROMENT still at 0.
        return RX_LOGIN_ACTIVITY_ROUTER;
    }

    /**
     * Uses the same seven-way dispatch to return the main page path. For the fallback, APP_HR and
     * APP_CNPC_OA this equals what getChatListActivityRouter returns, because those constants hold
     * the same string.
     */
    public static String getMainActivityRouter(){
        if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYBUILD){
            return PB_MAIN_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCLOUD){
            return PC_MAIN_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYPRIVATE){
            return PP_MAIN_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_CHINAPOST){
            return CP_MAIN_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_HR){
            return HR_MAIN_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_CNPC_OA){
            return CNPC_OA_MAIN_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCNOOC){
            return CNOOC_MAIN_ACTIVITY_ROUTER;
        }
        return RX_MAIN_ACTIVITY_ROUTER;
    }

    /**
     * Returns the chat-list path. For PB, PC, PP, CP and CNOOC it differs from the main path; for
     * HR, CNPC_OA and the fallback it is the main path itself.
     */
    public static String getChatListActivityRouter(){
        if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYBUILD){
            return PB_CHAT_LIST_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCLOUD){
            return PC_CHAT_LIST_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYPRIVATE){
            return PP_CHAT_LIST_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_CHINAPOST){
            return CP_CHAT_LIST_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_HR){
            return HR_CHAT_LIST_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_CNPC_OA){
            return CNPC_OA_CHAT_LIST_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCNOOC){
            return CNOOC_CHAT_LIST_ACTIVITY_ROUTER;
        }
        return RX_CHAT_LIST_ACTIVITY_ROUTER;
    }

    /**
     * Returns the user-detail path by the same dispatch. The non-friend getter below is a parallel
     * table with one entry per flavor, so the two have to be extended together.
     */
    public static String getUserInfoActivityRouter(){
        if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYBUILD){
            return PB_USERINFO_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCLOUD){
            return PC_USERINFO_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYPRIVATE){
            return PP_USERINFO_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_CHINAPOST){
            return CP_USERINFO_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_HR){
            return HR_USERINFO_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_CNPC_OA){
            return CNPC_OA_USERINFO_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCNOOC){
            return CNOOC_USERINFO_ACTIVITY_ROUTER;
        }
        return RX_USERINFO_ACTIVITY_ROUTER;
    }

    /**
     * Parallel to getUserInfoActivityRouter. Each branch returns that flavor's NON_FREIND
     * constant, and the fallback is the RX no_authority_user_detail path.
     */
    public static String getNonFreindUserInfoActivityRouter(){
        if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYBUILD){
            return PB_NON_FREIND_USERINFO_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCLOUD){
            return PC_NON_FREIND_USERINFO_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYPRIVATE){
            return PP_NON_FREIND_USERINFO_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_CHINAPOST){
            return CP_NON_FREIND_USERINFO_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_HR){
            return HR_NON_FREIND_USERINFO_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_CNPC_OA){
            return CNPC_OA_NON_FREIND_USERINFO_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCNOOC){
            return CNOOC_NON_FREIND_USERINFO_ACTIVITY_ROUTER;
        }
        return RX_NON_FREIND_USERINFO_ACTIVITY_ROUTER;
    }

    /**
     * For APP_PARTYPRIVATE and APP_CHINAPOST the result names PPSettingActivity, under "/pp/" and
     * "/cp/" respectively.
     */
    public static String getSettingActivityRouter(){
        if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYBUILD){
            return PB_SETTING_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCLOUD){
            return PC_SETTING_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYPRIVATE){
            return PP_SETTING_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_CHINAPOST){
            return CP_SETTING_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_HR){
            return HR_SETTING_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_CNPC_OA){
            return CNPC_OA_SETTING_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCNOOC){
            return CNOOC_SETTING_ACTIVITY_ROUTER;
        }
        return RX_SETTING_ACTIVITY_ROUTER;
    }

    /**
     * A registration path comes only from the RX constants. APP_HR, APP_CNPC_OA and the fallback
     * get RX_REGISTER_INPUTPWD_ACTIVITY_ROUTER. APP_PARTYBUILD, APP_PARTYCLOUD, APP_PARTYPRIVATE,
     * APP_CHINAPOST and APP_PARTYCNOOC get an empty string, which matches no path defined here, so
     * a caller has to test for it before navigating.
     */
    public static String getRegisterInputpwdActivityRouter(){
        if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYBUILD){
            return "";
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCLOUD){
            return "";
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYPRIVATE){
            return "";
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_CHINAPOST){
            return "";
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_HR){
            return RX_REGISTER_INPUTPWD_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_CNPC_OA){
            return RX_REGISTER_INPUTPWD_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCNOOC){
            return "";
        }
        return RX_REGISTER_INPUTPWD_ACTIVITY_ROUTER;
    }

    /**
     * Same split as getRegisterInputpwdActivityRouter: the RX register path for APP_HR,
     * APP_CNPC_OA and the fallback, and an empty string for the other five tested codes.
     */
    public static String getRegisterActivityRouter(){
        if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYBUILD){
            return "";
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCLOUD){
            return "";
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYPRIVATE){
            return "";
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_CHINAPOST){
            return "";
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_HR){
            return RX_REGISTER_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_CNPC_OA){
            return RX_REGISTER_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCNOOC){
            return "";
        }
        return RX_REGISTER_ACTIVITY_ROUTER;
    }

    /**
     * Same split again. The non-empty result is the forget_pwd_with_type path held in
     * RX_REGISTER_TYPE_CHOOSE_ACTIVITY_ROUTER.
     */
    public static String getRegisterTypeChooseActivityRouter(){
        if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYBUILD){
            return "";
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCLOUD){
            return "";
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYPRIVATE){
            return "";
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_CHINAPOST){
            return "";
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_HR){
            return RX_REGISTER_TYPE_CHOOSE_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_CNPC_OA){
            return RX_REGISTER_TYPE_CHOOSE_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCNOOC){
            return "";
        }
        return RX_REGISTER_TYPE_CHOOSE_ACTIVITY_ROUTER;
    }

    /**
     * Same split. The non-empty result is "/ruixin/login/gzw_register".
     */
    public static String getRegisterLoginActivityRouter(){
        if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYBUILD){
            return "";
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCLOUD){
            return "";
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYPRIVATE){
            return "";
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_CHINAPOST){
            return "";
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_HR){
            return RX_REGISTER_LOGIN_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_CNPC_OA){
            return RX_REGISTER_LOGIN_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCNOOC){
            return "";
        }
        return RX_REGISTER_LOGIN_ACTIVITY_ROUTER;
    }

    /**
     * Unlike the other getters, most flavors here share the core browser. APP_PARTYBUILD,
     * APP_PARTYCLOUD, APP_HR, APP_PARTYCNOOC and the fallback return QX_BROWSER_ACTIVITY_ROUTER,
     * and APP_CNPC_OA gets the x5browser path. Only APP_PARTYPRIVATE and APP_CHINAPOST return a
     * flavor-specific browser path; for example, APP_EVIROMENT = 108 yields "/cp/BrowserActivity".
     */
    public static String getBrowserActivityRouter(){
        if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYBUILD){
            return QX_BROWSER_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCLOUD){
            return QX_BROWSER_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYPRIVATE){
            return PP_BROWSER_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_CHINAPOST){
            return CP_BROWSER_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_HR){
            return QX_BROWSER_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_CNPC_OA){
            return QX_X5BROWSER_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCNOOC){
            return QX_BROWSER_ACTIVITY_ROUTER;
        }
        // Reached for any untested code, including 0.
        return QX_BROWSER_ACTIVITY_ROUTER;
    }

}
