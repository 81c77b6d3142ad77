/*
 * Base for Robolectric app tests: the first test class to run starts a StandInBackend and points
 * the REST root system property at its root, and later classes reuse it. Each test gets its own
 * event collector on the default EventBus, starts activities through start or startNext so
 * teardown can destroy them, and may sign in through login, which pumps the main looper via
 * waitFor. Teardown unregisters the collector and logs out.
 */
package com.miveren.partycnooc;

import android.app.Activity;
import android.content.Intent;

import com.miveren.qixin.module.eventbus.AccountEventBus;
import com.miveren.qixin.service.manager.RuixinAccountManager;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.network.httpapi.RestfulApi;
import com.miveren.qixin.utils.global.RuiXinEnum;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in backend, which the REST root setting points
 * at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static, so a server started for one class serves every later class in the same JVM.
     */
    protected static StandInBackend backend;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @BeforeClass
    public static void startBackend() throws Exception {
        if (backend == null) {
            backend = StandInBackend.start(0);
            System.setProperty(RestfulApi.REST_ROOT_PROPERTY, backend.root());
        }
    }

    /** Account events posted during the test. */
    protected final AccountEvents events = new AccountEvents();

    public static class AccountEvents {
        /**
         * Copy-on-write, so posts from other threads can add events while a test reads the list.
         */
        public final List<AccountEventBus> list = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(AccountEventBus event) {
            list.add(event);
        }

        public AccountEventBus ofType(int type) {
            for (AccountEventBus event : list) {
                if (event.getEventType() == type) {
                    return event;
                }
            }
            return null;
        }
    }

    @Before
    public void listen() {
        // Each test instance has its own collector, registered here and unregistered in teardown,
        // so events never carry over between tests.
        EventBus.getDefault().register(events);
    }

    /** Signs in through the account manager and waits for its answer: "ok", or the failure. */
    protected static String login(String name, String password) throws Exception {
        // A one-element array lets the anonymous callback hand its answer out.
        String[] result = new String[1];
        accounts().onLogin(name, password, "123456", RuiXinEnum.RuiXinLoginAccountType.ACCOUNT, new RuixinAccountManager.LoginCallback() {
            @Override
            public void onSuccess(boolean imConnected) {
                result[0] = "ok";
            }

            @Override
            public void onFail(String errMsg) {
                result[0] = "fail:" + errMsg;
            }

            @Override
            public void onAuthFail(String errMsg) {
                result[0] = "authFail:" + errMsg;
            }
        });
        // Fails after ten seconds if no callback has answered.
        waitFor(() -> result[0] != null);
        return result[0];
    }

    @After
    public void tearDownApp() {
        EventBus.getDefault().unregister(events);
        // Every activity the test started is destroyed, so none carries over into the next test.
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        // The account manager's login flag is static: a logout resets it for the next test.
        RuixinInstance.getInstance().getRuixinAccountManager().onLogout(false);
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, post-create, resume and visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** The screen goes to the background and comes back. */
    protected void pauseAndResume(Activity activity) {
        controllerOf(activity).pause().resume();
    }

    /** The controller that started the given activity. */
    protected ActivityController<?> controllerOf(Activity activity) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        // Activities the app started on its own are unknown here until startNext builds them.
        throw new AssertionError("not started by the test");
    }

    /** The activity that the given one started last, created and resumed. */
    protected Activity startNext(Activity from) {
        // Robolectric only records the intent; the activity is built here from the class its
        // component names, through full setup.
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            ActivityController<?> controller = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            started.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static RuixinAccountManager accounts() {
        return RuixinInstance.getInstance().getRuixinAccountManager();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Runs the tasks queued on the main looper, where callbacks posted from background
            // work wait.
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            // The sleep gives background threads time to post their work.
            Thread.sleep(20);
        }
    }
}
