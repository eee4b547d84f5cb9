// Stand-in for the Shumeng device-id SDK: no native library, so every id is null and config is kept
// only in memory; nothing phones home.
package cn.shuzilm.core;

import android.content.Context;
import android.hardware.SensorEvent;

import java.util.HashMap;

public final class Main {
    static final HashMap<String, String> config = new HashMap<>();

    public static void setConfig(String key, String value) {
        config.put(key, value);
    }

    public static void setData(String key, String value) {
        config.put(key, value);
    }

    public static void go(Context context, String appId, Listener listener) {
    }

    public static String a() {
        return config.get("apiKey");
    }

    public static String a(Context context) {
        return null;
    }

    public static void a(Context context, String data) {
    }

    public static void a(Context context, String a, String b) {
    }

    public static void a(String a, String b) {
    }

    public static void a(Context context, SensorEvent event) {
    }

    public static void b() {
    }

    public static String b(Context context, String appId, String extra) {
        return null;
    }

    public static String c() {
        return "";
    }

    public static String c(Context context, String appId, String extra) {
        return null;
    }

    public static String d() {
        return "";
    }
}
