/*
 * Derives an AES key from a passphrase and a startup time with PBKDF2, and uses such a key to turn
 * strings into Base64 ciphertext and back. getSecretKey formats the epoch into a fixed pattern to
 * make the salt, so the same UUID and epoch always reproduce the same key, which decrypt needs in
 * order to read what encrypt wrote. Both cipher methods use the key's algorithm name as the Cipher
 * transformation.
 */
package com.zenderex.core.Utility;

import android.util.Base64;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class MonsterSecurity {

    public static String encrypt(String plainText, SecretKey secretKey) throws KeyStoreException,
            NoSuchAlgorithmException, CertificateException, IOException,
            UnrecoverableKeyException, NoSuchPaddingException,
            InvalidKeyException, IllegalBlockSizeException,
            BadPaddingException, InvalidKeySpecException {
        // Rewraps the key's raw bytes under the same algorithm name, so any SecretKey that exposes
        // its encoding is accepted.
        SecretKey key = new SecretKeySpec(secretKey.getEncoded(), secretKey.getAlgorithm());

        Cipher eCipher = Cipher.getInstance(secretKey.getAlgorithm());
        eCipher.init(Cipher.ENCRYPT_MODE, key);

        // getBytes() here and new String in decrypt both use the platform default charset, so both
        // sides must run under the same one.
        byte[] encryptedData = eCipher.doFinal(plainText.getBytes());

        // Base64.DEFAULT inserts line breaks into long output; decrypt decodes with the same flag.
        return Base64.encodeToString(encryptedData, Base64.DEFAULT);
    }

    public static String decrypt(String base64EncodedEncryptedStr, SecretKey secretKey)
            throws KeyStoreException, NoSuchAlgorithmException,
            CertificateException, IOException, UnrecoverableKeyException,
            NoSuchPaddingException, InvalidKeyException,
            IllegalBlockSizeException, BadPaddingException, InvalidKeySpecException {
        SecretKey key = new SecretKeySpec(secretKey.getEncoded(), secretKey.getAlgorithm());

        Cipher dCipher = Cipher.getInstance(secretKey.getAlgorithm());
        dCipher.init(Cipher.DECRYPT_MODE, key);

        byte[] decryptedData = dCipher.doFinal(Base64.decode(base64EncodedEncryptedStr, Base64.DEFAULT));

        return new String(decryptedData);
    }

    public static SecretKey getSecretKey(String UUID, long firstStartUpEpoch) throws NoSuchAlgorithmException,
            InvalidKeySpecException {
        // The pattern holds a single %d, so the salt varies only with firstStartUpEpoch.
        String pepper = "SALT_PLACEHOLDER_%d";
        String salt = String.format(pepper, firstStartUpEpoch);

        return generateKey(UUID.toCharArray(), salt.getBytes());
    }

    private static SecretKey generateKey(char[] passphraseOrPin, byte[] salt)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        // 1000 iterations producing 256 bits, i.e. a 32-byte key.
        final int iterations = 1000;
        final int keyLength = 256;

        SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        KeySpec keySpec = new PBEKeySpec(passphraseOrPin, salt, iterations, keyLength);
        SecretKey keyTmp = secretKeyFactory.generateSecret(keySpec);
        // Relabels the derived bytes as AES, since encrypt and decrypt pass the key's algorithm
        // name to Cipher.getInstance.
        SecretKey secretKey = new SecretKeySpec(keyTmp.getEncoded(), "AES");
        return secretKey;
    }

}
