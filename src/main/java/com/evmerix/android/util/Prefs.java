/*
 * Stores strings in the private "Prefs" SharedPreferences file. On top of that it saves
 * ApprovedDownload objects as Gson JSON, keyed by the decimal string of a Long id. A read returns
 * none when the key is absent and otherwise returns the id paired with the parsed object.
 */
package com.evmerix.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evmerix.android.api.download.downloader.ApprovedDownload;
import com.google.gson.Gson;

import fj.F2;
import fj.P;
import fj.P2;
import fj.data.Option;
import fj.function.Effect2;
import fj.function.Effect3;

public class Prefs {

    static public Effect2<Context,String> removeFromPrefs = (c,keyToRemove) -> {
        final SharedPreferences prefs = getPrefs(c);
        // apply() updates the in-memory preferences at once and writes to disk asynchronously.
        prefs.edit().remove(keyToRemove).apply();
    };

    static public Effect3<Context, Long,ApprovedDownload> writeJsonableToPreferences = (context,d,ad) -> {
        final Gson gson = new Gson();
        final String adToJsonString = gson.toJson(ad);
        writeToPrefs(context,d.toString(),adToJsonString);
    };

    static public F2<Context, Long, Option<P2<Long, ApprovedDownload>>> readJsonableFromPreferences = (context,d) -> {
        final String ret = readFromPrefs(context,d.toString());
        final Gson gson = new Gson();
        // A missing key comes back as "" from readFromPrefs, which maps to none. Example: for id
        // 42 the key is "42", and a stored value yields some((42, parsed download)).
        return ret.isEmpty() ? Option.none() : Option.some(P.p(d,gson.fromJson(ret, ApprovedDownload.class)));
    };


    static public SharedPreferences getPrefs(Context c) {
        return c.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
    }

    static public void writeToPrefs(Context context, String key, String valueString) {
        final SharedPreferences prefs = getPrefs(context);
        prefs.edit().putString(key, valueString).apply();
    }
    static public String readFromPrefs(Context c, String keyFromPrefs) {
        final SharedPreferences prefs = getPrefs(c);
        return prefs.getString(keyFromPrefs, "");
    }
}
