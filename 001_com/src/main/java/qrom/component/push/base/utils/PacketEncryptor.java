/*
 * Wraps one AES key and encrypts byte arrays with it. Each call makes a fresh Cipher, because a
 * Cipher carries state between calls.
 */
package qrom.component.push.base.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Encrypts a push poll with the shared 16-byte key (AES, PKCS#5 padding). */
public final class PacketEncryptor {

    private final SecretKeySpec key;

    public PacketEncryptor(byte[] key) {
        this.key = new SecretKeySpec(key, "AES");
    }

    public byte[] encrypt(byte[] data) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, key);
        // Padding rounds the output up to the next multiple of 16 bytes: 20 bytes in give 32 out,
        // and 16 bytes in also give 32.
        return c.doFinal(data);
    }
}
