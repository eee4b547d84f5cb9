package com.wonderdev.loxo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import com.android.providers.contacts.ContactsProvider2;
import com.android.providers.media.MediaProvider;
import java.io.File;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

/** Sets up the device that Robolectric stands in for, as a phone would have it. */
public final class Device {
    private Device() {
    }

    public static void setUp(Application app) {
        provider(MediaProvider.class, "media");
        provider(ContactsProvider2.class, "com.android.contacts");
        // One shared storage: its public folders (Download, ...) under it, 32 GB with 12 GB free.
        File storage = Environment.getExternalStorageDirectory();
        ShadowEnvironment.setExternalStoragePublicDirectory(storage.toPath());
        ShadowStatFs.registerStats(storage, 8388608, 3145728, 3145728);
        // Connected to a Wi-Fi network.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    private static void provider(Class<? extends android.content.ContentProvider> cls, String authority) {
        ProviderInfo info = new ProviderInfo();
        info.authority = authority;
        info.name = cls.getName();
        Robolectric.buildContentProvider(cls).create(info);
    }
}
