// Stand-in for the outside library helpers the app calls: the request queue factory, HTTP header helpers and the
// purchase signature check.
package b.i.b;

import android.content.Context;

import app.net.cache.d_2;
import c.b.c.o;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class b_2 {

    /** A new request queue with a disk cache in the app's cache folder. */
    public static o S(Context context) {
        return new o(new d_2(new File(context.getCacheDir(), "http")));
    }

    /** The charset named in the Content-Type header, ISO-8859-1 when none is named. */
    public static String W(Map<String, String> headers) {
        String contentType = headers == null ? null : headers.get("Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=", 2);
                if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset")) {
                    return pair[1].trim().replace("\"", "");
                }
            }
        }
        return "ISO-8859-1";
    }

    /** An HTTP date (RFC 1123) as epoch ms, 0 when it does not parse. */
    public static long Y(String date) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Checks a purchase: true only when signature (Base64) is a valid SHA1withRSA signature of
     * signedData under publicKey (Base64 X.509). A bad or empty key or signature gives false.
     */
    public static boolean w0(String publicKey, String signedData, String signature)
            throws IOException {
        if (publicKey == null || publicKey.isEmpty() || signedData == null
                || signature == null || signature.isEmpty()) {
            return false;
        }
        try {
            byte[] keyBytes = android.util.Base64.decode(publicKey, android.util.Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            byte[] signatureBytes = android.util.Base64.decode(signature, android.util.Base64.DEFAULT);
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(signatureBytes);
        } catch (Exception e) {
            return false;
        }
    }
}
