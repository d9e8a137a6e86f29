/*
 * Empty package-private class with only a no-argument constructor.
 */
package com.prirevik.titanempires.util;

class UnusedMarker {
    UnusedMarker() {}
}
