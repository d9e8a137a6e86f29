/*
 * Handles the install-referrer broadcast after running the superclass handling for every intent.
 * The referrer is URL-decoded and split into key/value pairs. Its utm_campaign, utm_source,
 * utm_medium and utm_term values are escaped and saved as one "campaign|source|medium|term" string
 * in the hcPrefs preferences, plus a referral code when the source is "referral". The intent is
 * then handed to two further handlers, and a running game is given the stored referrer through
 * setInstallReferrer.
 */
package com.prirevik.titanempires;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.c.i;
import com.prirevik.titanempires.util.PrefKey;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class SafeApsalarReceiver extends com.b.a.r {

    // Prefix added to every referrer source when not null
    private static final String defaultReferrerSource = null;
    
    private static final String logTag = SafeApsalarReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String referrerstr = intent.getStringExtra("referrer");
        Log.i(logTag, "action: '" + intent.getAction() + "' referrer string: '" + referrerstr + "'");
        
        if ("com.android.vending.INSTALL_REFERRER".equals(intent.getAction()) && referrerstr != null) {
            // On a decode failure the raw string is kept and parsing continues with it.
            try { referrerstr = URLDecoder.decode(referrerstr, "UTF-8"); }
            catch (UnsupportedEncodingException e) { e.printStackTrace(); }
            catch (IllegalArgumentException e) { e.printStackTrace(); }
            
            Log.i(logTag, "decoded referrer string: " + referrerstr);
            
            Map<String, String> referrerMap = parseReferrer(referrerstr);
            Log.i(logTag, "referrer map size: " + referrerMap.size());
            
            for (Map.Entry<String, String> entry : referrerMap.entrySet()) {
                Log.i(logTag, "referrer map key: '" + entry.getKey() + "' value: '" + entry.getValue() + "'");
            }
            
            String source = referrerMap.get("utm_source");
            String medium = referrerMap.get("utm_medium");
            String term = referrerMap.get("utm_term");
            String campaign = referrerMap.get("utm_campaign");
            
            if (defaultReferrerSource != null) {
                // With a non-null prefix P, a source s becomes "P:s" and a missing source becomes
                // P.
                source = source == null ? defaultReferrerSource : defaultReferrerSource + ":" + source;
            }
            
            // Nothing is written when all four fields are missing, so any earlier stored value
            // stays.
            if (source != null || medium != null || term != null || campaign != null) {
                SharedPreferences prefs = context.getSharedPreferences("hcPrefs", 0);
                SharedPreferences.Editor prefEditor = prefs.edit();
                
                source = encodeReferrerPart(source);
                medium = encodeReferrerPart(medium);
                term = encodeReferrerPart(term);
                campaign = encodeReferrerPart(campaign);
                
                // Example: campaign spring, source fb and no medium or term give
                // "spring|fb|none|none".
                referrerstr = campaign + "|" + source + "|" + medium + "|" + term;
                
                Log.i(logTag, "installRef: '" + referrerstr + "'");
                
                prefEditor.putString(PrefKey.INSTALL_REFERRER.name(), referrerstr);
                
                // source is never null after encoding. The stored referral code is the escaped
                // campaign, or "none" when the campaign is absent.
                if (source.equals("referral")) {
                    prefEditor.putString(PrefKey.REFERRAL_CODE.name(), campaign);
                }
                
                prefEditor.commit();
            }
            
            // Forward the referrer to the other receivers
            new com.google.a.a.a.l().onReceive(context, intent);
            new i().onReceive(context, intent);
            
            // Pass the install referrer to the running game
            Application app = Gdx.app;
            
            if (app != null) {
                // Assumes the application listener is a GameApplication; any other listener type
                // throws ClassCastException here.
                GameApplication game = (GameApplication) app.getApplicationListener();
                // Reads the same hcPrefs store written above, so the game receives the value just
                // committed.
                Preferences pref = app.getPreferences("hcPrefs");
                
                game.setInstallReferrer(getInstallReferrer(pref));
            }
            
            Log.i(logTag, "ref complete");
        }
    }
    
    private String encodeReferrerPart(String part) {
        if (part == null) {
            return "none";
        } else {
            // Escape backslashes and the '|' separator
            part = part.replace("\\", "\\\\");
            // Backslashes are doubled first so the \p written next stays unambiguous; for example
            // a|b\c becomes a\pb\\c.
            part = part.replace("|", "\\p");
            
            // An empty part and a null part both become "none".
            if (part.length() == 0) {
                part = "none";
            }
            
            return part;
        }
    }
    
    /**
     * Parsing stops at the first segment that is not exactly key=value. For example,
     * utm_source=fb&bad&utm_term=x yields only utm_source. An empty value such as utm_term= also
     * stops it, because split drops the trailing empty string.
     */
    static Map<String, String> parseReferrer(String referrer) {
        String[] segments = referrer.split("&");
        Map<String, String> referrerMap = new HashMap<String, String>();
        
        for (String str : segments) {
            String[] parts = str.split("=");
            
            if (parts.length == 2) {
                referrerMap.put(parts[0], parts[1]);
            } else {
                break;
            }
        }
        
        return referrerMap;
    }
    
    public static String getInstallReferrer(Preferences pref) {
        // Returns "" when nothing is stored and the prefix is null.
        String defaultValue = (defaultReferrerSource != null) ?  "none|" + defaultReferrerSource + "|none|none" : "";
        return pref.getString(PrefKey.INSTALL_REFERRER.name(), defaultValue);
    }
    
    public static String getReferralCode(Preferences pref) {
        return pref.getString(PrefKey.REFERRAL_CODE.name(), "");
    }
    
}
