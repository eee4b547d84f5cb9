/*
 * A Runnable that stores the package name under the "f_pkg" config key of the imported Main class,
 * then passes the context and the string form of Main.c() to Main.a. Exceptions and link errors
 * are printed and swallowed.
 */
package unnamed;

import android.content.Context;

import cn.shuzilm.core.Main;

public final class PackageNameConfigTask implements Runnable{

    private final Context context;

    private final String packageName;

    public PackageNameConfigTask(String packageName, Context context) {

        this.packageName = packageName;

        this.context = context;
    }

    @Override
    public void run() {
        try {
            Main.setConfig("f_pkg", packageName);
            Main.a(context, Main.c().toString());
        } catch (Exception e) {
            e.printStackTrace();
        } catch (UnsatisfiedLinkError error) {
            error.printStackTrace();
        }
    }
}
