/*
 * Computes the short app hash for each signing certificate of the installed package.
 * getAppSignatures looks the certificates up through the wrapped context and passes each to hash.
 * hash returns null on any failure, so that certificate is left out of the list.
 */
package com.zennetec.hmwssb;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The 11-character hashes the SMS Retriever API matches at the end of an OTP message: SHA-256
 * of the package name, a space and the signing certificate, first 9 bytes in Base64.
 */
public class AppSignatureHashHelper extends ContextWrapper {

    private static final int NUM_HASHED_BYTES = 9;
    private static final int NUM_BASE64_CHAR = 11;

    public AppSignatureHashHelper(Context context) {
        super(context);
    }

    /**
     * Returns an empty list if the package lookup throws, and skips any certificate whose hash
     * failed, so callers must handle zero entries.
     */
    public ArrayList<String> getAppSignatures() {
        ArrayList<String> appSignaturesHashs = new ArrayList<>();
        try {
            String packageName = getPackageName();
            Signature[] signatures = getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            for (Signature signature : signatures) {
                String hash = hash(packageName, signature.toCharsString());
                if (hash != null) {
                    appSignaturesHashs.add(hash);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appSignaturesHashs;
    }

    private static String hash(String packageName, String signature) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update((packageName + " " + signature).getBytes(StandardCharsets.UTF_8));
            // 9 bytes are 72 bits, which Base64 writes as exactly 12 characters with no padding;
            // the substring then keeps the first 11.
            byte[] hashSignature = Arrays.copyOfRange(messageDigest.digest(), 0, NUM_HASHED_BYTES);
            String base64Hash = Base64.encodeToString(hashSignature, Base64.NO_PADDING | Base64.NO_WRAP);
            return base64Hash.substring(0, NUM_BASE64_CHAR);
        } catch (Exception e) {
            return null;
        }
    }
}
