/*
 * Drives the app from its launch screen and prints a text outline of each screen: welcome, the
 * screen it starts, the login screen, a sign-in with fixed input, then three bottom tabs in turn.
 * describe walks visible views depth-first and prints page urls, menu groups, adapter items,
 * fields and non-empty texts, and settle lets pending work reach the screen between steps.
 */
package com.miveren.partycnooc;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.miveren.partycnooc.activity.WelcomeActivity;
import com.miveren.qixin.module.model.SubAppManageEntity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): starts the app from its launcher under Robolectric against the
 * stand-in backend and prints what each screen shows.
 */
public class StartApp extends AppTestBase {
    private static void show(String screen, View root) {
        List<String> shown = new ArrayList<>();
        describe(root, shown);
        System.out.println("== " + screen + "\n   " + String.join("\n   ", shown));
    }

    private static void describe(View view, List<String> shown) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Order matters: ExpandableListView is an AdapterView, EditText is a TextView, and web
        // views and adapter views are ViewGroups, so each is matched before the broader case and
        // its children are not walked.
        if (view instanceof WebView) {
            shown.add("[page] " + ((WebView) view).getUrl());
        } else if (view instanceof ExpandableListView) {
            ExpandableListView menu = (ExpandableListView) view;
            for (int g = 0; g < menu.getExpandableListAdapter().getGroupCount(); g++) {
                // Groups and children are cast to SubAppManageEntity, and a selected child gets
                // the suffix (我的).
                StringBuilder line = new StringBuilder("[menu] " + ((SubAppManageEntity) menu.getExpandableListAdapter().getGroup(g)).getTitle() + ":");
                for (int c = 0; c < menu.getExpandableListAdapter().getChildrenCount(g); c++) {
                    SubAppManageEntity app = (SubAppManageEntity) menu.getExpandableListAdapter().getChild(g, c);
                    line.append(' ').append(app.getTitle()).append(app.isSelect() ? "(我的)" : "");
                }
                shown.add(line.toString());
            }
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            StringBuilder line = new StringBuilder("[grid]");
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                line.append(' ').append(list.getAdapter().getItem(i));
            }
            shown.add(line.toString());
        } else if (view instanceof EditText) {
            shown.add("[field] " + ((EditText) view).getHint() + ": " + ((EditText) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            shown.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            // Only containers that match no case above get here, and their children are walked in
            // order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }

    /** Lets the app's network calls answer and their results reach the screen. */
    private static void settle() throws InterruptedException {
        // Ten rounds of a 100 ms sleep followed by idle, about one second in all, let background
        // results post to the main looper and then run there.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    private void tab(Activity main, int tab, String name) throws Exception {
        main.findViewById(tab).performClick();
        // Runs the fragment transaction the click queued, so the new tab's content exists before
        // it is printed.
        main.getFragmentManager().executePendingTransactions();
        settle();
        show("main screen, tab " + name, main.findViewById(R.id.main_content));
    }

    @Test
    public void run() throws Exception {
        System.out.println("stand-in backend: " + backend.root());
        // startNext builds whatever screen the welcome screen started, which Robolectric recorded
        // but did not create.
        Activity main = startNext(start(WelcomeActivity.class, new Intent()));
        settle();
        show("main screen (" + main.getClass().getSimpleName() + ")", main.getWindow().getDecorView());

        main.findViewById(R.id.petrol_first_login_layout).performClick();
        // The click on the first-login layout starts the next screen, which is printed as the
        // login screen.
        Activity login = startNext(main);
        show("login screen (" + login.getClass().getSimpleName() + ")", login.getWindow().getDecorView());
        ((EditText) login.findViewById(R.id.pb_login_username_edit_text)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.pb_login_password_edit_text)).setText("Party@2020");
        ((EditText) login.findViewById(R.id.et_code)).setText("123456");
        login.findViewById(R.id.pb_login_btn).performClick();
        waitFor(login::isFinishing);
        // The signed-in state and user ID come from the account manager, not from the screen.
        System.out.println("== login as zhangsan: " + (accounts().isLogined() ? "signed in as " + accounts().userId() : "failed"));

        // Each tab prints only the main content area.
        tab(main, R.id.tab_service, "服务");
        tab(main, R.id.tab_work, "工作");
        tab(main, R.id.tab_home, "首页");
    }
}
