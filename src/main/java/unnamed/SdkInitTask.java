/*
 * A Runnable that runs a fixed sequence of configuration steps and calls on the imported Main
 * class, passing in the context, the channel and the tag. The first exception or link error skips
 * the remaining steps and is printed and swallowed.
 */
package unnamed;

import android.content.Context;

import cn.shuzilm.core.Main;

public final class SdkInitTask implements Runnable {

    private final String tag;

    private final String channel;

    private final Context context;

    public SdkInitTask(Context context, String channel, String tag) {

        this.context = context;

        this.channel = channel;

        this.tag = tag;
    }

    @Override
    public void run() {
        try {
            Main.setConfig("type", "0");
            Main.setConfig("apiKey", Main.a());
            Main.b();
            Main.a(context, Main.c(), channel);
            Main.b();
            Main.a(Main.d(), tag);
            Main.a(context, Main.c().toString(), Main.d().toString());
        } catch (Exception e) {
            e.printStackTrace();
        } catch (UnsatisfiedLinkError error) {
            error.printStackTrace();
        }
    }
}
