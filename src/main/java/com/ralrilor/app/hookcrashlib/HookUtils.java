/*
 * Installs crash-avoidance hooks into Android's QueuedWork, on Android 10 and below only. init
 * first asks the runtime, through the Reflection helper, to exempt classes from hidden-API checks.
 * It then starts FeedbackUtils, either in every process or only in a process whose name is listed.
 * Last, it wraps QueuedWork's static finisher and work lists in proxies and sets a
 * QueuedWorkHandlerCallback on its handler, storing the work-list proxy and the handler in
 * FeedbackUtils. Each stage catches its own exceptions, so the QueuedWork hooks are installed even
 * when the process filter does not start FeedbackUtils.
 */
package com.ralrilor.app.hookcrashlib;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import lib.crash.core.base.runtime.work.FeedbackUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

import queuedwork.FinishersProxy;
import queuedwork.PendingFinishersProxy;
import queuedwork.QueuedWorkHandlerCallback;
import queuedwork.WorkListProxy;

import me.weishu.reflection.Reflection;

public class HookUtils {

    /**
     * Set by the two-argument init before any hooking; the one-argument form stores false, and
     * above Android 10 the value is left untouched.
     */
    public static boolean enabled = false;

    /**
     * @param processes Only run for the selected processes; null or empty means any process.
     */
    @Keep
    public static void init(@NonNull Context context, String... processes) {
        init(false, context, processes);
    }

    @Keep
    public static void init(boolean enabled, @NonNull Context context, String... processes) {
        // Above Android 10 nothing is hooked and no field is changed.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            return;
        }
        HookUtils.enabled = enabled;
        try {
            // touching the class runs its static initializer
            Object vmRuntime = Reflection.vmRuntime;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Hidden-API exemptions match signature prefixes, and every class descriptor
                // starts with "L", so this one entry covers all classes.
                String[] exemptions = new String[]{"L"};
                Object runtime = Reflection.vmRuntime;
                Method setExemptions = Reflection.setHiddenApiExemptions;
                if (runtime != null && setExemptions != null) {
                    try {
                        // The array is wrapped in an Object[] so that invoke passes it as the
                        // single varargs argument instead of spreading its strings as separate
                        // arguments.
                        setExemptions.invoke(runtime, new Object[]{exemptions});
                    } catch (Throwable e) {
                    }
                }
            }
        } catch (Exception e) {
        }
        // Don't run in other processes.
        int myPid = android.os.Process.myPid();
        try {
            if (processes == null || processes.length == 0) {
                FeedbackUtils.start();
            } else {
                ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
                // Stays null when the lookup fails or no running process has this pid; then only a
                // null entry in processes would match, so FeedbackUtils is not started.
                String processName = null;
                try {
                    List<ActivityManager.RunningAppProcessInfo> appProcesses = am != null
                            ? am.getRunningAppProcesses() : null;
                    if (appProcesses != null) {
                        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : appProcesses) {
                            if (runningAppProcessInfo.pid == myPid) {
                                processName = runningAppProcessInfo.processName;
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    //ignore
                }
                for (String proc : processes) {
                    if (TextUtils.equals(proc, processName)) {
                        FeedbackUtils.start();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            //ignore
        }
        try {
            Class<?> clazz = Class.forName("android.app.QueuedWork");
            // Before Android 8 only the pending-finisher queue is wrapped; from Android 8 on, the
            // finisher list, the work list and the handler callback are all replaced.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                Field sPendingWorkFinishersField = clazz.getDeclaredField("sPendingWorkFinishers");
                sPendingWorkFinishersField.setAccessible(true);
                @SuppressWarnings("unchecked")
                ConcurrentLinkedQueue<Runnable> mFinishers = (ConcurrentLinkedQueue<Runnable>) sPendingWorkFinishersField.get(null);
                if (mFinishers != null) {
                    // Each field is replaced only when it already holds a list, and the proxy
                    // wraps that original list.
                    sPendingWorkFinishersField.set(null, new PendingFinishersProxy<>(mFinishers));
                }
            } else {
                Field sFinishersField = clazz.getDeclaredField("sFinishers");
                sFinishersField.setAccessible(true);
                @SuppressWarnings("unchecked")
                LinkedList<Runnable> sFinishers = (LinkedList<Runnable>) sFinishersField.get(null);
                if (sFinishers != null) {
                    sFinishersField.set(null, new FinishersProxy<>(sFinishers));
                }

                Field sWorkField = clazz.getDeclaredField("sWork");
                sWorkField.setAccessible(true);

                @SuppressWarnings("unchecked")
                LinkedList<Runnable> sWork = (LinkedList<Runnable>) sWorkField.get(null);
                if (sWork != null) {
                    // Stored in FeedbackUtils first, so the field and FeedbackUtils refer to the
                    // same proxy instance.
                    FeedbackUtils.workList = new WorkListProxy<>(sWork);
                    sWorkField.set(null, FeedbackUtils.workList);
                }

                Method getHandler = clazz.getDeclaredMethod("getHandler");
                getHandler.setAccessible(true);
                FeedbackUtils.handler = (Handler) getHandler.invoke(null);
                if (FeedbackUtils.handler != null) {
                    // Handler.dispatchMessage offers each message to mCallback before the
                    // handler's own handleMessage, so this callback sees QueuedWork's messages
                    // first; any previous callback is overwritten.
                    Field mHandlerField = Class.forName(Handler.class.getName()).getDeclaredField("mCallback");
                    mHandlerField.setAccessible(true);
                    mHandlerField.set(FeedbackUtils.handler, new QueuedWorkHandlerCallback());
                }
            }
        } catch (Exception e) {
        }
    }
}
