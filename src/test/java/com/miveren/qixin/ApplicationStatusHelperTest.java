package com.miveren.qixin;

import android.content.Intent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.miveren.partycnooc.AppTestBase;
import com.miveren.partycnooc.activity.CNOOCMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ApplicationStatusHelperTest extends AppTestBase {
    private static ActivityController<CNOOCMainActivity> toForeground() {
        return Robolectric.buildActivity(CNOOCMainActivity.class, new Intent()).setup();
    }

    private static void toBackground(ActivityController<?> screen) {
        screen.pause().stop().destroy();
        // The process counts as in the background a moment after its last screen stopped.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Lifecycle.State.CREATED, ProcessLifecycleOwner.get().getLifecycle().getCurrentState());
    }

    @Test
    public void backFromBackgroundRestoresTheUserIdOrLogsInAgain() throws Exception {
        login("zhangsan", "Party@2020");
        toBackground(toForeground());
        // The user id was lost, the token is there: only the id comes back.
        String token = accounts().token();
        accounts().setUserId("");
        ActivityController<CNOOCMainActivity> screen = toForeground();
        assertEquals("u1001", accounts().userId());
        assertEquals(token, accounts().token());

        toBackground(screen);
        // Both were lost: the manager logs in again with the stored account.
        accounts().setUserId("");
        accounts().setUserToken("");
        screen = toForeground();
        waitFor(() -> !accounts().token().isEmpty());
        assertEquals("u1001", accounts().userId());
        assertFalse(token.equals(accounts().token()));
        assertTrue(accounts().isLogined());
        screen.pause().stop().destroy();
    }
}
