package com.dormelor.framework.Security;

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

/**
 * Encrypts and decrypts strings with a key derived from a UUID and a start-up time
 */
public class Encryption {
    /**
     * @param plainText source text to encrypt
     * @param secretKey key used to encrypt the text
     * @return the encrypted text, Base64 encoded
     */
    public static String encrypt(String plainText, SecretKey secretKey)
            throws KeyStoreException, NoSuchAlgorithmException, CertificateException,
            IOException, UnrecoverableKeyException, NoSuchPaddingException,
            InvalidKeyException, IllegalBlockSizeException, BadPaddingException,
            InvalidKeySpecException {
        // plainText.getBytes() uses the platform default charset, and decrypt's new String must
        // use the same one to round-trip.
        SecretKeySpec keySpec = new SecretKeySpec(secretKey.getEncoded(), secretKey.getAlgorithm());

        // The transformation is only the key's algorithm name, so mode and padding are the
        // provider's defaults; decrypt must resolve them the same way.
        Cipher eCipher = Cipher.getInstance(secretKey.getAlgorithm());
        eCipher.init(Cipher.ENCRYPT_MODE, keySpec);

        // Encrypt
        return Base64.encodeToString(eCipher.doFinal(plainText.getBytes()), Base64.DEFAULT);
    }

    /**
     * Decrypt
     *
     * @param base64EncodedEncryptedStr encrypted text
     * @param secretKey key used to encrypt the text
     * @return decrypted text
     */
    public static String decrypt(String base64EncodedEncryptedStr, SecretKey secretKey)
            throws KeyStoreException, NoSuchAlgorithmException, CertificateException,
            IOException, UnrecoverableKeyException, NoSuchPaddingException,
            InvalidKeyException, IllegalBlockSizeException, BadPaddingException,
            InvalidKeySpecException {
        // A wrong key or altered input shows up as an exception from doFinal, typically
        // BadPaddingException or IllegalBlockSizeException.
        SecretKeySpec keySpec = new SecretKeySpec(secretKey.getEncoded(), secretKey.getAlgorithm());

        Cipher dCipher = Cipher.getInstance(secretKey.getAlgorithm());
        dCipher.init(Cipher.DECRYPT_MODE, keySpec);

        // Decrypt
        byte[] decryptedData = dCipher.doFinal(Base64.decode(base64EncodedEncryptedStr, Base64.DEFAULT));
        // This uses the default charset, matching getBytes in encrypt.
        return new String(decryptedData);
    }

    /**
     * @param UUID device UUID used as the passphrase
     * @param firstStartUpEpoch the time the application was first run
     * @return a secret key to encrypt/decrypt sensitive information
     */
    public static SecretKey getSecretKey(String UUID, long firstStartUpEpoch) throws NoSuchAlgorithmException, InvalidKeySpecException {
        String pepper = "dr01d_ch1ck3n_s@lt_%d";    // Do not change this value; it changes the derived key.
        // The %d placeholder takes the epoch, so an epoch of 1500 gives a salt ending in _1500.
        // The same UUID with another first start-up time yields a different key, and earlier
        // ciphertext can then no longer be decrypted.
        String salt = String.format(pepper, firstStartUpEpoch);
        // The salt bytes come from the default charset.
        return generateKey(UUID.toCharArray(), salt.getBytes());
    }

    /**
     * Build a secret key based on the uuid and epoch
     *
     * @param passphraseOrPin uuid
     * @param salt private salt
     *
     * @return
     * the secret key to encrypt/decrypt sensitive information
     */
    private static SecretKey generateKey(char[] passphraseOrPin, byte[] salt)
            throws NoSuchAlgorithmException, InvalidKeySpecException {

        SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");   // k = 1000
        // 1000 iterations and a 256-bit (32-byte) output; changing either value changes the
        // derived key.
        KeySpec keySpec = new PBEKeySpec(passphraseOrPin, salt, 1000, 256);
        SecretKey tmp = secretKeyFactory.generateSecret(keySpec);
        // The derived bytes are relabelled as an AES key, so encrypt and decrypt obtain an AES
        // cipher.
        SecretKey secretKey = new SecretKeySpec(tmp.getEncoded(), "AES");
        return secretKey;
    }
}
