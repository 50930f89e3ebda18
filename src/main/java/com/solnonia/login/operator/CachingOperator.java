package com.solnonia.login.operator;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.solnonia.login.utils.L;
import com.solnonia.login.utils.LoginUtils;

import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one Bundle in a SharedPreferences file. Subclasses open their own file into cache.
 * String, long, boolean and enum values (such as the IdentityType) come back from load()
 * with the type they were saved with; dates are kept as longs (putDate/getDate).
 */
public abstract class CachingOperator {

    private static final String TYPE_KEY = "type";
    private static final String VALUE_KEY = "value";
    private static final String ENUM_TYPE_KEY = "enumType";

    private static final String TYPE_STRING = "string";
    private static final String TYPE_LONG = "long";
    private static final String TYPE_BOOLEAN = "bool";
    private static final String TYPE_ENUM = "enum";

    protected SharedPreferences cache;

    /**
     * Returns a Bundle with every value saved; an empty Bundle when nothing is saved.
     */
    public Bundle load() {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, ?> entry : cache.getAll().entrySet()) {
            try {
                deserializeKey(entry.getKey(), (String) entry.getValue(), bundle);
            } catch (Exception e) {
                // A value that cannot be read back is left out of the Bundle.
                L.e(e.getMessage(), e);
            }
        }
        return bundle;
    }

    /**
     * Replaces what is saved with the values of the bundle. Null values and values of other
     * types are not kept.
     */
    public void save(Bundle bundle) {
        LoginUtils.notNull(bundle, "bundle");
        SharedPreferences.Editor editor = cache.edit();
        editor.clear();
        for (String key : bundle.keySet()) {
            try {
                JSONObject json = serializeValue(bundle.get(key));
                if (json != null) {
                    editor.putString(key, json.toString());
                }
            } catch (JSONException e) {
                L.e(e.getMessage(), e);
            }
        }
        editor.apply();
    }

    /**
     * Removes everything saved.
     */
    public void clear() {
        cache.edit().clear().apply();
    }

    /**
     * Reads a date stored by putDate; null when the key is absent.
     */
    public static Date getDate(Bundle bundle, String key) {
        LoginUtils.notNull(bundle, "bundle");
        if (!bundle.containsKey(key)) {
            return null;
        }
        return new Date(bundle.getLong(key));
    }

    /**
     * Stores a date as its milliseconds, a long.
     */
    public static void putDate(Bundle bundle, String key, Date date) {
        LoginUtils.notNull(bundle, "bundle");
        LoginUtils.notNull(date, "date");
        bundle.putLong(key, date.getTime());
    }

    private static JSONObject serializeValue(Object value) throws JSONException {
        JSONObject json = new JSONObject();
        if (value instanceof String) {
            json.put(TYPE_KEY, TYPE_STRING);
            json.put(VALUE_KEY, value);
        } else if (value instanceof Long) {
            json.put(TYPE_KEY, TYPE_LONG);
            json.put(VALUE_KEY, value);
        } else if (value instanceof Boolean) {
            json.put(TYPE_KEY, TYPE_BOOLEAN);
            json.put(VALUE_KEY, value);
        } else if (value instanceof Enum) {
            json.put(TYPE_KEY, TYPE_ENUM);
            json.put(ENUM_TYPE_KEY, ((Enum<?>) value).getDeclaringClass().getName());
            json.put(VALUE_KEY, ((Enum<?>) value).name());
        } else {
            return null;
        }
        return json;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void deserializeKey(String key, String stored, Bundle bundle) throws JSONException, ClassNotFoundException {
        JSONObject json = new JSONObject(stored);
        String type = json.getString(TYPE_KEY);
        if (TYPE_STRING.equals(type)) {
            bundle.putString(key, json.getString(VALUE_KEY));
        } else if (TYPE_LONG.equals(type)) {
            bundle.putLong(key, json.getLong(VALUE_KEY));
        } else if (TYPE_BOOLEAN.equals(type)) {
            bundle.putBoolean(key, json.getBoolean(VALUE_KEY));
        } else if (TYPE_ENUM.equals(type)) {
            Class enumType = Class.forName(json.getString(ENUM_TYPE_KEY));
            bundle.putSerializable(key, Enum.valueOf(enumType, json.getString(VALUE_KEY)));
        }
    }
}
