/*
 * Holder whose nested classes OptionNameResolver reflects over for option names.
 */
package com.prirevik.titanempires.flags;

public class OptionKeys{
	
}
