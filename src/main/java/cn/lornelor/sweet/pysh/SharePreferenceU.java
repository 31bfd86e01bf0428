/*
 * Reads and writes the private preferences file "sweet". Each getInstance call makes a new
 * wrapper, but they all share that file, so values written through one are visible through the
 * others.
 */
package cn.lornelor.sweet.pysh;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储
 */
public class SharePreferenceU {

    private final SharedPreferences sp;

    private SharePreferenceU(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("sweet", Context.MODE_PRIVATE);
    }

    public static SharePreferenceU getInstance(Context context) {
        return new SharePreferenceU(context);
    }

    public String read(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    /**
     * The login writes "id" as a String; an int read of a String value parses it.
     */
    public int read(String key, int defValue) {
        Object value = sp.getAll().get(key);
        // A String value is parsed, so "42" reads as 42 and a non-numeric string throws
        // NumberFormatException; otherwise the stored int or defValue is returned.
        return value instanceof String ? Integer.parseInt((String) value) : sp.getInt(key, defValue);
    }

    public void write(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void write(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }
}
