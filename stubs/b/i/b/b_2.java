// Stand-in for the outside library helper the app calls: the purchase signature check.
package b.i.b;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class b_2 {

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
