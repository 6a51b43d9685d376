/*
 * Reads a package's certificates with JarFile's own signature checking and compares certificate
 * sets between host and plugin. getSignatures drains each relevant entry, because certificates are
 * known only after a full read. Any entry that is unsigned, fails to verify, or carries a
 * different certificate list ends the search with null. signaturesMatch then compares the results
 * as unordered sets.
 */
package com.tencent.qmasterplugin.util;

import android.content.pm.Signature;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/** The signing certificates of a plugin package, and whether they are the host's. */
public final class SignatureUtils {
    private SignatureUtils() {
    }

    /**
     * The package's certificates, read from its JAR signature: those of its manifest, or with
     * allEntries those every entry shares. Null when the package is unreadable, unsigned, or an
     * entry's signature does not verify or differs.
     */
    public static Signature[] getSignatures(String apkPath, boolean allEntries) {
        // Opening with verify true makes reading an entry check it against the signature files,
        // and a tampered entry throws SecurityException.
        try (JarFile jar = new JarFile(apkPath, true)) {
            Certificate[] certs = null;
            byte[] buffer = new byte[8192];
            for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements();) {
                JarEntry entry = entries.nextElement();
                // META-INF holds the signature files themselves, so it is never checked. Without
                // allEntries only AndroidManifest.xml counts.
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")
                        || (!allEntries && !"AndroidManifest.xml".equals(entry.getName()))) {
                    continue;
                }
                // An entry's certificates are known once it is read to its end.
                try (InputStream in = jar.getInputStream(entry)) {
                    while (in.read(buffer) != -1) {
                    }
                }
                Certificate[] entryCerts = entry.getCertificates();
                // Arrays.equals is order-sensitive, so two entries must list the same certificates
                // in the same order.
                if (entryCerts == null || (certs != null && !Arrays.equals(certs, entryCerts))) {
                    return null;
                }
                certs = entryCerts;
            }
            // No entry was checked, for example a package without AndroidManifest.xml, so there is
            // nothing to report.
            if (certs == null) {
                return null;
            }
            Signature[] signatures = new Signature[certs.length];
            for (int i = 0; i < certs.length; i++) {
                // Each certificate's encoded bytes become an android Signature, whose equality
                // compares those bytes.
                signatures[i] = new Signature(certs[i].getEncoded());
            }
            return signatures;
        } catch (IOException | SecurityException | CertificateEncodingException e) {
            return null;
        }
    }

    /** Both sides signed with the same set of certificates. */
    public static boolean signaturesMatch(Signature[] host, Signature[] plugin) {
        if (host == null || plugin == null) {
            return false;
        }
        // Set comparison ignores order and duplicates: {A, B} matches {B, A}, but {A} does not
        // match {A, B}.
        return new HashSet<>(Arrays.asList(host)).equals(new HashSet<>(Arrays.asList(plugin)));
    }
}
