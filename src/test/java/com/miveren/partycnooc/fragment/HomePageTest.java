/*
 * Covers the home tab of the main screen. Its WebView loads the main page with the user's token,
 * and the QR dialog encodes the recommend address. The login entry hides after login, search and
 * pushed links open the browser screen, refresh events reload the page, and a local error page is
 * replaced when the tab shows again. openMain stores the started activity in the main field, which
 * webView and nextBrowser read, so every test calls it first.
 */
package com.miveren.partycnooc.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.miveren.partycnooc.AppTestBase;
import com.miveren.partycnooc.R;
import com.miveren.partycnooc.activity.CNOOCLoginActivity;
import com.miveren.partycnooc.activity.CNOOCMainActivity;
import com.miveren.qixin.module.eventbus.AccountEventBus;
import com.miveren.qixin.module.eventbus.RefreshPBMainEventBus;
import com.miveren.qixin.ui.activity.BrowserActivity;
import com.miveren.qixin.utils.global.GlobalConfig;
import com.miveren.rfutils.utils.CacheUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomePageTest extends AppTestBase {
    private Activity main;

    private Activity openMain(Intent intent) throws Exception {
        main = start(CNOOCMainActivity.class, intent);
        // The WebView gets its URL asynchronously, so tests only start once a URL is set.
        waitFor(() -> webView().getUrl() != null);
        return main;
    }

    private WebView webView() {
        return main.findViewById(R.id.petrol_webview);
    }

    /**
     * Takes the next start queued by the main screen and asserts it targets the browser before
     * handing it back for extra checks.
     */
    private Intent nextBrowser() {
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void homePageLoadsTheMainPageWithTheToken() throws Exception {
        login("zhangsan", "Party@2020");
        openMain(new Intent());
        // The address is the backend root plus the page path, with the current token as a query
        // value after the hash route.
        assertEquals(backend.root() + "partybuild/index.html#/home?token=" + accounts().token(), webView().getUrl());
    }

    @Test
    public void qrCodeDialogShowsTheRecommendPage() throws Exception {
        openMain(new Intent());
        main.findViewById(R.id.petrol_first_qrcode_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's content view holds the QR image as its first child; its pixels are copied
        // into an int array for ZXing to decode.
        ImageView image = (ImageView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // HybridBinarizer turns the RGB pixels into black and white before QRCodeReader decodes
        // them into the encoded text.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertEquals(main.getString(R.string.recommendstring_url), text);
    }

    @Test
    public void loginEntryOpensTheLoginScreenAndHidesAfterLogin() throws Exception {
        openMain(new Intent());
        View entry = main.findViewById(R.id.petrol_first_login_layout);
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        assertEquals(CNOOCLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        login("zhangsan", "Party@2020");
        // The entry hides asynchronously after login, so the test waits for GONE rather than
        // checking once.
        waitFor(() -> entry.getVisibility() == View.GONE);
    }

    @Test
    public void searchOpensTheBrowserWithTheSearchPage() throws Exception {
        openMain(new Intent());
        main.findViewById(R.id.petrol_first_search_layout).performClick();
        Activity browser = startNext(main);
        assertEquals(BrowserActivity.class, browser.getClass());
        assertEquals(backend.root() + "partybuild/index.html#/search",
                ((WebView) browser.findViewById(R.id.browser_webview)).getUrl());
        assertEquals("搜索", ((android.widget.TextView) browser.findViewById(R.id.browser_title)).getText().toString());
    }

    @Test
    public void cachedPushRunsOnceWhenLoggedInAndABadOneIsDropped() throws Exception {
        CacheUtils.getInstance().put("pushData", "{\"url_open\":\"http://127.0.0.1/notice/1\",\"name\":\"通知\"}");
        openMain(new Intent());
        // While nobody is logged in the cached push stays in the cache.
        assertTrue(CacheUtils.getInstance().getString("pushData") != null);
        login("zhangsan", "Party@2020");
        // A pause and resume runs the cached push check; once logged in, it opens the browser with
        // path and title from the JSON and removes the cache entry.
        pauseAndResume(main);
        Intent browser = nextBrowser();
        assertEquals("http://127.0.0.1/notice/1", browser.getStringExtra("path"));
        assertEquals("通知", browser.getStringExtra("subappTitle"));
        assertNull(CacheUtils.getInstance().getString("pushData"));

        // An entry without url_open opens nothing but is still removed, so a bad push is not tried
        // again.
        CacheUtils.getInstance().put("pushData", "{\"name\":\"no page\"}");
        pauseAndResume(main);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(CacheUtils.getInstance().getString("pushData"));
    }

    @Test
    public void loginResultWithParamsOpensThePushedPage() throws Exception {
        // With params on the intent the main screen opens the pushed page at once, passing
        // supportAutorotate as the string "0".
        openMain(new Intent().putExtra("params", "{\"url_open\":\"http://127.0.0.1/p\",\"name\":\"P\"}"));
        Intent browser = nextBrowser();
        assertEquals("http://127.0.0.1/p", browser.getStringExtra("path"));
        assertEquals("P", browser.getStringExtra("subappTitle"));
        assertEquals("0", browser.getStringExtra("supportAutorotate"));
    }

    @Test
    public void refreshEventReloadsThePage() throws Exception {
        openMain(new Intent());
        EventBus.getDefault().post(new RefreshPBMainEventBus());
        // Each posted refresh event causes exactly one WebView reload.
        assertEquals(1, shadowOf(webView()).getReloadInvocations());
    }

    @Test
    public void localErrorPageIsReloadedWhenTheTabShowsAgain() throws Exception {
        openMain(new Intent());
        // After loading the local error page, leaving for the work tab and coming back makes home
        // load its real page again, seen once the URL starts with the backend root.
        webView().loadUrl(GlobalConfig.LOCAL_ERROR_PAGE_URL);
        main.findViewById(R.id.tab_work).performClick();
        main.getFragmentManager().executePendingTransactions();
        main.findViewById(R.id.tab_home).performClick();
        waitFor(() -> webView().getUrl().startsWith(backend.root()));
    }
}
