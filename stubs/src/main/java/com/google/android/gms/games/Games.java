// Stand-in for Google Play services' games API (com.google.android.gms.games.Games); every call needs a connected client, which this build never has.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {
	public static final AchievementsApi Achievements = new AchievementsApi();

	private Games() {
	}

	public static final class AchievementsApi {
		public Intent getAchievementsIntent(GoogleApiClient client) {
			client.checkConnected();
			return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
		}

		public void setSteps(GoogleApiClient client, String id, int numSteps) {
			client.checkConnected();
		}

		public void increment(GoogleApiClient client, String id, int numSteps) {
			client.checkConnected();
		}

		public void unlock(GoogleApiClient client, String id) {
			client.checkConnected();
		}
	}
}
