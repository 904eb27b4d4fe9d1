package com.lormezo.college.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A group of screens of one flow (shooting, editing, password) that are closed together.
 */
public class CloseActivityUtil {

    private static final CloseActivityUtil INSTANCE = new CloseActivityUtil();

    private final List<Activity> activities = new ArrayList<>();

    public static CloseActivityUtil getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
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
     * Forgets the group without closing anything.
     */
    public void clear() {
        activities.clear();
    }
}
