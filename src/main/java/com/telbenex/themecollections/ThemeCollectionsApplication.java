/*
 * Sets up the process-wide state for the app when it starts. onCreate publishes a static instance,
 * registers itself for activity lifecycle callbacks, loads theme data, connects a
 * ThemeServiceClient and initialises the theme SDK. It turns privacy on only when the region and
 * consent checks allow it. The activity callbacks keep a list of live activities, which
 * finishAllActivities uses to close every open screen.
 */
package com.telbenex.themecollections;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.telbenex.launcher.theme.ThemeLoadCallback;
import com.telbenex.launcher.theme.ThemeSdk;
import com.telbenex.launcher.theme.config.ThemeDataLoader;
import com.telbenex.launcher.theme.config.ThemePrefs;
import com.telbenex.launcher.theme.config.ThemeServiceClient;
import com.telbenex.launcher.theme.utils.RegionUtils;
import com.telbenex.themecollections.util.PrivacyUtil;

import java.util.LinkedList;
import java.util.List;

public class ThemeCollectionsApplication extends Application implements Application.ActivityLifecycleCallbacks, ThemeLoadCallback{
	private static ThemeCollectionsApplication instance;
	/**
	 * Holds activities in creation order: each is added in onActivityCreated and removed in
	 * onActivityDestroyed.
	 */
	private List<Activity> activities = new LinkedList<Activity>();

	private ThemeServiceClient manager;

	public static ThemeCollectionsApplication getInstance(){
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this assignment runs.
		instance = this;

		registerActivityLifecycleCallbacks(this);
		ThemeDataLoader.getInstance().load(this);
		initManager();

		// Privacy is enabled for users outside Europe, or for European users who have agreed.
		// Otherwise it is left as it is here.
		if (!RegionUtils.isEuropeUser(this) || ThemePrefs.getInstance(this).isEuropeAgreed()) {
			PrivacyUtil.setPrivacyEnabled(this,true);
		}

        ThemeSdk.init(this,"700000017");
	}

	private void initManager() {
		manager = new ThemeServiceClient(this);
		manager.connect();
	}

	public ThemeServiceClient getManager() {
		return manager;
	}

	public void finishAllActivities() {
		// Walks from newest to oldest. finish() does not remove the entry at once; removal waits
		// for onActivityDestroyed, so the indices stay valid during the loop.
		for (int i = activities.size() - 1; i >= 0; i --) {
			Activity activity = activities.get(i);
			if (activity != null) {
				activity.finish();
			}
		}
	}

	@Override
	public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
		activities.add(activity);
	}

	@Override
	public void onActivityStarted(final Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		activities.remove(activity);
	}

}
