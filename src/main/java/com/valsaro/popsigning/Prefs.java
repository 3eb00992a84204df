/*
 * Thin wrapper over the private "sdk" SharedPreferences file that stores and reads long values by
 * key.
 */
package com.valsaro.popsigning;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {

    SharedPreferences pm;
    SharedPreferences.Editor editor;

    public Prefs(Context context){
        // The same file name is used by every Prefs instance, so they share one key space.
        pm = context.getSharedPreferences("sdk", Context.MODE_PRIVATE);
        if(pm == null)
            throw new IllegalStateException("unable to fetch SharedPreferences");
        editor = pm.edit();
        // Applies an editor with no changes; the same editor is then reused for every store.
        editor.apply();
    }

    public void store(String key , long time){
        editor.putLong(key, time);
        // commit writes to disk synchronously on the calling thread for each stored value.
        editor.commit();
    }

    public long fetch(String key , long fallBack){
        // Returns fallBack when the key has never been stored.
        return  pm.getLong(key,fallBack);
    }
}
