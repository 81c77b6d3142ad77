/*
 * Replaces the process-wide uncaught exception handler once init is called, keeping the previous
 * handler. On a crash it reports the throwable to Bugly, then finds the current process name by
 * matching its pid. In the main process, whose name equals the package name, it logs and
 * relaunches WelcomeActivity before killing the process. In any other process it only kills the
 * process.
 */
package com.miveren.partycnooc.handler;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.miveren.partycnooc.activity.WelcomeActivity;
import com.miveren.rfutils.utils.LogUtils;
import com.tencent.bugly.crashreport.CrashReport;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String LOGTAG = "CrashHandler";
    private Context mAppContext;
    // 系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler mDefaultExceptionHandler;

    public CrashHandler(Context ctx) {
        // The application context is stored, so the handler does not hold on to whatever Activity
        // or component created it.
        mAppContext = ctx.getApplicationContext();
    }

    /**
     * 初始化
     */
    public void init() {
        // The previous default handler is saved before this instance replaces it.
        mDefaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static String getProcessName(Context context){
        // If no running process matches the pid, the empty string is returned, and the crash is
        // then handled as a non-main process.
        String currentProcessName = "";
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()){
            if(processInfo.pid == pid){
                currentProcessName = processInfo.processName;
                break;
            }
        }
        return currentProcessName;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        String currentProcessName = getProcessName(mAppContext);
        CrashReport.postCatchedException(ex, thread);

        // The main process is the one named after the package.
        if(mAppContext.getPackageName().equals(currentProcessName)){
            LogUtils.i(LOGTAG, "uncaughtException main process", ex);
            if (mAppContext != null) {
                restartApp();
            }else{
                // 处理异常
                mDefaultExceptionHandler.uncaughtException(thread, ex);
            }
        }else{
            LogUtils.i(LOGTAG, "uncaughtException process name=" + currentProcessName);
            // Secondary processes are killed without a restart.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * 重启应用
     */
    public void restartApp() {
        LogUtils.e(LOGTAG, "--- restartApp ---");
        Intent intent = new Intent(mAppContext, WelcomeActivity.class);
        // NEW_TASK is needed because the start comes from the application context, not an
        // Activity. CLEAR_TOP removes activities above WelcomeActivity if it is already in the
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
        mAppContext.startActivity(intent);
        //杀死该应用进程
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
