/*
 * Declares only an empty package-private constructor, with no fields or methods.
 */
package com.prirevik.titanempires.ui.dialog;

class QuestsEmptyHelper {
    QuestsEmptyHelper() {
    }
}
