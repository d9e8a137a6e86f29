// Stand-in for Google Play services' Google+ API (com.google.android.gms.plus.Plus); every call needs a connected client, which this build never has.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {
	public static final PeopleApiImpl PeopleApi = new PeopleApiImpl();

	private Plus() {
	}

	public static final class PeopleApiImpl {
		public PendingResult<People.LoadPeopleResult> loadConnected(GoogleApiClient client) {
			client.checkConnected();
			return null;
		}

		public Person getCurrentPerson(GoogleApiClient client) {
			client.checkConnected();
			return null;
		}
	}
}
