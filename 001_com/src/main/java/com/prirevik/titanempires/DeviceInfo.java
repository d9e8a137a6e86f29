/*
 * Collects identifiers and state of the Android device, its network and the app install, and
 * reports them through the DisplayDefinition getters. The constructor fills only what it can read
 * at once: the package name, the version code and name, and an id from a chain of Android id, IMEI
 * and Wi-Fi MAC address. collectDeviceInfo must run later to fill the network, account, build and
 * preference fields, whose getters return null, false or 0 until then; it ends by starting a
 * worker thread. The volume, clock, signature and battery getters query the system on every call
 * instead of reading a field.
 */
package com.prirevik.titanempires;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.google.android.gcm.GCMRegistrar;
import com.prirevik.titanempires.messages.Platform;
import com.prirevik.titanempires.util.DisplayDefinition;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

public class DeviceInfo implements DisplayDefinition {
    /**
     * Atomic holders, so the values can be read across threads; getOwner returns the token, which
     * starts empty, and isLocked returns the flag, which starts false.
     */
    AtomicReference<String> sessionToken;
    AtomicBoolean initialized;

    /**
     * packageName must be set before the version lookups, which find the package through getColor.
     */
    public DeviceInfo(MainActivity activity) {
        this.platform = Platform.ANDROID;
        this.sessionToken = new AtomicReference<String>("");
        this.initialized = new AtomicBoolean();
        this.active = false;
        this.activity = activity;
        this.uniqueId = this.resolveAndroidId(activity);
        this.packageName = activity.getPackageName();
        this.appVersionCode = this.readVersionCode(activity);
        this.appVersionName = this.readVersionName(activity);
    }

    /**
     * Requires an initialized Gdx.app, since it reads the hcPrefs preferences, and it overwrites
     * every field it sets on each call.
     */
    public void collectDeviceInfo(Context context) {
        this.accountEmail = this.findAccountEmail(context);
        TelephonyManager telephony = (TelephonyManager)context.getSystemService("phone");
        WifiManager wifi = (WifiManager)context.getSystemService("wifi");
        // Network type 1 is ConnectivityManager.TYPE_WIFI, so networkConnected reports only the
        // Wi-Fi connection.
        NetworkInfo wifiNetwork = ((ConnectivityManager)context.getSystemService("connectivity")).getNetworkInfo(1);
        WifiInfo connectionInfo = wifi.getConnectionInfo();
        if(connectionInfo != null) {
            this.wifiSsid = connectionInfo.getSSID();
            this.macAddress = connectionInfo.getMacAddress();
        }

        // Codes 1 to 3 map to "GPRS", "EDGE" and "UMTS"; unlisted codes keep their number after "OTHER:".
        switch(telephony.getNetworkType()) {
        case 0:
            this.networkType = "UNKNOWN";
            break;
        case 1:
            this.networkType = "GPRS";
            break;
        case 2:
            this.networkType = "EDGE";
            break;
        case 3:
            this.networkType = "UMTS";
            break;
        default:
            this.networkType = "OTHER:" + telephony.getNetworkType();
        }

        String rawDeviceId;
        try {
            rawDeviceId = telephony.getDeviceId();
        } catch (SecurityException e) {
            // Android 10 and later keep the IMEI from apps: the same as a phone without one.
            rawDeviceId = null;
        }
        // The regex removes every character other than letters, digits and underscore, so "35-1234
        // 56" becomes "35123456"; a null id stays null.
        this.deviceId = rawDeviceId == null?null:rawDeviceId.replaceAll("\\W", "");
        this.sdkVersion = Build.VERSION.SDK_INT;
        this.androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        this.deviceKey = null;
        this.networkConnected = wifiNetwork.isConnected();
        // Data state 2 is TelephonyManager.DATA_CONNECTED.
        this.mobileDataConnected = telephony.getDataState() == 2;
        this.carrierName = telephony.getNetworkOperatorName();
        // Joined as "ID,PRODUCT" with a comma between the two build values; getDescription returns
        // it.
        this.buildFingerprint = Build.ID + "," + Build.PRODUCT;
        this.deviceModel = Build.MODEL;
        // Masking with 15 keeps the SCREENLAYOUT_SIZE bits: 1 small, 2 normal, 3 large, 4 extra
        // large and 0 undefined.
        this.screenSize = context.getResources().getConfiguration().screenLayout & 15;
        this.osVersion = Build.VERSION.RELEASE;
        Preferences preferences = Gdx.app.getPreferences("hcPrefs");
        // Both values come from the stored hcPrefs preferences through SafeApsalarReceiver.
        this.apsalarId = SafeApsalarReceiver.getInstallReferrer(preferences);
        this.apsalarSecret = SafeApsalarReceiver.getReferralCode(preferences);
        this.gcmRegistrationId = GCMRegistrar.getRegistrationId(context);
        // Started last, once every field above has been filled.
        this.startWorker();
    }

    /**
     * Each call starts a new thread running AdvertisingIdFetcher with this instance, so calling
     * collectDeviceInfo twice starts two threads.
     */
    private void startWorker() {
        (new Thread(new AdvertisingIdFetcher(this))).start();
    }

    /**
     * Returns the first account name that matches the email address pattern, in AccountManager's
     * order, or "" when no account matches.
     */
    private String findAccountEmail(Context context) {
        Account[] accounts = AccountManager.get(context).getAccounts();
        int count = accounts.length;

        for(int index = 0; index < count; ++index) {
            Account account = accounts[index];
            if(Patterns.EMAIL_ADDRESS.matcher(account.name).matches()) {
                return account.name;
            }
        }

        return "";
    }

    /**
     * The Android id is used unless it is null or fully matches one of the listed values.
     * Otherwise the IMEI is used with its non-word characters removed, and failing that the Wi-Fi
     * MAC address.
     */
    private String resolveAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), "android_id");
        // Placeholder ids shared by many devices are not unique, so they are ignored.
        if(id != null && Pattern.matches("9774d56d682e549c|dead00beef|null|42a4484db2fea1d1|6db4aa2ac2ed4040|Android", id)) {
            id = null;
        }

        if(id == null) {
            TelephonyManager telephony = (TelephonyManager)context.getSystemService("phone");
            String fallbackId;
            try {
                fallbackId = telephony.getDeviceId();
            } catch (SecurityException e) {
                fallbackId = null;
            }
            // With no IMEI, whether it is absent or refused, the id falls back to the MAC address
            // passed through GameApplication.toStringOrNull.
            if(fallbackId == null) {
                fallbackId = GameApplication.toStringOrNull(((WifiManager)context.getSystemService("wifi")).getConnectionInfo().getMacAddress());
            } else {
                fallbackId = fallbackId.replaceAll("\\W", "");
            }

            id = fallbackId;
        }

        return id;
    }

    /**
     * Returns 0 if the package lookup throws; the stack trace is printed and construction goes on.
     */
    private int readVersionCode(Context context) {
        int versionCode = 0;

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(this.getColor(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * Returns "" on any lookup failure, in the same way as readVersionCode.
     */
    public String readVersionName(Context context) {
        String versionName = "";

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(this.getColor(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * The DisplayDefinition getters below return fields under the interface's names; for example
     * getName gives the version name and getColor gives the package name.
     */
    @Override
    public String getName() {
        return this.appVersionName;
    }

    @Override
    public Platform getConfig() {
        return this.platform;
    }

    @Override
    public String getDescription() {
        return this.buildFingerprint;
    }

    @Override
    public int getLevel() {
        return this.sdkVersion;
    }

    @Override
    public String getIconName() {
        return this.deviceKey;
    }

    @Override
    public String getTitle() {
        return this.androidId;
    }

    @Override
    public String getCategory() {
        return this.carrierName;
    }

    @Override
    public String getSubtitle() {
        return this.networkType;
    }

    @Override
    public String getTooltip() {
        return this.macAddress;
    }

    @Override
    public String getKey() {
        return this.wifiSsid;
    }

    @Override
    public boolean isVisible() {
        return this.mobileDataConnected;
    }

    @Override
    public boolean isEnabled() {
        return this.networkConnected;
    }

    @Override
    public String getLabel() {
        // No IMEI without telephony or on Android 10+: the id with fallbacks stands in.
        return this.deviceId != null ? this.deviceId : this.uniqueId;
    }

    @Override
    public String getPath() {
        return this.apsalarId;
    }

    @Override
    public String getFormat() {
        return this.deviceModel;
    }

    @Override
    public String getSound() {
        return this.accountEmail;
    }

    @Override
    public String getTexture() {
        return this.gcmRegistrationId;
    }

    @Override
    public int getRowCount() {
        return this.appVersionCode;
    }

    @Override
    public int getColumnCount() {
        return this.screenSize;
    }

    @Override
    public String getColor() {
        return this.packageName;
    }

    @Override
    public String getSpriteName() {
        return this.uniqueId;
    }

    @Override
    public String getFontName() {
        return this.osVersion;
    }

    @Override
    public int getCost() {
        AudioManager audio = (AudioManager)this.activity.getSystemService("audio");
        // Stream 3 is AudioManager.STREAM_MUSIC, so this returns the current media volume index.
        return audio.getStreamVolume(3);
    }

    @Override
    public long getTimestamp() {
        // Milliseconds since boot, counting time spent in deep sleep.
        return SystemClock.elapsedRealtime();
    }

    @Override
    public String getOwner() {
        return this.sessionToken.get();
    }

    /**
     * Flag 64 is PackageManager.GET_SIGNATURES. The loop returns on its first pass, so only the
     * first signature is hashed with SHA-1 and Base64-encoded; an empty array or any exception
     * gives "".
     */
    @Override
    public String getNote() {
        PackageInfo info;
        try {
            info = this.activity.getPackageManager().getPackageInfo(this.getColor(), 64);
            Signature[] signatures = info.signatures;
            int index = 0;

            int count;
            for(count = signatures.length; index < count; ++index) {
                Signature signature = signatures[index];
                MessageDigest digest = MessageDigest.getInstance("SHA");
                digest.update(signature.toByteArray());
                return new String(Base64.encode(digest.digest(), 0));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("name not found", e.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("no such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("exception", e.toString());
        }

        return "";
    }

    @Override
    public boolean isActive() {
        return this.active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public boolean isLocked() {
        return this.initialized.get();
    }

    /**
     * registerReceiver with a null receiver returns the last sticky battery broadcast. Level 45
     * with scale 100 gives 0.45, and if either extra is missing the result is 1.0.
     */
    @Override
    public float getScale() {
        IntentFilter filter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
        Intent battery = this.activity.registerReceiver(null, filter);
        int level = battery.getIntExtra("level", -1);
        int scale = battery.getIntExtra("scale", -1);
        return level != -1 && scale != -1?(float)level / (float)scale:1.0F;
    }

    /**
     * Context for the system services that getCost, getNote and getScale query on each call.
     */
    MainActivity activity;
    private String appVersionName;
    private String accountEmail;
    private String androidId;
    private String deviceKey;
    private String deviceId;
    private String deviceModel;
    private String networkType;
    private String carrierName;
    private String buildFingerprint;
    private boolean networkConnected;
    private boolean mobileDataConnected;
    private String uniqueId;
    private String packageName;
    private int appVersionCode;
    private int screenSize;
    private int sdkVersion;
    private String osVersion;
    private String wifiSsid;
    private String macAddress;
    private String gcmRegistrationId;
    private String apsalarId;
    private String apsalarSecret;
    private Platform platform;
    private boolean active;
}
