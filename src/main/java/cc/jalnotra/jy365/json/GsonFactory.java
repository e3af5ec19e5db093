/*
 * Holds one Gson instance, created when the class loads, and hands it to every caller.
 */
package cc.jalnotra.jy365.json;

import com.google.gson.Gson;

/**
 * 共用的Gson实例
 */
public class GsonFactory {
    private static final Gson gson = new Gson();

    public static Gson getGsonInstance() {
        return gson;
    }
}
