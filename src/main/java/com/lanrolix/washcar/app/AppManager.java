package com.lanrolix.washcar.app;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Keeps the open activities in the order they were created.
 */
public class AppManager {
	/**
	 * Static and shared. BaseActivity adds itself in onCreate and removes itself in onDestroy.
	 */
	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	private AppManager() {
	}

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * The last added activity still in the stack, or null when the stack is empty.
	 */
	public Activity currentActivity() {
		if (activityStack.isEmpty()) {
			return null;
		}
		return activityStack.lastElement();
	}

	/**
	 * Removes the activity from the stack and finishes it if it is still running. An activity
	 * already being destroyed (for example on rotation) is only removed.
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			// Activity.isDestroyed needs API level 17.
			if (!activity.isFinishing() && !activity.isDestroyed()) {
				activity.finish();
			}
		}
	}

	public void finishAllActivity() {
		// Loops over a copy so removals from activityStack cannot disturb the loop. The stack is
		// cleared afterwards anyway.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		activityStack.clear();
	}

	/**
	 * Closes every activity; the process itself is left to the system.
	 */
	public void AppExit(Context context) {
		finishAllActivity();
	}
}
