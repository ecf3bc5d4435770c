/*
 * A process-wide stack of activities, used to finish the newest one, a given one, all of them, or
 * every one of a class. It only knows activities passed to addActivity. isExist asks the system's
 * task list instead, so it can find activities that never joined the stack.
 */
package com.caltara.test.ewatersys.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * 页面栈管理。Activities add themselves in onCreate and leave in onDestroy.
 */
public class AppManager {

    private static final AppManager instance = new AppManager();
    /**
     * Holds strong references until an entry is removed, so an activity stays listed until
     * finishActivity(activity), closeActivity or finishAllActivity takes it out.
     */
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        // Duplicates are allowed: adding one activity twice makes two entries, and a single remove
        // takes out only the first.
        activityStack.add(activity);
    }

    /**
     * 结束当前(最后加入的)页面
     */
    public void finishActivity() {
        if (!activityStack.isEmpty()) {
            finishActivity(activityStack.lastElement());
        }
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            // The finish call is skipped for an activity that is already finishing, so calling
            // this from its own onDestroy only removes the entry.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 结束栈中所有页面
     */
    public void finishAllActivity() {
        for (Activity activity : activityStack) {
            activity.finish();
        }
        // Cleared after the loop, so removals made later by the finishing activities find nothing
        // left to remove.
        activityStack.clear();
    }

    /**
     * 结束栈中该类的所有页面
     */
    public void closeActivity(Context context, Class<?> cls) {
        Iterator<Activity> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // Needs the exact class, so subclasses are not closed. iterator.remove keeps the loop
            // valid while entries are removed.
            if (activity.getClass().equals(cls)) {
                iterator.remove();
                activity.finish();
            }
        }
    }

    /**
     * Whether an activity of this class is the base or top of one of the app's running tasks.
     * Activities that do not join the stack (such as MainActivity) count too.
     */
    public boolean isExist(Context context, Class<?> cls) {
        ComponentName component = new ComponentName(context, cls);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Checks at most 10 tasks, and only each task's base and top activity, so an activity in
        // the middle of a task is not found.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(10);
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (component.equals(task.baseActivity) || component.equals(task.topActivity)) {
                return true;
            }
        }
        return false;
    }
}
