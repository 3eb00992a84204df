/*
 * Typed key-value storage over a private SharedPreferences file named "sdk". The constructor opens
 * one editor, and every store, remove and clear call reuses it and commits synchronously before
 * returning. The fetch overloads read through pm and pick the value type from the type of the
 * default the caller passes. The log method does not read the "sdk" file: it dumps the default
 * SharedPreferences of the context it is given.
 */
package com.valsaro.tmoid.sdk.impl.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import timber.log.Timber;

public class Prefs {

    public static final String PUSH_TYPE_KEY = "push_type";
    public static final String CLIENT_ID_KEY = "client.id";
    public static final String TRANS_ID_KEY = "transaction.id";

    SharedPreferences pm;
    SharedPreferences.Editor editor;

    @Inject
    public Prefs(Context context){
        pm = context.getSharedPreferences("sdk", Context.MODE_PRIVATE);
        if (pm == null)
            throw new IllegalStateException("unable to fetch SharedPreferences");
        // The editor is opened once and shared by all writers. Calling apply here writes nothing
        // because no changes are pending yet.
        editor = pm.edit();
        editor.apply();
    }

    public void store(String key, String value){
        editor.putString(key, value);
        // commit blocks the calling thread until the write finishes, and its boolean result is not
        // checked by any writer in this class.
        editor.commit();
    }

    public String fetch(String key, String defVal){
        return pm.getString(key, defVal);
    }

    public void store(String key, int value){
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Reading a key that was stored with a different type makes SharedPreferences throw
     * ClassCastException instead of returning defVal.
     */
    public int fetch(String key, int defVal){
        return pm.getInt(key, defVal);
    }

    public void store(String key, long value){
        editor.putLong(key, value);
        editor.commit();
    }

    public long fetch(String key, long defVal){
        return pm.getLong(key, defVal);
    }

    public void store(String key, boolean value){
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean fetch(String key, boolean defVal){
        return pm.getBoolean(key, defVal);
    }

    public void remove(String key){
        editor.remove(key);
        editor.commit();
    }

    public void clear(){
        // Clearing removes every key in the "sdk" file once it is committed.
        editor.clear();
        editor.commit();
    }

    public Map<String, ?> getAll(){
        return pm.getAll();
    }

    public void log(Context context){
        SharedPreferences pm = PreferenceManager.getDefaultSharedPreferences(context);
        Map<String, ?> all = pm.getAll();
        Set<String> keys = all.keySet();
        Iterator<String> it = keys.iterator();
        Timber.d("\nShared Preferences: >>>>>>>>>>>>>>>>>>>>>");
        while (it.hasNext()){
            String key = it.next();
            Object value = all.get(key);
            // A null value is printed as NA so that its key still appears in the log.
            if (value != null) {
                Timber.d("%s=%s", key, value.toString());
            } else {
                Timber.d("%s=%s", key, "NA");
            }
        }
        Timber.d("End Shared Preferences: >>>>>>>>>>>>>>>>>>>>>\n");
    }
}
