package com.lormezo.college.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The stack of open activities, so screens can be closed by class and the app left at once
 * (CloseActivityUtil keeps a stack of its own for one flow's screens).
 */
public class ActivityManagerUtil {

    private static final ActivityManagerUtil INSTANCE = new ActivityManagerUtil();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManagerUtil getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Finishes the activity added last and drops it from the stack.
     */
    public void finishActivity() {
        if (!activities.isEmpty()) {
            activities.remove(activities.size() - 1).finish();
        }
    }

    public void finishActivity(Class<?> cls) {
        Iterator<Activity> it = activities.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (activity.getClass() == cls) {
                it.remove();
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }

    /**
     * Drops one activity from the stack without closing it.
     */
    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Closes every open screen, which ends the app.
     */
    public void AppExit(Context context) {
        finishAllActivity();
    }
}
