package unnamed;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

/** Sends the APKs of the asked packages to the device that asked. */
public final class TransferManager$3 implements Runnable {
    private final TransferManager manager;
    private final Context context;
    private final ArrayList<String> packages;
    private final DeviceEvent device;

    public TransferManager$3(TransferManager manager, Context context, ArrayList<String> packages, DeviceEvent device) {
        this.manager = manager;
        this.context = context;
        this.packages = packages;
        this.device = device;
    }

    @Override
    public void run() {
        DeviceEvent to = manager.findRelay(device);
        for (String pkg : packages) {
            File apk = AppCatalog.apkOf(context, pkg);
            if (apk != null) {
                manager.sendFile(to, apk, pkg + ".apk");
            }
        }
    }
}
