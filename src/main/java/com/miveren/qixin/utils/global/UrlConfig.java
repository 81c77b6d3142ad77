/*
 * Resolves server addresses for the app from two AppConfig settings: the app variant
 * (APP_EVIROMENT) and the server stage (EVIROMENT). getRestfulHttpRoot and getRestfulUrl pick the
 * plain or secure REST root from parallel per-variant constant groups through nested switches, and
 * getFileUploadServer and getFileDownloadServer append fixed paths to the plain root. getTomcatUrl
 * joins a host and a port by stage alone, getAttachmentUrl also consults DOCPREVIEW_EVIROMENT, and
 * getQAAddress checks URLs from the runtime custom config before falling back to built-in ones.
 * The getters read AppConfig on each call, but the static final fields built from getRestfulUrl
 * keep the root that was chosen when this class was first initialized.
 */
package com.miveren.qixin.utils.global;

import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.utils.util.CommonUtils;
import com.miveren.rfutils.utils.EmptyUtils;

/**
 * Every member is static, so the class is only reached through its name and holds no per-instance
 * state.
 */
public class UrlConfig {

    /**
     * Has no host and no leading slash, so it forms a full URL only when appended to a root that
     * ends in '/', as every non-empty REST root below does.
     */
    public static final String MANAGEPLATFORM_USERPAPERLIST ="Questionnaire/api/questionnaire/questionnaireApi/list";

    /**
     * 内部测试环境调试地址
     */
    public static final String INNER_URL = "http://203.0.113.10/sdk/app/v_2_1_0/config.json";

    /**
     * Default-group REST roots, used for any APP_EVIROMENT that no named case matches;
     * getRestfulHttpRoot picks the _HTTP member and getRestfulUrl the _HTTPS member, one pair per
     * stage.
     */
    static final String DEV_RESTFUL_HTTP = "http://main.cust-a.example:8080/";
    static final String DEV_RESTFUL_HTTPS = "https://main.cust-a.example:8443/";
    static final String SIT_RESTFUL_HTTP = "http://stage.cust-a.example/";
    static final String SIT_RESTFUL_HTTPS = "https://stage.cust-a.example/";
    static final String PROD_RESTFUL_HTTP = "http://main.cust-a.example/";
    static final String PROD_RESTFUL_HTTPS = "https://main.cust-a.example/";
    /**
     * Both members of this pair hold the same secure address, so getRestfulHttpRoot also yields an
     * https root for the trial stage in the default group.
     */
    static final String PROD_TRY_RESTFUL_HTTP = "https://trial.cust-a.example:20001/";
    static final String PROD_TRY_RESTFUL_HTTPS = "https://trial.cust-a.example:20001/";
    static final String UAT_RESTFUL_HTTP = "http://stage.cust-a.example:8080/";
    static final String UAT_RESTFUL_HTTPS = "https://stage.cust-a.example:8443/";

    /**
     * Both hosts end in '?', so any text appended to them becomes the query string rather than a
     * path segment.
     */
    public static final String PB_ATTA_TEST_HOST = "http://web-test.cust-a.example:2002/Default.aspx?";
    public static final String PB_ATTA_PROD_HOST = "http://web-test.cust-a.example:2053/Default.aspx?";
    /**
     * Relative and ending in '?': it needs a root ending in '/' in front and query parameters
     * after.
     */
    public static final String BBS_PATH = "biz/rxbbs/backend/webservice/index.php?";
    /**
     * Each prefix ends in 'v_' and HISTORY_ADDRESS_SUFFIX begins with '/', so joining a prefix, a
     * piece of text and the suffix needs no extra separators; the two PB prefixes hold the same
     * text.
     */
    public static final String HISTORY_ADDRESS_PREFIX = "http://static.cust-a.example:66/release_notes/a/v_";
    public static final String HISTORY_ADDRESS_PB_PREFIX_DEV = "http://notes.cust-a.example/release_notes/a/v_";
    public static final String HISTORY_ADDRESS_PB_PREFIX_PROD = "http://notes.cust-a.example/release_notes/a/v_";
    public static final String HISTORY_ADDRESS_SUFFIX = "/release-history.html";

    public static final String USER_HINT = "http://static.cust-a.example:66/others/client/hint.txt";

    /**
     * Roots for APP_PARTYCNOOC; in both getters the stage case reuses the CNOOC_SIT pair, so this
     * group has no separate stage pair.
     */
    static final String CNOOC_PROD_RESTFUL_HTTP = "http://cust-b.example:8080/";
    static final String CNOOC_PROD_RESTFUL_HTTPS = "https://cust-b.example/";

    static final String CNOOC_SIT_RESTFUL_HTTP = "http://trial.cust-a.example:20196/";
    static final String CNOOC_SIT_RESTFUL_HTTPS = "https://trial.cust-a.example:20197/";
    static final String CNOOC_TRY_RESTFUL_HTTP = "http://cust-b-trial.example:8080/";
    static final String CNOOC_TRY_RESTFUL_HTTPS = "https://cust-b-trial.example/";
    static final String CNOOC_UAT_RESTFUL_HTTP = "";
    static final String CNOOC_UAT_RESTFUL_HTTPS = "";



    /**
     * Roots for APP_PARTYBUILD; PB_PROD_RESTFUL_HTTPS is also the base of PB_PROD_ATTACHMENT_HOST
     * further down.
     */
    static final String PB_PROD_RESTFUL_HTTP = "http://pb.cust-a.example:80/";
    static final String PB_PROD_RESTFUL_HTTPS = "https://pb.cust-a.example/";
    static final String PB_DEV_RESTFUL_HTTP = "https://pb-stage.cust-a.example:8443/";
    static final String PB_DEV_RESTFUL_HTTPS = "https://pb-stage.cust-a.example:8443/";
    static final String PB_SIT_RESTFUL_HTTP = "http://pb-stage.cust-a.example:88/";
    static final String PB_SIT_RESTFUL_HTTPS = "https://pb-stage.cust-a.example/";
    static final String PB_UAT_RESTFUL_HTTP = "http://pb-stage.cust-a.example:2002/";
    static final String PB_UAT_RESTFUL_HTTPS = "https://pb-stage.cust-a.example:2003/";
    static final String PB_PROD_TRY_RESTFUL_HTTP = "http://trial.cust-a.example:20006/";
    static final String PB_PROD_TRY_RESTFUL_HTTPS = "https://trial.cust-a.example:20005/";

    /* MXCLOUD Restful */
    static final String MXCLOUD_SIT_RESTFUL_HTTP = "http://cloud-stage.cust-d.example:2002/";
    static final String MXCLOUD_SIT_RESTFUL_HTTPS = "https://cloud-stage.cust-d.example:2001/";
    static final String MXCLOUD_UAT_RESTFUL_HTTP = "http://stage.cust-a.example:8080/";
    static final String MXCLOUD_UAT_RESTFUL_HTTPS = "https://stage.cust-a.example:8443/";
    static final String MXCLOUD_PROD_TRY_RESTFUL_HTTP = "https://trial.cust-a.example:20001/";
    static final String MXCLOUD_PROD_TRY_RESTFUL_HTTPS = "https://trial.cust-a.example:20001/";
    static final String MXCLOUD_PROD_RESTFUL_HTTP = "http://main.cust-a.example/";
    static final String MXCLOUD_PROD_RESTFUL_HTTPS = "https://main.cust-a.example/";

    /**
     * This DEV pair is what the EVIROMENT_STAGE case returns for APP_MXCLOUD; the MXCLOUD roots
     * repeat the default group's addresses stage for stage.
     */
    static final String MXCLOUD_DEV_RESTFUL_HTTP = "http://main.cust-a.example:8080/";
    static final String MXCLOUD_DEV_RESTFUL_HTTPS = "https://main.cust-a.example:8443/";


    /* HR Restful */
    static final String HR_DEV_RESTFUL_HTTP = "http://main.cust-a.example:8080/";
    static final String HR_DEV_RESTFUL_HTTPS = "https://main.cust-a.example:8443/";
    static final String HR_SIT_RESTFUL_HTTP = "http://stage.cust-a.example/";
    static final String HR_SIT_RESTFUL_HTTPS = "https://stage.cust-a.example/";
    static final String HR_UAT_RESTFUL_HTTP = "http://stage.cust-a.example:8080/";
    static final String HR_UAT_RESTFUL_HTTPS = "https://stage.cust-a.example:8443/";
    static final String HR_PROD_TRY_RESTFUL_HTTP = "https://trial.cust-a.example:20001/";
    static final String HR_PROD_TRY_RESTFUL_HTTPS = "https://trial.cust-a.example:20001/";
    static final String HR_PROD_RESTFUL_HTTP = "http://main.cust-a.example/";
    static final String HR_PROD_RESTFUL_HTTPS = "https://main.cust-a.example/";

    /* PBP Restful */
    static final String PBP_SIT_RESTFUL_HTTP = "http://203.0.113.20:8998/";
    static final String PBP_SIT_RESTFUL_HTTPS = "https://203.0.113.20:8543/";
    /**
     * The UAT pair equals the SIT pair, so APP_PARTYPRIVATE reaches the same server in both
     * stages.
     */
    static final String PBP_UAT_RESTFUL_HTTP = "http://203.0.113.20:8998/";
    static final String PBP_UAT_RESTFUL_HTTPS = "https://203.0.113.20:8543/";
    static final String PBP_PROD_RESTFUL_HTTP = "http://cust-f.example:8888/";
    static final String PBP_PROD_RESTFUL_HTTPS = "https://cust-f.example:8345/";


    /* PBC Restful */
    static final String PBC_DEV_RESTFUL_HTTP = "http://pb-stage.cust-a.example:2053/";
    /**
     * The EVIROMENT_STAGE case for APP_PARTYCLOUD returns this DEV pair, whose two members are
     * identical.
     */
    static final String PBC_DEV_RESTFUL_HTTPS = "http://pb-stage.cust-a.example:2053/";
    static final String PBC_SIT_RESTFUL_HTTP = "http://pb-stage.cust-a.example:2004/";
    static final String PBC_SIT_RESTFUL_HTTPS = "https://pb-stage.cust-a.example:2001/";
    static final String PBC_UAT_RESTFUL_HTTP = "http://pb-stage.cust-a.example:2006/";
    static final String PBC_UAT_RESTFUL_HTTPS = "https://pb-stage.cust-a.example:2005/";
    /**
     * Both PROD members are the same plain address, so getRestfulUrl also returns it for
     * APP_PARTYCLOUD in PROD, and the PBC_PROD_ATTACHMENT_HOST field is built from that result.
     */
    static final String PBC_PROD_RESTFUL_HTTP = "http://cust-e.example:8080/";
    static final String PBC_PROD_RESTFUL_HTTPS = "http://cust-e.example:8080/";

    /* CP Restful */
    static final String CP_SIT_RESTFUL_HTTP = "http://trial.cust-a.example:20198/";
    static final String CP_SIT_RESTFUL_HTTPS = "https://trial.cust-a.example:20199/";
    /**
     * The CP UAT pair equals the CP SIT pair, so those two stages of APP_CHINAPOST share one
     * server.
     */
    static final String CP_UAT_RESTFUL_HTTP = "http://trial.cust-a.example:20198/";
    static final String CP_UAT_RESTFUL_HTTPS = "https://trial.cust-a.example:20199/";
    static final String CP_PROD_TRY_RESTFUL_HTTP = "http://cust-c-trial.example/";
    static final String CP_PROD_TRY_RESTFUL_HTTPS = "https://cust-c-trial.example/";
    static final String CP_PROD_RESTFUL_HTTP = "http://cust-c.example/";
    static final String CP_PROD_RESTFUL_HTTPS = "https://cust-c.example/";

    /* CNPC_OA Restful */
    static final String CNPC_OA_DEV_RESTFUL_HTTP = "https://oa-test.cust-a.example:2005/";
    static final String CNPC_OA_DEV_RESTFUL_HTTPS = "https://oa-test.cust-a.example:2005/";
    static final String CNPC_OA_SIT_RESTFUL_HTTP = "https://oa-test.cust-a.example:2001/";
    static final String CNPC_OA_SIT_RESTFUL_HTTPS = "https://oa-test.cust-a.example:2001/";
    static final String CNPC_OA_UAT_RESTFUL_HTTP = "https://oa-test.cust-a.example:2003/";
    static final String CNPC_OA_UAT_RESTFUL_HTTPS = "https://oa-test.cust-a.example:2003/";
    /**
     * The trial pair equals the DEV pair, so EVIROMENT_STAGE and EVIROMENT_TRIAL give the same
     * root for APP_CNPC_OA.
     */
    static final String CNPC_OA_PROD_TRY_RESTFUL_HTTP = "https://oa-test.cust-a.example:2005/";
    static final String CNPC_OA_PROD_TRY_RESTFUL_HTTPS = "https://oa-test.cust-a.example:2005/";
    static final String CNPC_OA_PROD_RESTFUL_HTTP = "https://oa.cust-a.example/";
    static final String CNPC_OA_PROD_RESTFUL_HTTPS = "https://oa.cust-a.example/";


    // APP_EVIROMENT selects the app variant (105..112), EVIROMENT the server stage (1, 2, 3, 4, 6)
    public static String getRestfulHttpRoot() {
        // Picks the plain-HTTP REST root. The outer switch chooses a constant group by variant,
        // the inner switch chooses the stage within it, and an unknown stage falls to that group's
        // PROD member. Example: APP_HR with EVIROMENT_STAGE returns HR_DEV_RESTFUL_HTTP, and
        // APP_HR with an unlisted stage returns HR_PROD_RESTFUL_HTTP. Every case returns, so the
        // outer cases need no break and cannot fall through.
        switch (AppConfig.APP_EVIROMENT) {
            case AppConfig.APP_MXCLOUD:
                switch (AppConfig.EVIROMENT) {
                    case AppConfig.EVIROMENT_PROD:
                        return MXCLOUD_PROD_RESTFUL_HTTP;
                    // EVIROMENT_STAGE maps to the group's DEV constant wherever the group has one.
                    case AppConfig.EVIROMENT_STAGE:
                        return MXCLOUD_DEV_RESTFUL_HTTP;
                    case AppConfig.EVIROMENT_TRIAL:
                        return MXCLOUD_PROD_TRY_RESTFUL_HTTP;
                    case AppConfig.EVIROMENT_SIT:
                        return MXCLOUD_SIT_RESTFUL_HTTP;
                    case AppConfig.EVIROMENT_UAT:
                        return MXCLOUD_UAT_RESTFUL_HTTP;
                    default:
                        return MXCLOUD_PROD_RESTFUL_HTTP;
                }
            case AppConfig.APP_HR:
                switch (AppConfig.EVIROMENT) {
                    case AppConfig.EVIROMENT_PROD:
                        return HR_PROD_RESTFUL_HTTP;
                    case AppConfig.EVIROMENT_STAGE:
                        return HR_DEV_RESTFUL_HTTP;
                    case AppConfig.EVIROMENT_TRIAL:
                        return HR_PROD_TRY_RESTFUL_HTTP;
                    case AppConfig.EVIROMENT_SIT:
                        return HR_SIT_RESTFUL_HTTP;
                    case AppConfig.EVIROMENT_UAT:
                        return HR_UAT_RESTFUL_HTTP;
                    default:
                        return HR_PROD_RESTFUL_HTTP;
                }
            case AppConfig.APP_PARTYPRIVATE:
                switch (AppConfig.EVIROMENT) {
                    case AppConfig.EVIROMENT_PROD:
                        return PBP_PROD_RESTFUL_HTTP;
                    case AppConfig.EVIROMENT_STAGE:
                    case AppConfig.EVIROMENT_TRIAL:
                        return "";
                    case AppConfig.EVIROMENT_SIT:
                        return PBP_SIT_RESTFUL_HTTP;
                    case AppConfig.EVIROMENT_UAT:
                        return PBP_UAT_RESTFUL_HTTP;
                    default:
                        return PBP_PROD_RESTFUL_HTTP;
                }
            case AppConfig.APP_PARTYCLOUD:
                switch (AppConfig.EVIROMENT) {
                    case AppConfig.EVIROMENT_PROD:
                        return PBC_PROD_RESTFUL_HTTP;
                    case AppConfig.EVIROMENT_STAGE:
                        return PBC_DEV_RESTFUL_HTTP;
                    case AppConfig.EVIROMENT_TRIAL:
                        return "";
                    case AppConfig.EVIROMENT_SIT:
                        return PBC_SIT_RESTFUL_HTTP;
                    case AppConfig.EVIROMENT_UAT:
                        return PBC_UAT_RESTFUL_HTTP;
                    default:
                        return PBC_PROD_RESTFUL_HTTP;
                }
            case AppConfig.APP_PARTYCNOOC:
                switch (AppConfig.EVIROMENT) {
                    case AppConfig.EVIROMENT_PROD:
                        return CNOOC_PROD_RESTFUL_HTTP;
                    case AppConfig.EVIROMENT_STAGE:
                        // The stage case reuses the SIT root, so for APP_PARTYCNOOC the stages
                        // EVIROMENT_STAGE and EVIROMENT_SIT resolve to the same address.
                        return CNOOC_SIT_RESTFUL_HTTP;
                    case AppConfig.EVIROMENT_TRIAL:
                        return CNOOC_TRY_RESTFUL_HTTP;
                    case AppConfig.EVIROMENT_SIT:
                        return CNOOC_SIT_RESTFUL_HTTP;
                    case AppConfig.EVIROMENT_UAT:
                        return CNOOC_UAT_RESTFUL_HTTP;
                    default:
                        return CNOOC_PROD_RESTFUL_HTTP;
                }
            case AppConfig.APP_PARTYBUILD:
                switch (AppConfig.EVIROMENT) {
                    case AppConfig.EVIROMENT_PROD:
                        return PB_PROD_RESTFUL_HTTP;
                    case AppConfig.EVIROMENT_STAGE:
                        return PB_DEV_RESTFUL_HTTP;
                    case AppConfig.EVIROMENT_TRIAL:
                        return PB_PROD_TRY_RESTFUL_HTTP;
                    case AppConfig.EVIROMENT_SIT:
                        return PB_SIT_RESTFUL_HTTP;
                    case AppConfig.EVIROMENT_UAT:
                        return PB_UAT_RESTFUL_HTTP;
                    default:
                        return PB_PROD_RESTFUL_HTTP;
                }
            case AppConfig.APP_CNPC_OA:
                switch (AppConfig.EVIROMENT) {
                    case AppConfig.EVIROMENT_PROD:
                        return CNPC_OA_PROD_RESTFUL_HTTP;
                    case AppConfig.EVIROMENT_STAGE:
                        return CNPC_OA_DEV_RESTFUL_HTTP;
                    case AppConfig.EVIROMENT_TRIAL:
                        return CNPC_OA_PROD_TRY_RESTFUL_HTTP;
                    case AppConfig.EVIROMENT_SIT:
                        return CNPC_OA_SIT_RESTFUL_HTTP;
                    case AppConfig.EVIROMENT_UAT:
                        return CNPC_OA_UAT_RESTFUL_HTTP;
                    default:
                        return CNPC_OA_PROD_RESTFUL_HTTP;
                }
            case AppConfig.APP_CHINAPOST:
                switch (AppConfig.EVIROMENT) {
                    case AppConfig.EVIROMENT_PROD:
                        return CP_PROD_RESTFUL_HTTP;
                    case AppConfig.EVIROMENT_STAGE:
                        return "";
                    case AppConfig.EVIROMENT_TRIAL:
                        return CP_PROD_TRY_RESTFUL_HTTP;
                    case AppConfig.EVIROMENT_SIT:
                        return CP_SIT_RESTFUL_HTTP;
                    case AppConfig.EVIROMENT_UAT:
                        return CP_UAT_RESTFUL_HTTP;
                    default:
                        return CP_PROD_RESTFUL_HTTP;
                }
            // Any variant not named above, including values added to AppConfig later, lands here
            // and gets the default group.
            default:
                switch (AppConfig.EVIROMENT) {
                    case AppConfig.EVIROMENT_PROD:
                        return PROD_RESTFUL_HTTP;
                    case AppConfig.EVIROMENT_STAGE:
                        return DEV_RESTFUL_HTTP;
                    case AppConfig.EVIROMENT_TRIAL:
                        return PROD_TRY_RESTFUL_HTTP;
                    case AppConfig.EVIROMENT_SIT:
                        return SIT_RESTFUL_HTTP;
                    case AppConfig.EVIROMENT_UAT:
                        return UAT_RESTFUL_HTTP;
                    default:
                        return PROD_RESTFUL_HTTP;
                }
        }
    }

    /**
     * Mirrors getRestfulHttpRoot case for case but returns the _HTTPS member of each pair; a new
     * variant or stage must be added to both switches to keep the plain and secure roots aligned.
     * Its result also feeds several static fields below, which evaluate it once at class
     * initialization.
     */
    public static String getRestfulUrl() {
        switch (AppConfig.APP_EVIROMENT) {
            case AppConfig.APP_MXCLOUD:
                switch (AppConfig.EVIROMENT) {
                    case AppConfig.EVIROMENT_PROD:
                        return MXCLOUD_PROD_RESTFUL_HTTPS;
                    case AppConfig.EVIROMENT_STAGE:
                        return MXCLOUD_DEV_RESTFUL_HTTPS;
                    case AppConfig.EVIROMENT_TRIAL:
                        return MXCLOUD_PROD_TRY_RESTFUL_HTTPS;
                    case AppConfig.EVIROMENT_SIT:
                        return MXCLOUD_SIT_RESTFUL_HTTPS;
                    case AppConfig.EVIROMENT_UAT:
                        return MXCLOUD_UAT_RESTFUL_HTTPS;
                    default:
                        return MXCLOUD_PROD_RESTFUL_HTTPS;
                }
            case AppConfig.APP_HR:
                switch (AppConfig.EVIROMENT) {
                    case AppConfig.EVIROMENT_PROD:
                        return HR_PROD_RESTFUL_HTTPS;
                    case AppConfig.EVIROMENT_STAGE:
                        return HR_DEV_RESTFUL_HTTPS;
                    case AppConfig.EVIROMENT_TRIAL:
                        return HR_PROD_TRY_RESTFUL_HTTPS;
                    case AppConfig.EVIROMENT_SIT:
                        return HR_SIT_RESTFUL_HTTPS;
                    case AppConfig.EVIROMENT_UAT:
                        return HR_UAT_RESTFUL_HTTPS;
                    default:
                        return HR_PROD_RESTFUL_HTTPS;
                }
            case AppConfig.APP_PARTYPRIVATE:
                switch (AppConfig.EVIROMENT) {
                    case AppConfig.EVIROMENT_PROD:
                        return PBP_PROD_RESTFUL_HTTPS;
                    case AppConfig.EVIROMENT_STAGE:
                    case AppConfig.EVIROMENT_TRIAL:
                        return "";
                    case AppConfig.EVIROMENT_SIT:
                        return PBP_SIT_RESTFUL_HTTPS;
                    case AppConfig.EVIROMENT_UAT:
                        return PBP_UAT_RESTFUL_HTTPS;
                    default:
                        return PBP_PROD_RESTFUL_HTTPS;
                }
            case AppConfig.APP_PARTYCLOUD:
                switch (AppConfig.EVIROMENT) {
                    case AppConfig.EVIROMENT_PROD:
                        return PBC_PROD_RESTFUL_HTTPS;
                    case AppConfig.EVIROMENT_STAGE:
                        return PBC_DEV_RESTFUL_HTTPS;
                    case AppConfig.EVIROMENT_TRIAL:
                        return "";
                    case AppConfig.EVIROMENT_SIT:
                        return PBC_SIT_RESTFUL_HTTPS;
                    case AppConfig.EVIROMENT_UAT:
                        return PBC_UAT_RESTFUL_HTTPS;
                    default:
                        return PBC_PROD_RESTFUL_HTTPS;
                }
            case AppConfig.APP_PARTYCNOOC:
                switch (AppConfig.EVIROMENT) {
                    case AppConfig.EVIROMENT_PROD:
                        return CNOOC_PROD_RESTFUL_HTTPS;
                    case AppConfig.EVIROMENT_STAGE:
                        return CNOOC_SIT_RESTFUL_HTTPS;
                    case AppConfig.EVIROMENT_TRIAL:
                        return CNOOC_TRY_RESTFUL_HTTPS;
                    case AppConfig.EVIROMENT_SIT:
                        return CNOOC_SIT_RESTFUL_HTTPS;
                    case AppConfig.EVIROMENT_UAT:
                        return CNOOC_UAT_RESTFUL_HTTPS;
                    default:
                        return CNOOC_PROD_RESTFUL_HTTPS;
                }
            case AppConfig.APP_PARTYBUILD:
                switch (AppConfig.EVIROMENT) {
                    case AppConfig.EVIROMENT_PROD:
                        return PB_PROD_RESTFUL_HTTPS;
                    case AppConfig.EVIROMENT_STAGE:
                        return PB_DEV_RESTFUL_HTTPS;
                    case AppConfig.EVIROMENT_TRIAL:
                        return PB_PROD_TRY_RESTFUL_HTTPS;
                    case AppConfig.EVIROMENT_SIT:
                        return PB_SIT_RESTFUL_HTTPS;
                    case AppConfig.EVIROMENT_UAT:
                        return PB_UAT_RESTFUL_HTTPS;
                    default:
                        return PB_PROD_RESTFUL_HTTPS;
                }
            case AppConfig.APP_CNPC_OA:
                switch (AppConfig.EVIROMENT) {
                    case AppConfig.EVIROMENT_PROD:
                        return CNPC_OA_PROD_RESTFUL_HTTPS;
                    case AppConfig.EVIROMENT_STAGE:
                        return CNPC_OA_DEV_RESTFUL_HTTPS;
                    case AppConfig.EVIROMENT_TRIAL:
                        return CNPC_OA_PROD_TRY_RESTFUL_HTTPS;
                    case AppConfig.EVIROMENT_SIT:
                        return CNPC_OA_SIT_RESTFUL_HTTPS;
                    case AppConfig.EVIROMENT_UAT:
                        return CNPC_OA_UAT_RESTFUL_HTTPS;
                    default:
                        return CNPC_OA_PROD_RESTFUL_HTTPS;
                }
            case AppConfig.APP_CHINAPOST:
                switch (AppConfig.EVIROMENT) {
                    case AppConfig.EVIROMENT_PROD:
                        return CP_PROD_RESTFUL_HTTPS;
                    case AppConfig.EVIROMENT_STAGE:
                        return "";
                    case AppConfig.EVIROMENT_TRIAL:
                        return CP_PROD_TRY_RESTFUL_HTTPS;
                    case AppConfig.EVIROMENT_SIT:
                        return CP_SIT_RESTFUL_HTTPS;
                    case AppConfig.EVIROMENT_UAT:
                        return CP_UAT_RESTFUL_HTTPS;
                    default:
                        return CP_PROD_RESTFUL_HTTPS;
                }
            default:
                switch (AppConfig.EVIROMENT) {
                    case AppConfig.EVIROMENT_PROD:
                        return PROD_RESTFUL_HTTPS;
                    case AppConfig.EVIROMENT_STAGE:
                        return DEV_RESTFUL_HTTPS;
                    case AppConfig.EVIROMENT_TRIAL:
                        return PROD_TRY_RESTFUL_HTTPS;
                    case AppConfig.EVIROMENT_SIT:
                        return SIT_RESTFUL_HTTPS;
                    case AppConfig.EVIROMENT_UAT:
                        return UAT_RESTFUL_HTTPS;
                    default:
                        return PROD_RESTFUL_HTTPS;
                }
        }
    }

    /**
     * Maps the stage alone to a service name: SIT and UAT share "dev", STAGE gives "test", PROD
     * and TRIAL share "im". Any other EVIROMENT value falls past the switch to the null below, so
     * callers must handle null.
     */
    public static String getServiceName() {
        switch (AppConfig.EVIROMENT) {
            case AppConfig.EVIROMENT_SIT:
            case AppConfig.EVIROMENT_UAT:
                return "dev";
            case AppConfig.EVIROMENT_STAGE:
                return "test";
            case AppConfig.EVIROMENT_PROD:
            case AppConfig.EVIROMENT_TRIAL:
                return "im";
        }
        return null;
    }


    /**
     * Host and port are kept apart and joined with ':' by the private getters. The DEV and TEST
     * pairs hold the same values, and the trial host uses one port for both the plain and the
     * secure variant.
     */
    public static final String DEV_TOMCAT_HOST = "http://web-test.cust-a.example";
    public static final int DEV_TOMCAT_PORT = 2051;
    public static final String DEV_TOMCAT_HOST_S = "https://web-test.cust-a.example";
    public static final int DEV_TOMCAT_PORT_S = 2003;
    public static final String TEST_TOMCAT_HOST = "http://web-test.cust-a.example";
    public static final int TEST_TOMCAT_PORT = 2051;
    public static final String TEST_TOMCAT_HOST_S = "https://web-test.cust-a.example";
    public static final int TEST_TOMCAT_PORT_S = 2003;
    public static final String PROD_TRIAL_TOMCAT_HOST = "http://web.cust-a.example";
    public static final int PROD_TRIAL_TOMCAT_PORT = 2002;
    public static final String PROD_TRIAL_TOMCAT_HOST_S = "https://web.cust-a.example";
    public static final int PROD_TRIAL_TOMCAT_PORT_S = 2002;
    public static final String PROD_TOMCAT_HOST = "http://web.cust-a.example";
    public static final String PROD_TOMCAT_HOST_S = "https://web.cust-a.example";
    public static final int PROD_TOMCAT_PORT = 2048;
    public static final int PROD_TOMCAT_PORT_S = 2000;

    /**
     * Dispatches on isNeedS: true gives the secure host-and-port string, false the plain one.
     * Neither result has a trailing slash, and both are null for an unrecognized stage. Example:
     * EVIROMENT_PROD with isNeedS true gives PROD_TOMCAT_HOST_S + ":" + 2000.
     */
    public static String getTomcatUrl(boolean isNeedS) {
        return isNeedS ? getTomcatUrl_S() : getTomcatUrl();
    }

    /**
     * UAT reuses the DEV host and port, not the TEST ones; the default case leaves temp null, and
     * that null is returned.
     */
    private static String getTomcatUrl() {
        String temp = null;
        switch (AppConfig.EVIROMENT) {
            case AppConfig.EVIROMENT_STAGE:
                temp = DEV_TOMCAT_HOST + ":" + DEV_TOMCAT_PORT;
                break;
            case AppConfig.EVIROMENT_SIT:
                temp = TEST_TOMCAT_HOST + ":" + TEST_TOMCAT_PORT;
                break;
            case AppConfig.EVIROMENT_PROD:
                temp = PROD_TOMCAT_HOST + ":" + PROD_TOMCAT_PORT;
                break;
            case AppConfig.EVIROMENT_TRIAL:
                temp = PROD_TRIAL_TOMCAT_HOST + ":" + PROD_TRIAL_TOMCAT_PORT;
                break;
            case AppConfig.EVIROMENT_UAT:
                temp = DEV_TOMCAT_HOST + ":" + DEV_TOMCAT_PORT;
                break;
            default:
                break;
        }
        return temp;
    }

    /**
     * Same stage mapping as the plain getter but with the _S hosts and ports; example:
     * EVIROMENT_TRIAL yields PROD_TRIAL_TOMCAT_HOST_S + ":" + 2002.
     */
    private static String getTomcatUrl_S() {
        String temp = null;
        switch (AppConfig.EVIROMENT) {
            case AppConfig.EVIROMENT_STAGE:
                temp = DEV_TOMCAT_HOST_S + ":" + DEV_TOMCAT_PORT_S;
                break;
            case AppConfig.EVIROMENT_SIT:
                temp = TEST_TOMCAT_HOST_S + ":" + TEST_TOMCAT_PORT_S;
                break;
            case AppConfig.EVIROMENT_PROD:
                temp = PROD_TOMCAT_HOST_S + ":" + PROD_TOMCAT_PORT_S;
                break;
            case AppConfig.EVIROMENT_TRIAL:
                temp = PROD_TRIAL_TOMCAT_HOST_S + ":" + PROD_TRIAL_TOMCAT_PORT_S;
                break;
            case AppConfig.EVIROMENT_UAT:
                temp = DEV_TOMCAT_HOST_S + ":" + DEV_TOMCAT_PORT_S;
                break;
            default:
                break;
        }
        return temp;
    }

    /**************************核心附件可移植 ****************************/
    public static final String PB_DEV_ATTACHMENT_HOST = "https://trial.cust-a.example:20001/core";
    /**
     * The test and DEV hosts hold the same text and end in 'core' with no trailing slash.
     */
    public static final String PB_TEST_ATTACHMENT_HOST = "https://trial.cust-a.example:20001/core";
    /**
     * Concatenates two constants, so it is a compile-time constant: its value does not depend on
     * AppConfig, and it ends in 'core' without a slash.
     */
    public static final String PB_PROD_ATTACHMENT_HOST = PB_PROD_RESTFUL_HTTPS + "core";
    /**
     * Unlike the line above, these three call getRestfulUrl, so they are fixed when UrlConfig is
     * initialized, using the variant and stage AppConfig holds at that moment; a later change to
     * AppConfig is not reflected. The roots that getRestfulUrl reads are compile-time constants,
     * so they are already set when these run, and all three fields hold the same text.
     */
    public static final String PBC_PROD_ATTACHMENT_HOST = getRestfulUrl() + "core/";
    public static final String PBP_PROD_ATTACHMENT_HOST = getRestfulUrl() + "core/";
    public static final String CP_PROD_ATTACHMENT_HOST = getRestfulUrl() + "core/";
    /**
     * Hosts for the DOCPREVIEW_RUIXIN branch of getAttachmentUrl; the initial value in that method
     * has the same text as RX_TEST_ATTACHMENT_HOST.
     */
    public static final String RX_TEST_ATTACHMENT_HOST = "https://stage.cust-a.example:8443/core/onlineview";
    public static final String RX_PROD_ATTACHMENT_HOST = "https://main.cust-a.example/core/onlineview";
    public static final String RX_PROD_CNOOC_ATTACHMENT_HOST = "https://cust-b.example/core/onlineview/";
    public static final String RX_PROD_JXCC_ATTACHMENT_HOST = "https://cust-f.example/core/onlineview/";
    public static final String RX_TRI_CNOOC_ATTACHMENT_HOST = "https://cust-b-trial.example/core/onlineview/";
    public static final String RX_COMMON_ATTACHMENT_HOST = "https://main.cust-a.example:8443/core/onlineview/";
    /**
     * Holds the same text as PB_DEV_ATTACHMENT_HOST and PB_TEST_ATTACHMENT_HOST.
     */
    public static final String PB_TRANING_ATTACHMENT_HOST = "https://trial.cust-a.example:20001/core";
    /**
     * Begins with '/', so it joins directly onto a root without a trailing slash, such as the
     * strings from getTomcatUrl.
     */
    public static final String PROXY_PATH = "/MiddleWhatService/EdgeProxy";


    /**************************连接可移植 ****************************/
    public static final String HISTORY_ADDRESS_PC_PREFIX_PROD = getRestfulUrl() + "/release-notes/a/v_";

    // 常见问题
    public static String QA_ADDRESS_PREFIX = "http://web.cust-a.example:2050/QA";
    /**
     * These QA fields are public and not final, so any code may reassign them; getQAAddress reads
     * them at call time, and a change takes effect on its next call.
     */
    public static String QA_ADDRESS_SUFFIX = "/cjwt.html";
    public static String QA_ADDRESS_PB_PREFIX = "http://static.cust-a.example:66/";
    public static String QA_ADDRESS_PB_SUFFIX_PROD = "sydj/FAQ/";
    public static String QA_ADDRESS_PB_SUFFIX_DEV = "internal_test/PARTY/FAQ/";
    public static String QA_ADDRESS_PBC_PREFIX = "http://static.cust-a.example:66/";
    public static String QA_ADDRESS_PBC_SUFFIX_PROD = "rzdj/FAQ/";
    public static String QA_ADDRESS_PBP_PREFIX = "http://cust-e.example:8080/";
    public static String QA_ADDRESS_PBP_SUFFIX_PROD = "rzdj/FAQ/";
    public static String QA_ADDRESS_HR_PREFIX = "http://cust-e.example:8080/";
    public static String QA_ADDRESS_HR_SUFFIX_PROD = "rzdj/FAQ/";
    public static String QA_ADDRESS_CNPC_OA_PREFIX = "http://static.cust-a.example/oss/ZHBGFAQ/";
    public static String QA_ADDRESS_CNPC_OA_SUFFIX_PROD = "cjwt.html";
    /**
     * Copies the value that QA_ADDRESS_PREFIX holds at class initialization; reassigning
     * QA_ADDRESS_PREFIX later does not change this field.
     */
    public static String QA_ADDRESS_MXCLOUD_PREFIX = UrlConfig.QA_ADDRESS_PREFIX;
    public static String QA_ADDRESS_MXCLOUD_SUFFIX_PROD = "/cjwt.html";

    //get常见问题连接
    public static String getQAAddress() {
        // Starts from the custom-config FAQ_URL, with an empty default when the key is absent.
        // This value survives only in party mode when PB_FAQ_URL is empty and the variant is none
        // of the four checked below; every non-party path overwrites it.
        String faqUrl = RuixinInstance.getInstance().getCustomConfigManager().optString("FAQ_URL", "");
        String faqPbUrl = "";
        // In party mode, a non-empty PB_FAQ_URL from the custom config takes precedence over the
        // built-in addresses.
        if (AppConfig.APP_EVIROMENT_PARTY) {
            faqPbUrl = RuixinInstance.getInstance().getCustomConfigManager().optString("PB_FAQ_URL", "");
            if(EmptyUtils.isNotEmpty(faqPbUrl)){
                faqUrl = faqPbUrl;
            }else {
                if (AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYBUILD) {
                    // Only APP_PARTYBUILD splits by stage here: PROD gets the PB PROD suffix, and
                    // every other stage gets the DEV suffix.
                    faqUrl = AppConfig.EVIROMENT == AppConfig.EVIROMENT_PROD ? QA_ADDRESS_PB_PREFIX + QA_ADDRESS_PB_SUFFIX_PROD : QA_ADDRESS_PB_PREFIX + QA_ADDRESS_PB_SUFFIX_DEV;
                } else if (AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCLOUD) {
                    faqUrl = QA_ADDRESS_PBC_PREFIX + QA_ADDRESS_PBC_SUFFIX_PROD;
                }else if (AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYPRIVATE) {
                    faqUrl = QA_ADDRESS_PBP_PREFIX + QA_ADDRESS_PBP_SUFFIX_PROD;
                }else if (AppConfig.APP_EVIROMENT == AppConfig.APP_CHINAPOST) {
                    faqUrl = QA_ADDRESS_PBP_PREFIX + QA_ADDRESS_PBP_SUFFIX_PROD;
                }
            }
        } else {
            if (AppConfig.APP_EVIROMENT == AppConfig.APP_HR) {
                faqUrl = QA_ADDRESS_HR_PREFIX + QA_ADDRESS_HR_SUFFIX_PROD;
            }else if (AppConfig.APP_EVIROMENT == AppConfig.APP_CNPC_OA) {
                faqUrl = QA_ADDRESS_CNPC_OA_PREFIX + QA_ADDRESS_CNPC_OA_SUFFIX_PROD;
            }else if (AppConfig.APP_EVIROMENT == AppConfig.APP_MXCLOUD) {
                faqUrl = QA_ADDRESS_MXCLOUD_PREFIX + QA_ADDRESS_MXCLOUD_SUFFIX_PROD;
            } else if (CommonUtils.isZh()) {
                faqUrl = QA_ADDRESS_PREFIX + QA_ADDRESS_SUFFIX;
            }else {
                faqUrl = QA_ADDRESS_PREFIX + "/en" + QA_ADDRESS_SUFFIX;
            }
        }
        // Appends '?' and the current time in milliseconds to every result, including a
        // custom-config URL, so two calls made at different milliseconds return different strings.
        faqUrl += "?" + System.currentTimeMillis();
        return faqUrl;
    }

    /**
     * Chooses a document-preview base by DOCPREVIEW_EVIROMENT, then by stage, then by variant. re
     * starts at a stage host and keeps that value for any case that assigns nothing. Returns null
     * only when DOCPREVIEW_EVIROMENT is neither DOCPREVIEW_RONGYUN nor DOCPREVIEW_RUIXIN.
     */
    public static String getAttachmentUrl() {
        String re = "https://stage.cust-a.example:8443/core/onlineview";
        if (AppConfig.DOCPREVIEW_EVIROMENT == AppConfig.DOCPREVIEW_RONGYUN) {
            if (AppConfig.EVIROMENT == AppConfig.EVIROMENT_PROD) {
                // In PROD, three variants take the fields fixed at class initialization; every
                // other variant, APP_PARTYBUILD included, takes PB_PROD_ATTACHMENT_HOST.
                if (AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCLOUD) {
                    re = PBC_PROD_ATTACHMENT_HOST;
                } else if (AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYPRIVATE) {
                    re = PBP_PROD_ATTACHMENT_HOST;
                } else if (AppConfig.APP_EVIROMENT == AppConfig.APP_CHINAPOST) {
                    re = CP_PROD_ATTACHMENT_HOST;
                } else {
                    re = PB_PROD_ATTACHMENT_HOST;
                }
            } else {
                // Any non-PROD stage uses PB_TEST_ATTACHMENT_HOST, whatever the variant.
                re = PB_TEST_ATTACHMENT_HOST;
            }
        } else if (AppConfig.DOCPREVIEW_EVIROMENT == AppConfig.DOCPREVIEW_RUIXIN) {
            // There is no case for STAGE or UAT, so those stages keep the initial value, and TRIAL
            // and SIT change it only for APP_PARTYCNOOC. Example: APP_HR in SIT returns the
            // initial value, while APP_PARTYCNOOC in SIT returns RX_COMMON_ATTACHMENT_HOST.
            switch (AppConfig.EVIROMENT) {
                case AppConfig.EVIROMENT_PROD:
                    // In PROD, APP_PARTYPRIVATE and APP_PARTYCNOOC each get their own host; all
                    // other variants share RX_PROD_ATTACHMENT_HOST.
                    if (AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYPRIVATE) {
                        re = RX_PROD_JXCC_ATTACHMENT_HOST;
                    }else if (AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCNOOC) {
                        re = RX_PROD_CNOOC_ATTACHMENT_HOST;
                    }else {
                        re = RX_PROD_ATTACHMENT_HOST;
                    }
                    break;
                case AppConfig.EVIROMENT_TRIAL:
                    if (AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCNOOC) {
                        re = RX_TRI_CNOOC_ATTACHMENT_HOST;
                    }
                    break;
                case AppConfig.EVIROMENT_SIT:
                    if (AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCNOOC) {
                        re = RX_COMMON_ATTACHMENT_HOST;
                    }
                    break;
            }
        } else {
            return null;
        }
        return re;
    }

    /**
     * Appends the upload path to the plain-HTTP root from getRestfulHttpRoot. Every non-empty root
     * ends in '/', so the path has no leading slash, and the result follows the current variant
     * and stage on every call.
     */
    public static String getFileUploadServer() {
        return UrlConfig.getRestfulHttpRoot() + "core/rxfilex/upload";
    }

    /**
     * Built the same way as the upload address, on the same plain root, so the upload and download
     * servers always share one host.
     */
    public static String getFileDownloadServer() {
        return UrlConfig.getRestfulHttpRoot() + "core/rxfilex/download";
    }
}
