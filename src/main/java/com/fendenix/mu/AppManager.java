package com.fendenix.mu;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面栈管理: keeps the open BaseActivity screens so that they can all be closed at once
 * (logout, forced re-login).
 */
public class AppManager {

    private static AppManager instance;

    private final List<Activity> mActivityStack = new ArrayList<>();

    private AppManager() {
    }

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (activity != null && !mActivityStack.contains(activity)) {
            mActivityStack.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        mActivityStack.remove(activity);
    }

    /**
     * Finishes every registered screen. The app runs no services of its own, so there is nothing
     * else to stop.
     */
    public void clearActivitiesAndServices() {
        // A copy, since each finished activity removes itself in onDestroy.
        List<Activity> activities = new ArrayList<>(mActivityStack);
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        mActivityStack.clear();
    }
}
