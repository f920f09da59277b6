/*
 * Signs text for a payment order. The Base64 PKCS#8 key is decoded into an RSA private key, the
 * text's UTF-8 bytes are signed with SHA1withRSA, and the signature comes back as one line of
 * Base64.
 */
package com.privevik.blczt.payz;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

//支付宝订单签名：PKCS8私钥，SHA1WithRSA，Base64
public class SignUtils {

    public static String sign(String content, String privateKey) {
        try {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            PrivateKey priKey = KeyFactory.getInstance("RSA").generatePrivate(priPKCS8);
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(priKey);
            signature.update(content.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, such as a key that cannot be decoded, returns null, so callers must check
        // for it.
        return null;
    }
}
