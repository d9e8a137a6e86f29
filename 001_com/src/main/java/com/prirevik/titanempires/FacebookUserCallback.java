/*
 * Handles the result of a Facebook Graph user request for FacebookManager. On failure it reports
 * the error to ACRA and, for authentication errors, closes the active session and clears the
 * owner's session; on success it reads profile fields, falls back to defaults for any that are
 * missing or fail, saves the user id and hands the fields as a UserInfoField map to the owner's
 * waiting pendingFriendsListener. In both paths pendingFriendsListener ends up null, so one
 * request answers at most one listener.
 */
package com.prirevik.titanempires;

import com.facebook.FacebookRequestError;
import com.facebook.Request.GraphUserCallback;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphLocation;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphPlace;
import com.facebook.model.GraphUser;

import java.util.EnumMap;
import java.util.Map;

import org.acra.ACRA;
import org.json.JSONException;
import org.json.JSONObject;

class FacebookUserCallback implements GraphUserCallback {

	final FacebookManager owner;

	FacebookUserCallback(FacebookManager owner) {
		this.owner = owner;
	}

	@Override
	public void onCompleted(GraphUser user, Response response) {
		if (user == null) {
			ACRA.getErrorReporter().handleSilentException(new Throwable("" + response.getError()));
			// Catches failures while reading the error, such as a response that holds no error
			// object.
			try {
				FacebookRequestError error = response.getError();
				FacebookRequestError.Category errorCategory = error.getCategory();
				// Only these two authentication categories drop the stored token and the owner's
				// session; other errors leave the session open.
				if (errorCategory == FacebookRequestError.Category.AUTHENTICATION_RETRY
						|| errorCategory == FacebookRequestError.Category.AUTHENTICATION_REOPEN_SESSION) {
					Session.getActiveSession().closeAndClearTokenInformation();
					owner.clearSession();
				}
			} catch (Exception e) {
				ACRA.getErrorReporter().handleSilentException(e);
			}
			// The waiting listener is dropped without being called, so it never receives
			// demographics for a failed request.
			owner.pendingFriendsListener = null;
		} else {
			//defaults, kept if reading the profile fails so the info is still sent
			String firstName = "";
			int timeZone = 100; //some bogus number outside -12 to 12
			String hometown = "";
			String location = "";
			String locale = "";
			String lastName = "";
			String gender = "";
			int minAge = 0;
			int maxAge = 0;
			// All reads share one try, so an exception keeps the fields read so far and leaves the
			// later ones at their defaults.
			try {
				firstName = user.getFirstName();
				lastName = user.getLastName();
				Object genderObj = user.getProperty("gender");
				if (genderObj != null) {
					gender = genderObj.toString();
				}
				Object localeObj = user.getProperty("locale");
				if (localeObj != null) {
					locale = localeObj.toString();
				}
				Object timeZoneObj = user.getProperty("timezone");
				if (timeZoneObj != null) {
					// The timezone may arrive as Integer or Double; a Double is truncated toward
					// zero, e.g. 5.5 becomes 5 and -3.5 becomes -3, and any other type keeps 100
					// and is reported.
					if (timeZoneObj instanceof Integer) {
						timeZone = (Integer)timeZoneObj;
					} else if (timeZoneObj instanceof Double) {
						timeZone = ((Double)timeZoneObj).intValue();
					} else {
						ACRA.getErrorReporter().handleSilentException(new Throwable("Facebook timezone is not an integer or double: " + timeZoneObj));
					}
				}
				Object ageRangeObj = user.getProperty("age_range"); //supplied as object{min} or object{min,max}
				// A missing key keeps 0, e.g. an age range holding only min 21 gives minimum 21
				// and maximum 0.
				if (ageRangeObj instanceof JSONObject) {
					JSONObject ageRangeJSONObj = (JSONObject)ageRangeObj;
					try {
						minAge = ageRangeJSONObj.getInt("min");
					} catch (JSONException e) { }
					try {
						maxAge = ageRangeJSONObj.getInt("max");
					} catch (JSONException e) { }
				}
				Object hometownObj = user.getProperty("hometown"); //this one is supplied as object{},name
				if (hometownObj instanceof JSONObject) {
					JSONObject hometownJSONObj = (JSONObject)hometownObj;
					// Wraps the hometown JSON as a GraphLocation so its name property can be read.
					GraphLocation graphLocation = 
							GraphObject.Factory.create(hometownJSONObj).cast(GraphLocation.class);
					Object hometownNameObj = graphLocation.getProperty("name");
					if (hometownNameObj != null) {
						hometown = hometownNameObj.toString();
					}
				}
				GraphPlace locObject = user.getLocation();
				if (locObject != null) {
					location = locObject.getName();
				}
			} catch (Exception e) {
				ACRA.getErrorReporter().handleSilentException(e);
			}
			// The id is saved even when some profile reads failed.
			owner.saveUserId(user.getId());
			
			Map<UserInfoField, String> userInfo = new EnumMap<UserInfoField, String>(UserInfoField.class);
			userInfo.put(UserInfoField.ID, user.getId());
			userInfo.put(UserInfoField.FIRSTNAME, firstName);
			// Numbers go into the map as decimal strings, so a missing timezone is sent as "100"
			// and a missing age as "0".
			userInfo.put(UserInfoField.TIMEZONE, Integer.toString(timeZone));
			userInfo.put(UserInfoField.HOMETOWN, hometown);
			userInfo.put(UserInfoField.LOCATION, location);
			userInfo.put(UserInfoField.LOCALE, locale);
			userInfo.put(UserInfoField.LASTNAME, lastName);
			userInfo.put(UserInfoField.GENDER, gender);
			userInfo.put(UserInfoField.MINAGE, Integer.toString(minAge));
			userInfo.put(UserInfoField.MAXAGE, Integer.toString(maxAge));
			// With no listener waiting, the collected map is simply discarded.
			if (owner.pendingFriendsListener != null) {
				owner.pendingFriendsListener.onDemographics(userInfo);
				owner.pendingFriendsListener = null;
			}
		}
	}
}
