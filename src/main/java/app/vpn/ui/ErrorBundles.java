package app.vpn.ui;

import android.os.Bundle;

/**
 * Helpers that build the "exception" text of the analytics bundles.
 */
public class ErrorBundles {

    /**
     * Puts key=value in the bundle and returns a builder that starts with prefix.
     */
    public static StringBuilder putAndStart(Bundle bundle, String key, String value, String prefix) {
        bundle.putString(key, value);
        return new StringBuilder(prefix);
    }

    /**
     * Appends the exception's text to the builder and puts the result under key.
     */
    public static void putException(Exception e, StringBuilder builder, Bundle bundle, String key) {
        builder.append(e.toString());
        bundle.putString(key, builder.toString());
    }
}
