/*
 * Declares an empty class, visible only within this package, with no members.
 */
package com.prirevik.titanempires.util;

class EnumSwitchMaps {

}
