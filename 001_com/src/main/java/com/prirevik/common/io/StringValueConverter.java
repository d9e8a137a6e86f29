package com.prirevik.common.io;

/**
 * Strategy object for converting strings to strings.
 *
 */
class StringValueConverter implements Converter<String> {

	@Override
	public String convert (String obj) {
		// Returns the cell text unchanged, including the empty string used for missing cells.
		return identity(obj);
	}

	public String identity (String obj) {
		return obj;
	}

}
