// Stand-in for Google Play services' class com.google.android.gms.plus.model.people.PersonBuffer.
package com.google.android.gms.plus.model.people;

import java.util.List;

public class PersonBuffer {
	private final List<Person> people;

	public PersonBuffer(List<Person> people) {
		this.people = people;
	}

	public int getCount() {
		return people.size();
	}

	public Person get(int position) {
		return people.get(position);
	}

	/**
	 * Releases nothing here, unlike Play services, where close frees the buffer's data.
	 */
	public void close() {
	}
}
