package com.miveren.partycnooc;

import android.app.Activity;
import android.content.Intent;

import com.miveren.partycnooc.activity.CNOOCMainActivity;
import com.miveren.partycnooc.activity.WelcomeActivity;
import com.miveren.partycnooc.fragment.CNOOCMainFragmentV2;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {
    @Test
    public void launcherOpensMainScreenWithHomeTab() {
        Activity welcome = start(WelcomeActivity.class, new Intent());
        assertTrue(welcome.isFinishing());
        Activity main = startNext(welcome);
        assertEquals(CNOOCMainActivity.class, main.getClass());
        assertTrue(main.getFragmentManager().findFragmentById(R.id.main_content) instanceof CNOOCMainFragmentV2);
    }
}
