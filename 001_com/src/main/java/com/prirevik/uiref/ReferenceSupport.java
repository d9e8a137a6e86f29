/*
 * Declares an empty package-private class with no members.
 */
package com.prirevik.uiref;

class ReferenceSupport
{
}
