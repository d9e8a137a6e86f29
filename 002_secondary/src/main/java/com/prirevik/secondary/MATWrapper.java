/*
 * Sets up the MobileAppTracker SDK with the activity's application context and passes session,
 * action and referral measurements to it. The constructor calls init, which initialises the SDK,
 * keeps its instance and then starts a thread that attaches a device identifier. The measure
 * methods therefore use a tracker that may still be getting its identifier set.
 */
package com.prirevik.secondary;

import android.app.Activity;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.mobileapptracker.MobileAppTracker;

import java.io.IOException;

public class MATWrapper {
	
	private Activity			activity;
	private MobileAppTracker	mobileAppTracker;
	
	public MATWrapper(Activity activity, String appId, String appSignature) {
		this.activity = activity;
		init(appId, appSignature);
	}
	
	public void measureAction(String event) {
		mobileAppTracker.measureAction(event);
	}
	
	/**
	 * Passes the numeric id and type string unchanged to the tracker's three-argument
	 * measureAction.
	 */
	public void measureAction(String event, double referredID, String type) {
		mobileAppTracker.measureAction(event, referredID, type);
	}
	
	public void setReferralSource() {
		mobileAppTracker.setReferralSources(activity);
	}
	
	public void measureSession() {
		mobileAppTracker.measureSession();
	}
	
	private void init(String appId, String appSignature) {
		MobileAppTracker.init(activity.getApplicationContext(), appId, appSignature);
		mobileAppTracker = MobileAppTracker.getInstance();
		populateMATData();
	}
	
	private void populateMATData() {
		// Falls back to the Android ID when the advertising ID can't be obtained
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity.getApplicationContext());
					mobileAppTracker.setGoogleAdvertisingId(adInfo.getId(), adInfo.isLimitAdTrackingEnabled());
				} catch (IOException e) {
					mobileAppTracker.setAndroidId(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
				} catch (GooglePlayServicesNotAvailableException e) {
					mobileAppTracker.setAndroidId(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
				} catch (GooglePlayServicesRepairableException e) {
					mobileAppTracker.setAndroidId(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
				} catch (NullPointerException e) {
					// A null result such as a missing Info object takes the same Android ID
					// fallback as the Play services failures.
					mobileAppTracker.setAndroidId(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
				}
			}			
		});
		thread.start();
	}
}
