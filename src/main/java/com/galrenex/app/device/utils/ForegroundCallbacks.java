/*
 * A single shared instance counts the application's activities that have started and not yet
 * stopped. Only the count's 0-to-1 and 1-to-0 edges reach the listeners. Listeners go on the
 * instance that init returns. init has to run before the first activity starts for the count to
 * match the activities on screen.
 */
package com.galrenex.app.device.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners when the application's first activity starts (foreground) and when its
 * last one stops (background), from the application's activity lifecycle callbacks.
 */
public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    /**
     * Shared by all callers. When init is given another Application it is replaced by a fresh
     * instance with a zero count and no listeners.
     */
    private static ForegroundCallbacks instance;
    private Application application;
    /**
     * Copy-on-write, so a listener added during a dispatch does not disturb the loop in progress.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Started minus stopped activities. Going from activity A to B, B's start comes before A's
     * stop, so the count runs 1, 2, 1 and no background edge fires.
     */
    private int started = 0;

    public static synchronized ForegroundCallbacks init(Application application) {
        // The same Application gets the existing instance back, so repeated init calls neither
        // reset the count nor register the callbacks twice.
        if (instance == null || instance.application != application) {
            instance = new ForegroundCallbacks();
            instance.application = application;
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment: only the start that finds the count at 0 fires foreground. 0 to 1
        // notifies; 1 to 2 is silent.
        if (started++ == 0) {
            for (Listener listener : listeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Pre-decrement: only the stop that brings the count down to exactly 0 fires background.
        if (--started == 0) {
            for (Listener listener : listeners) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
