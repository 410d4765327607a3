package kz.pelbetix.likes;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Logger;
import com.google.analytics.tracking.android.Tracker;

// AppGA class to manage Google Analytics
public class AppGA {

	private Context context;
	private static final String GA_PROPERTY_ID = "YOUR_GA_PROPERTY_ID";

	// Dispatch period in seconds
	private static final int GA_DISPATCH_PERIOD = 30;

	// Prevent hits from being sent to reports, i.e. during testing
	private static final boolean GA_IS_DRY_RUN = false;

	// GA Logger verbosity
	private static final Logger.LogLevel GA_LOG_VERBOSITY = Logger.LogLevel.INFO;

	// Key used to store a user's tracking preferences in SharedPreferences
	private static final String TRACKING_PREF_KEY = "trackingPreference";

	/**
	 * Static, so each new AppGA replaces the shared instance and tracker. Both getters return null
	 * until an AppGA has been constructed.
	 */
	private static GoogleAnalytics mGa;
	private static Tracker mTracker;
	// SharedPreferences holds its listeners weakly, so the listener is kept here.
	private static SharedPreferences.OnSharedPreferenceChangeListener mPrefListener;

	public AppGA(Context context) {
		this.context = context;
		initializeGa();
	}
	
	private void initializeGa() {
		// Initialize and configure GA
		mGa = GoogleAnalytics.getInstance(context);
		mTracker = mGa.getTracker(GA_PROPERTY_ID);
		// The dispatch period applies to the whole GAServiceManager singleton, not just this
		// tracker.
		GAServiceManager.getInstance().setLocalDispatchPeriod(GA_DISPATCH_PERIOD);
		mGa.setDryRun(GA_IS_DRY_RUN);
		mGa.getLogger().setLogLevel(GA_LOG_VERBOSITY);
		
		SharedPreferences userPrefs = PreferenceManager.getDefaultSharedPreferences(context);

		// Opt-out follows the preference only on changes made while this listener is registered. A
		// missing value reads as false, meaning tracking stays on.
		userPrefs.registerOnSharedPreferenceChangeListener(mPrefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

			@Override
			// Listen for the TRACKING_PREF_KEY being changed in SharedPreferences
			// and use setAppOptOut(boolean) to disable all GA dispatches
			// when the value associated with TRACKING_PREF_KEY is true.
			public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
				
				if(key.equals(TRACKING_PREF_KEY)) {
					// Uses the application context so the call does not depend on the activity
					// that created AppGA.
					GoogleAnalytics.getInstance(context.getApplicationContext()).setAppOptOut(sharedPreferences.getBoolean(key, false));
				}
			}
		});
	}

	public static Tracker getGaTracker() {
		return mTracker;
	}
	public static GoogleAnalytics getGaInstance() {
		return mGa;
	}
}
