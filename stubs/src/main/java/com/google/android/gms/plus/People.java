// Stand-in for Google Play services' interface com.google.android.gms.plus.People.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.plus.model.people.PersonBuffer;

public interface People {
	interface LoadPeopleResult extends Result {
		PersonBuffer getPersonBuffer();
	}
}
