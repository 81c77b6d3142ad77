/*
 * Sets up this app's global configuration and hands startup and later lifecycle work to a
 * RuixinApp delegate. Each static final field below is initialised by assigning the matching
 * AppConfig field, so those AppConfig values are set when this class is initialised, before
 * onCreate runs. onCreate then writes further AppConfig fields, creates the delegate, installs the
 * crash handler, initialises the delegate, registers route groups and starts ARouter, in that
 * order. On API 19 and below, attachBaseContext installs MultiDex before any of this.
 */
package com.miveren.partycnooc;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import androidx.multidex.MultiDex;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi;
import com.alibaba.android.arouter.routes.ARouter$$Root$$partycnooc;
import com.miveren.partycnooc.handler.CrashHandler;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.utils.global.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class PartyCNOOCApp extends Application {

    /**
     * Each assignment expression both stores the value in AppConfig and yields it for this
     * constant, so the AppConfig write is a side effect of class initialisation.
     */
    public static final boolean APP_EVIROMENT_HTTPS = AppConfig.APP_EVIROMENT_HTTPS = false;
    public static final boolean APP_EVIROMENT_CUSTOMIZATION_PARTY = AppConfig.APP_EVIROMENT_CUSTOMIZATION_PARTY = true;
    public static final boolean APP_EVIROMENT_IGNORE_PETROCHINA_PARTY = AppConfig.APP_EVIROMENT_IGNORE_PETROCHINA_PARTY = true;
    public static final boolean APP_EVIROMENT_PARTY = AppConfig.APP_EVIROMENT_PARTY = true;
    public static final boolean SUBAPP_USE_COMPANY_PROTOCOL = AppConfig.SUBAPP_USE_COMPANY_PROTOCOL = false;
    public static final String PROVIDER_HOST = AppConfig.PROVIDER_HOST = "com.miveren.qixin.partycnooc";
    public static final boolean DEBUG = AppConfig.DEBUG = false;
    public static final boolean LOG_SAVE = AppConfig.LOG_SAVE = false;
    /**
     * Created in onCreate; the lifecycle callbacks below dereference it and so rely on onCreate
     * having run first.
     */
    RuixinApp ruixinApp;

    @Override
    public void onCreate() {
        // Runs before the delegate exists and before super.onCreate, so AppConfig already holds
        // these values for every later step in this method.
        initGlobalConfiguration();

        ruixinApp = new RuixinApp();
        super.onCreate();
        /**
         * crash异常获取
         */
        new CrashHandler(this).init();

        ruixinApp.initAsLibrary(this);
        // Must come after initAsLibrary and before ARouter.init.
        registerRouteGroups();
        /*路由器*/
        ARouter.init(this);
    }

    /**
     * ARouter finds the generated route groups by scanning the dex files, which it can't do
     * everywhere (not on the JVM): they are registered before it starts.
     */
    private static void registerRouteGroups() {
        // Both generated roots fill one map; a group name present in both keeps the class from the
        // arouterapi root, because it is loaded second.
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        new ARouter$$Root$$partycnooc().loadInto(groups);
        new ARouter$$Root$$arouterapi().loadInto(groups);
        try {
            for (Map.Entry<String, Class<? extends IRouteGroup>> group : groups.entrySet()) {
                // Each group class is instantiated reflectively through its no-argument
                // constructor; newInstance throws if the class cannot be instantiated.
                LogisticsCenter.addRouteGroupDynamic(group.getKey(), group.getValue().newInstance());
            }
        } catch (Exception e) {
            // Any failure stops app startup with an unchecked exception that keeps the original as
            // its cause, rather than silently leaving some groups unregistered.
            throw new IllegalStateException("route groups", e);
        }
    }

    private void initGlobalConfiguration() {
        // Writes go straight into AppConfig's static fields and replace any value the static
        // initialisers above stored.
        AppConfig.APP_EVIROMENT = AppConfig.APP_PARTYCNOOC;
        AppConfig.EVIROMENT = AppConfig.EVIROMENT_PROD;
        AppConfig.SUBAPP_EVIROMENT = 1;
        AppConfig.IDENTIFICATION = false;
        AppConfig.GUIDEPAGE_ALLWAYS_ROOT = false;
        AppConfig.GUIDEPAGE_ALLWAYS = false;
        AppConfig.GUIDEPAGE = false;
        AppConfig.GUIDEPAGE_UPDATE = false;
        AppConfig.COMPANY_BRIEF_PAGE = true;
        AppConfig.VOIP_SWITCH = true;
        AppConfig.APPSTORE_SSO = false;
        AppConfig.MULTI_TERMINAL = true;
        AppConfig.DOCPREVIEW_EVIROMENT = AppConfig.DOCPREVIEW_RUIXIN;
        AppConfig.UPLOADCRASHREPORT_ONTEST = true;
        AppConfig.JS_SDK_VERSION = 1;

        AppConfig.PROVIDER_SERVICE_HOST = "com.miveren.qixin.cnooc";
        // Replaces the PROVIDER_HOST value the static field above assigned, so
        // AppConfig.PROVIDER_HOST no longer equals PartyCNOOCApp.PROVIDER_HOST after onCreate.
        AppConfig.PROVIDER_HOST = "com.miveren.qixin.cnooc";
        AppConfig.DB_NAME = "miveren";

        AppConfig.WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
        AppConfig.HAS_VOIP_BUTTON = true;
        AppConfig.ENVIRONMENT_NAME = "partycnooc";
        AppConfig.WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";
        AppConfig.QQ_APP_ID = "YOUR_QQ_APP_ID";
        AppConfig.SINA_APP_ID = "xxx";
        AppConfig.QQ_APP_SECRET = "YOUR_QQ_APP_SECRET";
        AppConfig.SINA_APP_SECRET = "xxx";
        AppConfig.BUILD_TYPE = "cnoocproduct";
        AppConfig.STETHO = false;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Forwards after the framework's own handling.
        ruixinApp.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ruixinApp.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The trim level is passed to the delegate unchanged.
        ruixinApp.onTrimMemory(level);

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        //4.4版本支持分包
        if (Build.VERSION.SDK_INT <= 19) {
            MultiDex.install(this);
        }
    }
}
