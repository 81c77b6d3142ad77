/*
 * Checks how AppConfig's static fields choose ARouter routes, REST, file, Tomcat, attachment and
 * FAQ addresses, resource-based pages, debug mode and client type. Each test writes the build id
 * and stage through build() and then reads the lookups. Because the fields are static and shared
 * by the whole test process, every test sets what it needs before reading. After each test,
 * APP_EVIROMENT_PARTY is restored from PartyCNOOCApp.
 */
package com.miveren.qixin.utils.global;

import android.content.Context;

import com.miveren.partycnooc.AppTestBase;
import com.miveren.partycnooc.PartyCNOOCApp;
import com.miveren.rfutils.utils.CacheUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LookupsTest extends AppTestBase {
    /**
     * The application context that Eviroment needs in order to read its pages from the resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Two tests turn the party flag off. Without this reset, the tests that run after them would
     * see the changed flag.
     */
    @After
    public void restoreBuild() {
        // Set once, when the application class loads.
        AppConfig.APP_EVIROMENT_PARTY = PartyCNOOCApp.APP_EVIROMENT_PARTY;
    }

    /**
     * Writes the two static fields that every lookup here reads: app is an AppConfig app id (112
     * in the CNOOC cases) and stage is the EVIROMENT value.
     */
    private static void build(int app, int stage) {
        AppConfig.APP_EVIROMENT = app;
        AppConfig.EVIROMENT = stage;
    }

    @Test
    public void cnoocBuildHasItsOwnRoutes() {
        // Runs before any build() call, so it checks the default build id, 112.
        assertEquals(112, AppConfig.APP_EVIROMENT);
        assertEquals("/cnooc/CNOOCMainActivity", ARouterConfig.getMainActivityRouter());
        assertEquals("/cnooc/CNOOCLoginActivity", ARouterConfig.getLoginActivityRouter());
        assertEquals("/cnooc/CNOOCChatListActivity", ARouterConfig.getChatListActivityRouter());
        assertEquals("/cnooc/CNOOCUserInfoActivity", ARouterConfig.getUserInfoActivityRouter());
        assertEquals("/cnooc/CNOOCNonFreindUserInfoActivity", ARouterConfig.getNonFreindUserInfoActivityRouter());
        assertEquals("/cnooc/CNOOCSettingActivity", ARouterConfig.getSettingActivityRouter());
        assertEquals("/core/common/browser", ARouterConfig.getBrowserActivityRouter());
        // The four register routes are joined into one string. An empty result means each of them
        // is empty, since a null would add the text "null".
        assertEquals("", ARouterConfig.getRegisterActivityRouter() + ARouterConfig.getRegisterInputpwdActivityRouter()
                + ARouterConfig.getRegisterLoginActivityRouter() + ARouterConfig.getRegisterTypeChooseActivityRouter());
    }

    @Test
    public void otherBuildsAndAnUnknownOneGetTheirRoutes() {
        // Every build is checked at stage 1, with one or two routes taken as a sample for each.
        build(AppConfig.APP_PARTYBUILD, 1);
        assertEquals("/pb/PBMainActivity", ARouterConfig.getMainActivityRouter());
        build(AppConfig.APP_PARTYPRIVATE, 1);
        assertEquals("/pp/BrowserActivity", ARouterConfig.getBrowserActivityRouter());
        build(AppConfig.APP_CNPC_OA, 1);
        // CNPC_OA uses the x5browser route, and its chat list route points at its main activity.
        assertEquals("/core/common/x5browser", ARouterConfig.getBrowserActivityRouter());
        assertEquals("/cnpcoa/CnpcOAMainActivity", ARouterConfig.getChatListActivityRouter());
        build(AppConfig.APP_HR, 1);
        assertEquals("/ruixin/login/register", ARouterConfig.getRegisterActivityRouter());
        build(AppConfig.APP_RUIXIN, 1);
        assertEquals("/ruixin/common/main", ARouterConfig.getMainActivityRouter());
        assertEquals("/ruixin/login/login", ARouterConfig.getLoginActivityRouter());
    }

    @Test
    public void restfulRootsByBuildAndStage() {
        // Each row holds a stage, the HTTP root and the HTTPS URL. Stages 1 and 5 share the cust-b
        // hosts, 2 and 4 share the cust-a trial hosts, and 6 gives empty strings.
        String[][] cnooc = {{"1", "http://cust-b.example:8080/", "https://cust-b.example/"},
                {"2", "http://trial.cust-a.example:20196/", "https://trial.cust-a.example:20197/"},
                {"3", "http://cust-b-trial.example:8080/", "https://cust-b-trial.example/"},
                {"4", "http://trial.cust-a.example:20196/", "https://trial.cust-a.example:20197/"},
                {"6", "", ""},
                {"5", "http://cust-b.example:8080/", "https://cust-b.example/"}};
        for (String[] stage : cnooc) {
            build(112, Integer.parseInt(stage[0]));
            assertEquals(stage[1], UrlConfig.getRestfulHttpRoot());
            assertEquals(stage[2], UrlConfig.getRestfulUrl());
        }
        build(AppConfig.APP_PARTYPRIVATE, 2);
        assertEquals("", UrlConfig.getRestfulHttpRoot());
        build(AppConfig.APP_RUIXIN, 4);
        // The upload and download servers are the root followed by core/rxfilex/upload and
        // core/rxfilex/download.
        assertEquals("http://stage.cust-a.example/", UrlConfig.getRestfulHttpRoot());
        assertEquals("http://stage.cust-a.example/core/rxfilex/upload", UrlConfig.getFileUploadServer());
        assertEquals("http://stage.cust-a.example/core/rxfilex/download", UrlConfig.getFileDownloadServer());
        build(AppConfig.APP_CNPC_OA, 1);
        assertEquals("https://oa.cust-a.example/core/rxfilex/upload", UrlConfig.getFileUploadServer());
    }

    @Test
    public void serviceNameAndTomcatByStage() {
        // Indexed by stage from 0 to 6: stages 0 and 5 give no service name.
        String[] names = {null, "im", "test", "im", "dev", null, "dev"};
        for (int stage = 0; stage <= 6; stage++) {
            build(112, stage);
            assertEquals(names[stage], UrlConfig.getServiceName());
        }
        build(112, 1);
        // false gives the HTTP address on port 2048 and true the HTTPS one on port 2000, while
        // stage 5 has no Tomcat URL.
        assertEquals("http://web.cust-a.example:2048", UrlConfig.getTomcatUrl(false));
        assertEquals("https://web.cust-a.example:2000", UrlConfig.getTomcatUrl(true));
        build(112, 5);
        assertNull(UrlConfig.getTomcatUrl(false));
    }

    @Test
    public void attachmentHostByPreviewStageAndBuild() {
        // Preview value 101 picks a CNOOC host by stage, 100 picks a party-build test or
        // production host, and 7 gives null.
        AppConfig.DOCPREVIEW_EVIROMENT = 101;
        build(112, 1);
        assertEquals(UrlConfig.RX_PROD_CNOOC_ATTACHMENT_HOST, UrlConfig.getAttachmentUrl());
        build(112, 3);
        assertEquals(UrlConfig.RX_TRI_CNOOC_ATTACHMENT_HOST, UrlConfig.getAttachmentUrl());
        build(112, 2);
        assertEquals("https://stage.cust-a.example:8443/core/onlineview", UrlConfig.getAttachmentUrl());
        AppConfig.DOCPREVIEW_EVIROMENT = 100;
        // The stage is still 2 here, so value 100 gives the test host, and stage 1 below gives the
        // production host.
        assertEquals(UrlConfig.PB_TEST_ATTACHMENT_HOST, UrlConfig.getAttachmentUrl());
        build(112, 1);
        assertEquals(UrlConfig.PB_PROD_ATTACHMENT_HOST, UrlConfig.getAttachmentUrl());
        AppConfig.DOCPREVIEW_EVIROMENT = 7;
        assertNull(UrlConfig.getAttachmentUrl());
    }

    @Test
    public void qaAddressByBuildAndCustomConfig() {
        build(AppConfig.APP_PARTYBUILD, 1);
        // The FAQ address is a fixed URL followed by "?" and digits.
        assertTrue(UrlConfig.getQAAddress().matches("http://static\\.cust-a\\.example:66/sydj/FAQ/\\?\\d+"));
        // A PB_FAQ_URL entry in the customConfig cache replaces the base URL, but the numeric
        // query is still added.
        CacheUtils.getInstance("customConfig").put("PB_FAQ_URL", "http://127.0.0.1/faq");
        assertTrue(UrlConfig.getQAAddress().startsWith("http://127.0.0.1/faq?"));
        // The party flag is turned off for the HR and MXCLOUD builds checked next.
        AppConfig.APP_EVIROMENT_PARTY = false;
        build(AppConfig.APP_HR, 1);
        assertTrue(UrlConfig.getQAAddress().startsWith("http://cust-e.example:8080/rzdj/FAQ/?"));
        build(AppConfig.APP_MXCLOUD, 1);
        assertTrue(UrlConfig.getQAAddress().startsWith("http://web.cust-a.example:2050/QA/cjwt.html?"));
    }

    @Test
    public void environmentPagesComeFromTheResources() {
        // Each row holds a stage and that stage's download, forgot-password and change-password
        // pages. Stages 2 and 6 have no forgot-password page and share cust-b's change-password
        // page.
        String[][] pages = {{"1", "https://cust-b.example/download/partycnooc.html", "https://cust-b.example/h5/password/forget.html", "https://cust-b.example/h5/password/modify.html"},
                {"2", "https://trial.cust-a.example:20197/download/partycnooc.html", "", "https://cust-b.example/h5/password/modify.html"},
                {"3", "https://cust-b-trial.example/download/partycnooc.html", "https://cust-b-trial.example/h5/password/forget.html", "https://cust-b-trial.example/h5/password/modify.html"},
                {"6", "https://stage.cust-a.example:8443/download/partycnooc.html", "", "https://cust-b.example/h5/password/modify.html"}};
        for (String[] page : pages) {
            build(112, Integer.parseInt(page[0]));
            assertEquals(page[1], Eviroment.getEviroment(context));
            assertEquals(page[2], Eviroment.getForgetPassWord(context));
            assertEquals(page[3], Eviroment.getModifyPassWord(context));
        }
    }

    @Test
    public void debugModeAndClientType() {
        // With the defaults, debug mode is off and the client type is "partybuild". Stage 4 turns
        // debug mode on, and clearing the party flag makes the client type "ruixin".
        assertFalse(AppConfig.debugMode());
        assertEquals("partybuild", AppConfig.clientType());
        build(112, 4);
        assertTrue(AppConfig.debugMode());
        AppConfig.APP_EVIROMENT_PARTY = false;
        assertEquals("ruixin", AppConfig.clientType());
    }
}
