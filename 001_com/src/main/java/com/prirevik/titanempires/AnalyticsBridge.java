/*
 * Forwards the game's analytics calls (screen names, events, purchases, user id) and the
 * Activity's lifecycle callbacks to several tracking SDKs. Two wrapper classes are loaded by name
 * through WrapperLoader and driven by reflection, so their methods are looked up by string on each
 * call. The Facebook logger, Tapjoy and the remaining SDK classes are called directly. The static
 * enabled flag, fixed from the build channel, gates every call except the Tapjoy ones. Reflective
 * failures are logged and sent to ACRA as silent exceptions instead of being thrown, and the
 * owning Activity must call the protected lifecycle methods from its own matching callbacks.
 */
package com.prirevik.titanempires;

import android.app.Activity;
import android.util.Log;

import com.facebook.AppEventsConstants;
import com.facebook.AppEventsLogger;
import com.facebook.internal.Utility;
import com.tapjoy.TapjoyConnect;

import java.math.BigDecimal;
import java.util.Currency;

import org.acra.ACRA;

public class AnalyticsBridge implements AnalyticsTracker {
    
    private static final String logTag = AnalyticsBridge.class.getName();
    /**
     * Computed once when the class is initialised. It is true only for the GLOBAL and
     * SOFT_LAUNCH_CANADA channels, so changing GameSettings.environment afterwards does not change
     * it.
     */
    private static boolean enabled = GameSettings.environment == BuildChannel.GLOBAL || GameSettings.environment == BuildChannel.SOFT_LAUNCH_CANADA;

    private WrapperLoader wrapperLoader;
    /**
     * If loading fails these stay null. The later enabled-gated calls then throw
     * NullPointerException inside their try blocks, which is logged and reported like any other
     * failure.
     */
    private Class<?> chartBoostClass;
    private Object chartBoostInstance;
    private Class<?> matClass;
    private Object matInstance;
    private Activity activity;
    private AppEventsLogger fbLogger;
    
    public AnalyticsBridge(Activity activity, AppEventsLogger fbLogger) {
        this.activity = activity;
        this.fbLogger = fbLogger;
        
        wrapperLoader = new WrapperLoader(activity);
        
        if (enabled) {
            // Chart Boost
            try {
                chartBoostClass = wrapperLoader.findClass("com.prirevik.secondary.ChartBoostWrapper");
                // The wrapper must expose a public constructor taking (Activity, String, String);
                // a missing one raises NoSuchMethodException, which is caught below.
                chartBoostInstance = chartBoostClass.getConstructor(Activity.class, String.class, String.class).newInstance(activity, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
            } catch (Exception ex) {
                Log.e(logTag, "error", ex);
                // Reports to ACRA without crashing, so a tracker that fails to load only disables
                // that tracker.
                ACRA.getErrorReporter().handleSilentException(ex);
            }
            
            // MobileAppTracker
            try {
                matClass = wrapperLoader.findClass("com.prirevik.secondary.MATWrapper");
                matInstance = matClass.getConstructor(Activity.class, String.class, String.class).newInstance(activity, "YOUR_MAT_ADVERTISER_ID", "YOUR_MAT_CONVERSION_KEY");
            } catch (Exception ex) {
                Log.e(logTag, "error", ex);
                ACRA.getErrorReporter().handleSilentException(ex);
            }
            
            com.google.a.a.a.p.a().a(activity);
            com.b.a.e_2.c(Utility.getMetadataApplicationId(activity));
            com.b.a.e_2.a(activity, "YOUR_APSALAR_API_KEY", "YOUR_APSALAR_SECRET");
        }
        
        // Tapjoy
        TapjoyConnect.requestTapjoyConnect(activity, "YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY");
    }

    @Override
    public void setScreenName(String screenName) {
        if (enabled) {
            com.google.a.a.a.p.b().c(activity.getPackageName() + "/" + screenName);
        }
    }

    /**
     * Sends the event to the tracker wrapper, the Facebook logger and one more SDK; a reflective
     * failure in the first does not stop the other two.
     */
    @Override
    public void logEvent(String name) {
        if (enabled) {
            try {
                matClass.getMethod("measureAction", String.class).invoke(matInstance, name);
            } catch (Exception ex) {
                Log.e(logTag, "error", ex);
                ACRA.getErrorReporter().handleSilentException(ex);
            }
            
            // TutorialFinished is mapped to Facebook's standard completed-tutorial event name; any
            // other name is passed through unchanged.
            if ("TutorialFinished".equals(name)) {
                fbLogger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_TUTORIAL);
            } else {
                fbLogger.logEvent(name);
            }
            
            com.b.a.e_2.b(name);
        }
    }

    /**
     * quantity is not forwarded to any SDK here; only bundleName, price and currency are.
     */
    @Override
    public void logPurchase(String bundleName, int quantity, double price, String currency) {
        if (enabled) {
            try {
                matClass.getMethod("measureAction", String.class, double.class, String.class).invoke(matInstance, bundleName, price, currency);
            } catch (Exception ex) {
                Log.e(logTag, "error", ex);
                ACRA.getErrorReporter().handleSilentException(ex);
            }
            
            // currency must be an ISO 4217 code, because Currency.getInstance throws
            // IllegalArgumentException otherwise and this call is outside the try block.
            fbLogger.logPurchase(BigDecimal.valueOf(price), Currency.getInstance(currency));
            com.b.a.e_2.a("purchase", "price", price);
        }
    }

    protected void onDestroy() {
        if (enabled) {
            try {
                chartBoostClass.getMethod("onDestroy").invoke(chartBoostInstance);
            } catch (Exception ex) {
                Log.e(logTag, "error", ex);
                ACRA.getErrorReporter().handleSilentException(ex);
            }
        }
    }

    /**
     * Tapjoy pause and resume run in every build channel, matching the unconditional connect
     * request in the constructor.
     */
    protected void onPause() {
        TapjoyConnect.getTapjoyConnectInstance().appPause();
    }

    protected void onResume() {
        TapjoyConnect.getTapjoyConnectInstance().appResume();
        
        if (enabled) {
            AppEventsLogger.activateApp(activity);
            
            try {
                // setReferralSource runs before measureSession; if it throws, the session is not
                // measured on this resume.
                matClass.getMethod("setReferralSource").invoke(matInstance);
                matClass.getMethod("measureSession").invoke(matInstance);
            } catch (Exception ex) {
                Log.e(logTag, "error", ex);
                ACRA.getErrorReporter().handleSilentException(ex);
            }
        }
    }

    protected void onStart() {
        if (enabled) {
            try {
                chartBoostClass.getMethod("onStart").invoke(chartBoostInstance);
            } catch (Exception ex) {
                Log.e(logTag, "error", ex);
                ACRA.getErrorReporter().handleSilentException(ex);
            }
        }
    }

    protected void onStop() {
        if (enabled) {
            com.google.a.a.a.p.a().b(activity);
            
            try {
                chartBoostClass.getMethod("onStop").invoke(chartBoostInstance);
            } catch (Exception ex) {
                Log.e(logTag, "error", ex);
                ACRA.getErrorReporter().handleSilentException(ex);
            }
        }
    }

    @Override
    public void setUserId(long userId) {
        if (enabled) {
            com.b.a.e_2.a("login", "user_id", userId);
        }
    }

}
