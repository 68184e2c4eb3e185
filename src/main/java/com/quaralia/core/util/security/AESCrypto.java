/*
 * Encrypts and decrypts strings with AES in CBC mode, using a key derived from a passphrase by
 * PBKDF2 plus a salt and an IV stored in the app's private files directory. The string entry
 * points derive the key, load the IV, run the shared cipher routine, and convert the result to or
 * from uppercase hex. The salt and the IV are each read from their file if it exists; otherwise
 * random bytes are generated and written. The first call therefore fixes them, and later
 * decryption depends on the same files still being there. The byte-array methods skip derivation
 * and use the key and IV the caller passes.
 */
package com.quaralia.core.util.security;

import android.content.Context;
import android.text.TextUtils;

import com.quaralia.core.util.EpointUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AESCrypto {
    /**
     * Nibble-to-digit table; a nibble value 0..15 indexes it directly, so the hex output is
     * uppercase.
     */
    private static final String HEX = "0123456789ABCDEF";
    /**
     * Measured in bytes: 32 bytes gives a 256-bit derived key, and the same length is used for the
     * salt.
     */
    private static final int KEY_SIZE = 32;
    /**
     * 16 bytes matches the AES block size, which CBC requires as the IV length.
     */
    private static final int IV_SIZE = 16;


    /**
     * Null or empty plaintext returns "" before any file is touched. The text is encoded with the
     * platform default charset, and decryptData(String,String) decodes with the same default.
     */
    public static String encryptData(String passphrase, String plainText) {
        if (TextUtils.isEmpty(plainText)) {
            return "";
        }
        SecretKey key = deriveKeySecurely(passphrase, KEY_SIZE);
        byte[] iv = retrieveIv();
        byte[] cipherText = encryptData(plainText.getBytes(), iv, key);
        return toHex(cipherText);
    }

    /**
     * Inverse of encryptData(String,String). The same passphrase yields the same key only because
     * the salt file is reused. A wrong passphrase or damaged hex surfaces as a RuntimeException
     * from encryptOrDecrypt.
     */
    public static String decryptData(String passphrase, String cipherHex) {
        if (TextUtils.isEmpty(cipherHex)) {
            return "";
        }
        SecretKey key = deriveKeySecurely(passphrase, KEY_SIZE);
        byte[] iv = retrieveIv();
        byte[] plainText = decryptData(toByte(cipherHex), iv, key);
        return new String(plainText);
    }

    public static byte[] encryptData(byte[] textToEncrypt, byte[] iv, SecretKey key) {
        return encryptOrDecrypt(textToEncrypt, key, iv, true);
    }

    public static byte[] decryptData(byte[] encryptedText, byte[] iv, SecretKey key) {
        return encryptOrDecrypt(encryptedText, key, iv, false);
    }

    /**
     * Builds a fresh Cipher on every call, with the mode chosen by the flag. Checked security
     * exceptions, such as a bad key length or bad padding after a wrong key, are wrapped in an
     * unchecked RuntimeException.
     */
    private static byte[] encryptOrDecrypt(byte[] input, SecretKey key, byte[] iv, boolean encrypt) {
        try {
            Cipher aesCipher = Cipher.getInstance("AES/CBC/PKCS7PADDING");
            aesCipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
            return aesCipher.doFinal(input);
        } catch (GeneralSecurityException e) {

            throw new RuntimeException(encrypt ? "Couldn't encrypt data" : "Couldn't decrypt data", e);
        }
    }

    private static SecretKey deriveKeySecurely(String passphrase, int keyLength) {
        // keyLength * 8 converts bytes to bits (32 becomes 256), runs 100 iterations, and uses the
        // persisted salt.
        PBEKeySpec keySpec = new PBEKeySpec(passphrase.toCharArray(), retrieveSalt(), 100, keyLength * 8);
        try {
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            byte[] keyBytes = keyFactory.generateSecret(keySpec).getEncoded();
            return new SecretKeySpec(keyBytes, "AES");
        } catch (Exception e) {
            // TODO: (as always - deal with exceptions properly)
            throw new RuntimeException("Deal with exceptions properly!", e);
        }
    }

    /**
     * The salt is used to derive the key. It doesn't need to be kept secret.
     */
    private static byte[] retrieveSalt() {
        byte[] salt = new byte[KEY_SIZE];
        final String SALT_FILE = "salt";
        readFromFileOrCreateRandom(SALT_FILE, salt);
        return salt;
    }

    /**
     * The IV doesn't need to be kept secret.
     */
    private static byte[] retrieveIv() {
        byte[] iv = new byte[IV_SIZE];
        final String IV_FILE = "iv";
        readFromFileOrCreateRandom(IV_FILE, iv);
        return iv;
    }

    /**
     * Fills the array in place, and its length decides how many bytes are read or generated. A
     * newly generated value is written out so that later calls load the same bytes.
     */
    private static void readFromFileOrCreateRandom(String fileName, byte[] array) {
        if (fileExists(fileName)) {
            readBytesFromFile(fileName, array);
        } else {
            SecureRandom random = new SecureRandom();
            random.nextBytes(array);
            writeToFile(fileName, array);
        }
    }

    private static boolean fileExists(String fileName) {
        Context context = EpointUtil.getApplication();
        // Uses the same directory that openFileInput and openFileOutput use, so this check matches
        // the file that is later read.
        File file = new File(context.getFilesDir(), fileName);
        return file.exists();
    }

    private static void readBytesFromFile(String fileName, byte[] bytes) {
        FileInputStream fin = null;
        try {
            Context context = EpointUtil.getApplication();
            fin = context.openFileInput(fileName);
            int bytesRead = 0;
            // Loops because read may return fewer bytes than requested. A file shorter than the
            // array makes read return -1 and throws, so the array is never left partly filled.
            while (bytesRead < bytes.length) {
                int read = fin.read(bytes, bytesRead, bytes.length - bytesRead);
                if (read > 0) {
                    bytesRead += read;
                } else {
                    throw new RuntimeException("Couldn't read from " + fileName);
                }
            }
            fin.close();
        } catch (IOException e) {
            // TODO: deal with exceptions properly!
            throw new RuntimeException("Couldn't read from " + fileName, e);
        }
    }

    private static void writeToFile(String fileName, byte[] bytes) {
        FileOutputStream fos = null;
        try {
            Context context = EpointUtil.getApplication();
            // MODE_PRIVATE replaces any existing content of the file.
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            fos.write(bytes);
            fos.close();
        } catch (IOException e) {
            // TODO: deal with exceptions properly!
            throw new RuntimeException("Couldn't write to " + fileName, e);
        }
    }

    /**
     * Takes two hex digits per byte, and an odd trailing character is dropped by the integer
     * division. For example, "0AFF" becomes {10, -1}: "FF" parses to 255 and byteValue wraps it to
     * -1. A non-hex pair throws NumberFormatException.
     */
    private static byte[] toByte(String hexString) {
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
        return result;
    }

    private static String toHex(byte[] buf) {
        if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    private static void appendHex(StringBuffer sb, byte b) {
        // The & 0x0f masks strip sign extension. For the byte -1, (b >> 4) is -1, the mask turns
        // it into 15, and the output is "FF".
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }
}
