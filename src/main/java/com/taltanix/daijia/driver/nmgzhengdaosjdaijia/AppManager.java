/*
 * Tracks open screens on a stack so they can be closed all together or by exact class. addActivity
 * pushes a screen. finishAllActivity finishes every screen and empties the stack. finishActivity
 * finishes and removes only the instances of one class.
 */
package com.taltanix.daijia.driver.nmgzhengdaosjdaijia;

import android.app.Activity;
import android.content.Context;

import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.view.WaitingActivity;
import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.view.WorkCarLineBookingActivity;

import java.util.Iterator;
import java.util.Stack;

/**
 * The stack of open screens.
 */
public class AppManager {
    private static AppManager instance;

    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void finishAllActivity() {
        for (Activity activity : activityStack) {
            activity.finish();
        }
        // Cleared after the loop, because removing items inside a for-each loop would throw
        // ConcurrentModificationException.
        activityStack.clear();
    }

    public void AppExit(Context context) {
        finishAllActivity();
    }

    public void finishWaiting() {
        finishActivity(WaitingActivity.class);
    }

    public void finishWorkCarLineBookingWork() {
        finishActivity(WorkCarLineBookingActivity.class);
    }

    /**
     * Matches the exact runtime class, so a subclass of cls stays open. Removal goes through the
     * iterator, so the stack can change during the loop.
     */
    private void finishActivity(Class<?> cls) {
        Iterator<Activity> it = activityStack.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (activity.getClass().equals(cls)) {
                activity.finish();
                it.remove();
            }
        }
    }
}
