/*
 * Looks up the localized text for a server error in the errors resource bundle, using the error's
 * constant name as the key; a client error exception is resolved through its error code.
 */
package com.prirevik.titanempires.error;

import com.prirevik.common.locale.LocalizedBundles;
import com.prirevik.titanempires.ClientErrorException;
import com.prirevik.titanempires.util.Localizer;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public abstract class ErrorMessages {
    public static String getMessage(Language language, ServerError serverError) {
        ResourceBundle bundle = LocalizedBundles.getBundle("com.prirevik.titanempires.util.localization.errors", Localizer.toLocale(language));
        String str;
        try {
            str = bundle.getString(serverError.name());
        } catch (MissingResourceException e) {
            // A missing key falls back to the error's toString() text instead of failing.
            str = serverError.toString();
        }
        return str;
    }

    public static String getMessage(Language language, ClientErrorException clientError) {
        return getMessage(language, clientError.getErrorCode());
    }
}
