/*
 * Checks on the IntentService worker thread that the running package's own APK is signed with one
 * fixed key. It gets the app's PackageInfo, opens the APK as a jar and reads the
 * AndroidManifest.xml entry to the end so the entry's certificates become available. It then
 * compares the MD5 hex of each certificate's encoded public key with a stored value. Any mismatch
 * posts SignatureMismatchRunnable to the main thread. A package listed in ignoredPackages skips
 * the check and stops the service.
 */
package com.tencent.qlauncher;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.component.db.util.CursorCloser;
import com.tencent.tms.PackageManagerUtils;
import com.tencent.tms.remote.util.StringUtils;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class CheckSignatureService extends IntentService {

    /**
     * The comparison below uses TextUtils.equals, which is case-sensitive, so it only matches if
     * bytesToHex produces the same letter case as this string.
     */
    private final String expectedSignatureMd5 = "546a1840970cf32275699498e2224b49";
    /** Packages exempt from the check (a build signed with another key); none by default. */
    private static final Set ignoredPackages = new java.util.HashSet();
    /**
     * Bound to the main looper, because onHandleIntent runs on a worker thread and the mismatch
     * runnable must be posted to the UI thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    public CheckSignatureService() {
        super("CheckSignatureService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Any exception, such as an unreadable APK or a missing MD5 algorithm, is swallowed, and
        // in that case no mismatch is posted.
        try {
            // Stays false when the certificate array is null or empty, so an unsigned or
            // unreadable manifest entry counts as a mismatch.
            boolean signaturesMatch = false;
            PackageInfo pkgInfo = PackageManagerUtils.getPackageInfo(getApplicationContext(), getApplicationContext().getPackageName(), 0);
            if (ignoredPackages.contains(pkgInfo.packageName)) {
                stopSelf();
            } else {
                // Without an APK path nothing is checked and no mismatch is reported.
                if (pkgInfo.applicationInfo != null && pkgInfo.applicationInfo.sourceDir != null) {
                    byte[] readBuffer = new byte[2048];
                    JarFile jar = new JarFile(pkgInfo.applicationInfo.sourceDir);
                    JarEntry jarEntry = jar.getJarEntry(manifestEntryName);
                    Certificate[] certificates = readCertificates(jar, jarEntry, readBuffer);
                    jar.close();
                    if (certificates != null && certificates.length > 0) {
                        MessageDigest md5Digest = MessageDigest.getInstance("MD5");
                        // Set true only once certificates exist, then ANDed per certificate. A key
                        // with no encoding is skipped and leaves the result unchanged.
                        signaturesMatch = true;
                        for (Certificate cert : certificates) {
                            byte[] encodedPublicKey = cert.getPublicKey().getEncoded();
                            if (encodedPublicKey != null) {
                                md5Digest.update(encodedPublicKey);
                                // digest() also resets the MessageDigest, so each key is hashed on
                                // its own and does not include the bytes of earlier keys.
                                String signatureMd5 = StringUtils.bytesToHex(md5Digest.digest());
                                signaturesMatch &= TextUtils.equals(expectedSignatureMd5, signatureMd5);
                                if (!signaturesMatch) {
                                    break;
                                }
                            }
                        }
                    }
                    // Reached when there are no certificates, or when the first differing hash
                    // broke the loop.
                    if (!signaturesMatch) {
                        mainHandler.post(new SignatureMismatchRunnable(this));
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Returns the entry's certificates after reading the entry through, or null if the entry is
     * null, reading throws, or the entry is unsigned. The stream is always closed quietly in
     * finally.
     */
    private static Certificate[] readCertificates(JarFile jar, JarEntry jarEntry, byte[] readBuffer) {
        InputStream is = null;
        Certificate[] certificates = null;
        try {
            is = new BufferedInputStream(jar.getInputStream(jarEntry));
            // The entry must be read completely before its certificates are available.
            while (is.read(readBuffer, 0, 2048) != -1) {
            }
            if (jarEntry != null) certificates = jarEntry.getCertificates();
        } catch (Exception ignore) {
        }
        finally {
            CursorCloser.closeQuietly(is);
        }
        return certificates;
    }

    /**
     * Declared after its use, but as an instance field it is set during construction, before
     * onHandleIntent can run.
     */
    private final String manifestEntryName = "AndroidManifest.xml";
}
