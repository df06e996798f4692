/*
 * Keeps one set of player attributes in a JSONObject, with a version counter that grows on each
 * real change. Subclasses supply buildSignature and getSpKey. getCachedSignature rebuilds the
 * signature only when the version has moved, and encryptAttrs forms it as a digest over chosen
 * attributes followed by Base64 of the whole attrs JSON encrypted with a shared RsaEncryptor.
 * verifyStored saves the first 32 characters of that signature in preferences under the subclass
 * key. hasStoredValue and isIdChanged compare the stored string with the current one and with the
 * current ApiAddress value.
 */
package org.cyritra.bloc.usercenter.info;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.cyritra.bloc.SDKConfig;
import org.cyritra.bloc.api.config.ApiAddress;
import org.cyritra.bloc.usercenter.UserAttr;
import org.cyritra.bloc.usercenter.util.DigestUtil;
import org.cyritra.bloc.usercenter.util.PrefsHelper;
import org.cyritra.bloc.usercenter.util.RsaEncryptor;
import org.cyritra.bloc.usercenter.util.SdkLogger;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class UserInfoBase {
    // incremented whenever an attribute value actually changes
    private long version;
    protected Context context;
    private long checkedVersion;
    /**
     * Stored prefix read back from preferences: null means not read yet and "" means nothing
     * stored. verifyStored resets it to null so the next check reloads it.
     */
    private String cachedKeyCheck;
    /**
     * Version that cachedAttrs was built from; -1 forces the first build.
     */
    private long cacheVersion;
    private String cachedAttrs;
    /**
     * Last ApiAddress.getCurrent value seen by isIdChanged; null until its first matching check.
     */
    private String lastId;
    protected JSONObject attrs;
    /**
     * Shared by all subclasses. It stays null if construction fails in the static initializer, and
     * encryptAttrs then returns null.
     */
    private static RsaEncryptor cipher;

    protected UserInfoBase(Context context) {
        this.cacheVersion = -1L;
        this.cachedAttrs = null;
        this.context = context;
        this.attrs = new JSONObject();
        this.version = 0L;
        this.checkedVersion = -1L;
        this.cachedKeyCheck = null;
    }

    /**
     * Type codes are 1 for int, 2 for long and 3 for string. A mismatch is only logged; the read
     * or write still goes ahead.
     */
    private void checkType(UserAttr attr, int type) {
        if(attr.getType() != type) {
            SdkLogger.debug(attr.getKey() + " type not match");
        }

    }

    protected abstract String buildSignature();

    protected String getString(UserAttr attr, String defVal) {
        this.checkType(attr, 3);
        return this.attrs.optString(attr.getKey(), defVal);
    }

    protected String encryptAttrs(UserAttr... extraAttrs) {
        try {
            if(cipher == null) {
                SdkLogger.debug("init failed");
                return null;
            } else {
                // Example: for game 5 and server 3 the digest input is "Jar53Attr". The result is
                // that digest string followed directly by the Base64 text, with no separator; any
                // caught exception yields null.
                StringBuilder builder = new StringBuilder("Jar");
                this.appendAttrs(builder, extraAttrs);
                builder.append("Attr");
                String signature = DigestUtil.digest("MD5", builder.toString());
                String json = this.attrs.toString();
                // The whole attrs JSON is encrypted, not just the listed attributes; getBytes uses
                // the platform default charset.
                byte[] encryptedBytes = cipher.encrypt(json.getBytes());
                // NO_WRAP keeps the Base64 output on a single line.
                return signature + new String(Base64.encode(encryptedBytes, Base64.NO_WRAP));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Values are joined without separators in the given order. A missing int or long is detected
     * by its MIN_VALUE default; a stored MIN_VALUE falls through to the raw-value step, which
     * still appends it.
     */
    protected void appendAttrs(StringBuilder sb, UserAttr... extraAttrs) throws JSONException {
        for (UserAttr attr : extraAttrs) {
            int intVal;
            String strVal;
            if (attr.getType() == 1) {
                intVal = this.attrs.optInt(attr.getKey(), -2147483648);
                if (intVal != -2147483648) {
                    sb.append(intVal);
                    continue;
                }
            } else if (attr.getType() == 2) {
                long longVal = this.attrs.optLong(attr.getKey(), -9223372036854775808L);
                if (longVal != -9223372036854775808L) {
                    sb.append(longVal);
                    continue;
                }
            } else {
                strVal = this.attrs.optString(attr.getKey(), null);
                if (strVal != null) {
                    sb.append(strVal);
                    continue;
                }
            }

            // no value of the expected type: warn for required attributes and append any raw value
            if (attr.isRequired()) {
                SdkLogger.debug(attr.getKey() + " is NULL");
            }
            // A value stored under another type, such as a non-numeric string under an int
            // attribute, is appended as is; nothing is appended when the key is absent.
            Object rawValue = this.attrs.opt(attr.getKey());
            if (rawValue != null) {
                sb.append(rawValue);
            }
        }
    }

    protected void setInt(UserAttr attr, int value) {
        this.checkType(attr, 1);

        try {
            // The write and the version bump happen only on an actual change. Setting the same
            // value again leaves the version, and so every cached signature, untouched.
            int current = this.attrs.optInt(attr.getKey(), -2147483648);
            if(current == value) {
                return;
            }

            this.attrs.put(attr.getKey(), value);
            ++this.version;
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    protected void setLong(UserAttr attr, long value) {
        this.checkType(attr, 2);

        try {
            long current = this.attrs.optLong(attr.getKey(), -9223372036854775808L);
            if(current == value) {
                return;
            }

            this.attrs.put(attr.getKey(), value);
            ++this.version;
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    protected void setString(UserAttr attr, String value) {
        setStringLimited(attr, value, 0);
    }

    protected void setStringLimited(UserAttr attr, String value, int limit) {
        this.checkType(attr, 3);
        // The length limit applies only in debug builds; a null value, or a limit of 0 as
        // setString passes, skips the check.
        if(limit > 0 && SDKConfig.DEBUG) {
            if(value != null && value.length() > limit) {
                SdkLogger.debug(attr.getKey() + " too long(" + limit + ")");
                return;
            }
        }

        try {
            String current = this.attrs.optString(attr.getKey(), null);
            // An unset key reads as null and never matches, so the first write always bumps the
            // version. Writing null removes the key but still bumps it.
            if(current != null && current.equals(value)) {
                return;
            }

            this.attrs.put(attr.getKey(), value);
            ++this.version;
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    protected abstract String getSpKey();

    protected boolean isChanged(long ver) {
        // Callers keep the version they last saw; any increment since then makes this true.
        return ver != this.version;
    }

    protected int getInt(UserAttr attr, int defVal) {
        this.checkType(attr, 1);
        return this.attrs.optInt(attr.getKey(), defVal);
    }

    public String getJson() {
        return this.attrs.toString();
    }

    protected long getVersion() {
        return this.version;
    }

    public String getCachedSignature() {
        if(this.isChanged(this.cacheVersion)) {
            this.cachedAttrs = this.buildSignature();
            this.cacheVersion = this.getVersion();
        }
        return this.cachedAttrs;
    }

    protected String getShortSignature() {
        // These first 32 characters are what verifyStored saves and what isIdChanged compares.
        return this.getCachedSignature().substring(0, 32);
    }

    public boolean verifyStored() {
        String key = this.getSpKey();
        if(key == null) {
            return false;
        } else {
            String value = this.getShortSignature();
            // The cache is cleared after saving so hasStoredValue reads the newly saved value
            // instead of the old one.
            boolean saved = PrefsHelper.putEncryptedString(this.context, key, value);
            this.cachedKeyCheck = null;
            return saved;
        }
    }

    public boolean isIdChanged() {
        // Returns true when nothing is stored or the stored prefix differs from the current one.
        // When they match, it returns true only when ApiAddress.getCurrent differs from the last
        // value seen, and it records the new value.
        if(this.hasStoredValue() && !TextUtils.isEmpty(this.cachedKeyCheck)
                && this.cachedKeyCheck.equals(this.getShortSignature())) {
            String nowId = ApiAddress.getCurrent();
            if(!nowId.equals(this.lastId)) {
                this.lastId = nowId;
                return true;
            }

            return false;
        } else {
            return true;
        }
    }

    public boolean hasStoredValue() {
        // Preferences are read once per cache reset; a missing entry becomes "", which counts as
        // not stored.
        if(this.cachedKeyCheck == null) {
            String key = this.getSpKey();
            if(key == null) {
                return false;
            }

            String value = PrefsHelper.getDecryptedString(this.context, key);
            this.cachedKeyCheck = value == null?"":value;
        }

        return this.cachedKeyCheck.length() > 0;
    }

    @Override
    public String toString() {
        return this.attrs.toString();
    }

    static {
        // Runs once when the class loads, so every subclass instance shares the same cipher.
        try {
            cipher = new RsaEncryptor();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }

    }
}
