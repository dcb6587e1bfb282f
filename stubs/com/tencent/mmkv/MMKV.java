// Stands in for Tencent's MMKV key-value store, whose native library cannot load on a JVM: the
// default instance, with the calls the app makes (keys as R8 inlined them), kept in SharedPreferences.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.AppContainer;

public final class MMKV {
    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    // defaultMMKV()
    public static MMKV g() {
        return new MMKV(AppContainer.instance.application.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
    }

    // decodeBool(key, true)
    public boolean c(String key) {
        return prefs.getBoolean(key, true);
    }

    // encode("KEY_FIRST_TIME", false)
    public void h() {
        prefs.edit().putBoolean("KEY_FIRST_TIME", false).commit();
    }

    // decodeString("KEY_LAST_MESSAGE"); null while none is stored
    public String d() {
        return prefs.getString("KEY_LAST_MESSAGE", null);
    }

    // encode("KEY_LAST_MESSAGE", message)
    public void i(String message) {
        prefs.edit().putString("KEY_LAST_MESSAGE", message).commit();
    }
}
