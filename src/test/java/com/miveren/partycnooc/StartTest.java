/*
 * Drives app startup and the main screen under Robolectric. The welcome screen hands over to the
 * main screen, and the bottom tabs hide and show fragments that stay added. A recreated main
 * screen restores its selected tab without reopening a pushed page. The default uncaught-exception
 * handler queues a restart from the launcher only in the main process. Activities come from the
 * base class helpers, so each test reads the fragment manager and started-intent queue of the
 * activity it created itself.
 */
package com.miveren.partycnooc;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import com.miveren.partycnooc.activity.CNOOCMainActivity;
import com.miveren.partycnooc.activity.WelcomeActivity;
import com.miveren.partycnooc.fragment.CNOOCMainFragmentV2;
import com.miveren.partycnooc.fragment.CNOOCServiceFragmentV2;
import com.miveren.partycnooc.fragment.CNOOCWorkFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {
    @Test
    public void launcherOpensMainScreenWithHomeTab() {
        // The welcome screen finishes itself at once, so the main screen is reached only through
        // the intent it queued, which startNext launches.
        Activity welcome = start(WelcomeActivity.class, new Intent());
        assertTrue(welcome.isFinishing());
        Activity main = startNext(welcome);
        assertEquals(CNOOCMainActivity.class, main.getClass());
        // Right after launch, with no tab clicked, the home fragment must already sit in the
        // main_content container.
        assertTrue(main.getFragmentManager().findFragmentById(R.id.main_content) instanceof CNOOCMainFragmentV2);
    }

    @Test
    public void tabsShowOneFragmentAtATime() {
        Activity main = start(CNOOCMainActivity.class, new Intent());
        main.findViewById(R.id.tab_service).performClick();
        // A click only posts a fragment transaction; running it before the next click applies both
        // switches in order, so the hidden flags read below reflect the last tab.
        main.getFragmentManager().executePendingTransactions();
        main.findViewById(R.id.tab_work).performClick();
        main.getFragmentManager().executePendingTransactions();
        // Once home, service and work have each been shown, all three fragments are in the manager
        // and are picked out by type.
        Fragment home = null, service = null, work = null;
        for (Fragment fragment : main.getFragmentManager().getFragments()) {
            if (fragment instanceof CNOOCMainFragmentV2) {
                home = fragment;
            } else if (fragment instanceof CNOOCServiceFragmentV2) {
                service = fragment;
            } else if (fragment instanceof CNOOCWorkFragment) {
                work = fragment;
            }
        }
        // Only the last chosen tab is visible. The other two are hidden, not removed, so the same
        // instances can be checked again after going back to home.
        assertTrue(home.isHidden() && service.isHidden());
        assertFalse(work.isHidden());
        assertTrue(main.findViewById(R.id.tab_work).isSelected());
        main.findViewById(R.id.tab_home).performClick();
        main.getFragmentManager().executePendingTransactions();
        assertFalse(home.isHidden());
        assertTrue(work.isHidden());
    }

    @Test
    public void recreatedMainScreenTakesBackItsTabs() {
        // The params extra is a JSON string; on first creation the main screen opens its url_open
        // as the path extra of a new activity.
        Intent pushed = new Intent().putExtra("params", "{\"url_open\":\"http://127.0.0.1/apps/notice?id=9\",\"name\":\"通知\"}");
        ActivityController<CNOOCMainActivity> controller = Robolectric.buildActivity(CNOOCMainActivity.class, pushed).setup();
        assertEquals("http://127.0.0.1/apps/notice?id=9", shadowOf(controller.get()).getNextStartedActivity().getStringExtra("path"));
        controller.get().findViewById(R.id.tab_service).performClick();
        controller.get().getFragmentManager().executePendingTransactions();
        controller.recreate();
        Activity main = controller.get();
        // After recreation nothing is started again, so the pushed page opens only on the first
        // creation and not on restore.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertTrue(main.findViewById(R.id.tab_service).isSelected());
        main.findViewById(R.id.tab_work).performClick();
        main.getFragmentManager().executePendingTransactions();
        List<Fragment> tabs = main.getFragmentManager().getFragments();
        // A count above three would mean the restored tab fragments were added again instead of
        // reused.
        assertEquals(3, tabs.size());
        for (Fragment tab : tabs) {
            // For every fragment, being visible must equal being the work tab.
            assertEquals(tab instanceof CNOOCWorkFragment, !tab.isHidden());
        }
        controller.pause().stop().destroy();
    }

    @Test
    public void crashRestartsTheAppFromTheLauncher() {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));
        Intent restart = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), restart.getComponent().getClassName());
        // The restart is started from the application context, not an activity, and Android
        // requires FLAG_ACTIVITY_NEW_TASK for that.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

        // In another process of the app a crash only ends that process.
        ShadowProcess.clearKilledProcesses();
        // The fake entry pairs the ":push" process name with the current pid, so the handler sees
        // the current process as a non-main one.
        android.app.ActivityManager.RunningAppProcessInfo other = new android.app.ActivityManager.RunningAppProcessInfo(
                "com.miveren.partycnooc:push", android.os.Process.myPid(), null);
        android.app.ActivityManager manager = (android.app.ActivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.ACTIVITY_SERVICE);
        shadowOf(manager).setProcesses(java.util.Collections.singletonList(other));
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));
        // No launcher restart is queued this time, yet the current pid is still killed.
        assertEquals(null, shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
