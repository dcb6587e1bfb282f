package androidx.fragment.app;

import com.google.gson.Gson;

public final class t0_2 {

    public static Object a(Class c, String json) {
        return new Gson().fromJson(json, c);
    }
}
