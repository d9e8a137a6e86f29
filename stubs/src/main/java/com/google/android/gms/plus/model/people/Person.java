// Stand-in for Google Play services' interface com.google.android.gms.plus.model.people.Person (the members the game reads).
package com.google.android.gms.plus.model.people;

import java.util.List;

/**
 * Lacks members of the public Person interface, such as getAboutMe, getUrl and getCover.
 */
public interface Person {
	boolean hasId();
	String getId();
	boolean hasAgeRange();
	AgeRange getAgeRange();
	boolean hasBirthday();
	String getBirthday();
	boolean hasCurrentLocation();
	String getCurrentLocation();
	boolean hasDisplayName();
	String getDisplayName();
	boolean hasGender();
	int getGender();
	boolean hasLanguage();
	String getLanguage();
	boolean hasName();
	Name getName();
	boolean hasNickname();
	String getNickname();
	boolean hasPlacesLived();
	List<PlacesLived> getPlacesLived();
	boolean hasImage();
	Image getImage();

	interface AgeRange {
		boolean hasMin();
		int getMin();
		boolean hasMax();
		int getMax();
	}

	interface Name {
		boolean hasGivenName();
		String getGivenName();
		boolean hasFamilyName();
		String getFamilyName();
	}

	interface PlacesLived {
		boolean hasValue();
		String getValue();
	}

	interface Image {
		boolean hasUrl();
		String getUrl();
	}
}
