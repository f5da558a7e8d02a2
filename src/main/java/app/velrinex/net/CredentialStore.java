/*
 * Keeps the login account and auth key in the private "pref_data" preferences. The auth key is
 * encrypted with AES under the byte array given at construction and stored as Base64 without line
 * breaks. saveLoginInfo writes both values. getAuthKey undoes the Base64 and the encryption and
 * caches the plaintext for the object's lifetime, while getAccount reads the preferences on every
 * call.
 */
package app.velrinex.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class CredentialStore {
    public Context context;
    /**
     * Used directly as the AES key, so its length must be 16, 24 or 32 bytes, or cipher.init
     * throws InvalidKeyException.
     */
    public byte[] key;
    /**
     * Set by the first getAuthKey that finds a stored key. saveLoginInfo does not clear it, so a
     * store that has already cached a key keeps returning the old one.
     */
    public String cachedAuthKey = null;

    public CredentialStore(Context context, byte[] key) {
        this.context = context;
        this.key = key;
        this.cachedAuthKey = null;
    }

    public String getAuthKey() throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if (Objects.isNull(this.cachedAuthKey)) {
            SharedPreferences prefs = this.context.getSharedPreferences("pref_data", Context.MODE_PRIVATE);
            String encryptedAuthKeyBase64Str = prefs.getString("authKey", null);
            if (Objects.nonNull(encryptedAuthKeyBase64Str)) {
                byte[] encryptedAuthKey = Base64.decode(encryptedAuthKeyBase64Str, Base64.NO_WRAP);
                SecretKeySpec key = new SecretKeySpec(this.key, "AES");
                // The bare "AES" name leaves mode and padding to the provider default, and
                // saveLoginInfo encrypts with the same default, so the two must run on matching
                // providers to round-trip.
                Cipher cipher = Cipher.getInstance("AES");
                cipher.init(Cipher.DECRYPT_MODE, key);

                byte[] authKey = cipher.doFinal(encryptedAuthKey);
                this.cachedAuthKey = new String(authKey);
            }
        }
        // Null when nothing has been saved. A stored value that fails to decrypt throws instead of
        // returning null.
        return this.cachedAuthKey;
    }

    public String getAccount() {
        SharedPreferences prefs = this.context.getSharedPreferences("pref_data", Context.MODE_PRIVATE);
        // Returns an empty string, not null, before the first saveLoginInfo.
        return prefs.getString("account", "");
    }

    public void saveLoginInfo(String account, String authKey) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SharedPreferences prefs = this.context.getSharedPreferences("pref_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        SecretKeySpec key = new SecretKeySpec(this.key, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] encryptedAuthKey = cipher.doFinal(authKey.getBytes());
        String encryptedAuthKeyBase64Str = Base64.encodeToString(encryptedAuthKey, Base64.NO_WRAP);

        editor.putString("account", account);
        editor.putString("authKey", encryptedAuthKeyBase64Str);
        // apply writes to disk asynchronously, but the in-memory preferences already hold the new
        // values, so an immediate getAccount or getAuthKey read sees them.
        editor.apply();

        Log.d("GSPreferences", "saveLoginInfo done.");
    }
}
