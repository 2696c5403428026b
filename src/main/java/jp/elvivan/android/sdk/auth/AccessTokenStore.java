/*
 * Keeps one AccessToken in a private SharedPreferences file. The mid, access token and refresh
 * token are encrypted, and the expiry is stored as a plain long. The lazily created singleton also
 * caches the token in memory. save writes the file and then the cache, getAccessToken decrypts
 * from the file only while the cache is null, and clear wipes both. LineSdkContextManager's SDK
 * context must be set before any of these calls, since each one reaches preferences or encryption
 * through it.
 */
package jp.elvivan.android.sdk.auth;

import android.content.Context;
import android.content.SharedPreferences;

import jp.elvivan.android.sdk.LineSdkContextManager;
import jp.elvivan.android.sdk.encryption.LineSdkEncryption;
import jp.elvivan.android.sdk.encryption.LineSdkEncryptionFactory;
import jp.elvivan.android.sdk.model.AccessToken;

/**
 * {@link jp.elvivan.android.sdk.model.AccessToken} を暗号化して保存するStore
 */
public final class AccessTokenStore {
    /**
     * Instances come only from getInstance.
     */
    private AccessTokenStore() { }
    /**
     * Preference names for the stored fields; renaming them leaves earlier saved values unread.
     */
    private static final class Key {
        static final String MAPPING_KEY = "1";
        static final String ACCESS_TOKEN = "2";
        static final String EXPIRES_IN = "3";
        static final String REFRESH_TOKEN = "4";
    }
    private static final class Value {
        /**
         * Passed to every encrypt and decrypt call in this class.
         */
        private static final int PASSPHRASE = 3455546;
    }

    private static AccessTokenStore instance;
    /**
     * @return AccessTokenStoreのインスタンス
     */
    public static final AccessTokenStore getInstance() {
        // Double-checked locking: the outer test avoids locking once the instance exists, and the
        // inner test stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (AccessTokenStore.class) {
                if (instance == null) {
                    instance = new AccessTokenStore();
                }
            }
        }
        return instance;
    }

    private AccessToken accessToken;

    private static SharedPreferences getPreferences() {
        // Uses the application context, so the file does not depend on the lifetime of any
        // Activity.
        return LineSdkContextManager.getSdkContext().getApplicationContext()
            .getSharedPreferences("linesdk-2", Context.MODE_PRIVATE);
    }

    /**
     * {@link jp.elvivan.android.sdk.model.AccessToken} を保存する
     * nullの場合は保存内容をクリアしてfalseを返す
     * @param accessToken 保存する {@link jp.elvivan.android.sdk.model.AccessToken}
     * @return 成功したらtrue, 失敗したらfalse
     */
    public final boolean save(AccessToken accessToken) {
        try {
            // The result of clear is ignored, so a null argument always returns false.
            if (accessToken == null) {
                clear();
            } else {
                // The same lock as getAccessToken and clear, so the file and the cache are updated
                // together.
                synchronized (this) {
                    final SharedPreferences sp = getPreferences();
                    final LineSdkEncryption enc = LineSdkEncryptionFactory
                            .getLineSdkEncryption();
                    final Context context = LineSdkContextManager
                        .getSdkContext().getApplicationContext();
                    final SharedPreferences.Editor editor = sp.edit();
                    editor.putString(Key.MAPPING_KEY, enc.encrypt(context,
                        Value.PASSPHRASE, accessToken.mid));
                    editor.putString(Key.ACCESS_TOKEN, enc.encrypt(context,
                        Value.PASSPHRASE, accessToken.accessToken));
                    editor.putLong(Key.EXPIRES_IN, accessToken.expire);
                    editor.putString(Key.REFRESH_TOKEN, enc.encrypt(context,
                        Value.PASSPHRASE, accessToken.refreshToken));
                    // The cache is set only after every write above completes without throwing.
                    // Any exception skips it and returns false.
                    editor.commit();
                    this.accessToken = accessToken;
                    return true;
                }
            }
        } catch (Throwable e) {
            // pass through
        }
        return false;
    }

    /**
     * @return Storeの内部に保存されている {@link jp.elvivan.android.sdk.model.AccessToken}
     */
    public final AccessToken getAccessToken() {
        if (accessToken == null) {
            synchronized (this) {
                if (accessToken == null) {
                    final SharedPreferences sp = getPreferences();
                    final LineSdkEncryption enc = LineSdkEncryptionFactory
                        .getLineSdkEncryption();
                    final Context context = LineSdkContextManager
                        .getSdkContext().getApplicationContext();
                    final String mid = enc.decrypt(context,
                        Value.PASSPHRASE, sp.getString(Key.MAPPING_KEY, null));
                    AccessToken token = null;
                    // When no mid is stored, the result is null and the cache stays empty, so the
                    // next call reads the file again.
                    if (mid != null) {
                        final String accessToken = enc.decrypt(context,
                            Value.PASSPHRASE, sp
                                    .getString(Key.ACCESS_TOKEN, null));
                        // An absent expiry reads as -1.
                        final long expire = sp.getLong(Key.EXPIRES_IN, -1);
                        final String refreshToken = enc.decrypt(context,
                            Value.PASSPHRASE, sp.getString(
                                Key.REFRESH_TOKEN, null));
                        // A token needs a mid and an access token; the refresh token may be null.
                        if (mid != null && accessToken != null) {
                            token = new AccessToken(mid,
                                accessToken, expire, refreshToken);
                        }
                    }
                    this.accessToken = token;
                }
            }
        }
        return accessToken;
    }

    /**
     * {@link jp.elvivan.android.sdk.model.AccessToken} をクリアする
     * @return 成功した場合にtrue, 失敗した場合にfalse
     */
    public final boolean clear() {
        synchronized (this) {
            try {
                // Removes every key in the file, not only the four used here. If this throws, the
                // cached token is kept and false is returned.
                getPreferences().edit().clear().commit();
                accessToken = null;
                return true;
            } catch (Throwable e) {
                // pass through
            }
            return false;
        }
    }
}
