/*
 * Converts strings to and from Android Base64 text, using the platform default charset for bytes.
 */
package app.vpn.ui;

import android.util.Base64;

public class Base64Codec {
    public String decode(String encodedString) {
        return new String(Base64.decode(encodedString, Base64.DEFAULT));
    }

    public String encode(String str) {
        return Base64.encodeToString(str.getBytes(), Base64.DEFAULT);

    }
}
