package com.wonderdev.loxo;

import android.app.Application;
import android.content.pm.ProviderInfo;
import android.os.Environment;
import com.android.providers.contacts.ContactsProvider2;
import com.android.providers.media.MediaProvider;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/** Sets up the device that Robolectric stands in for, as a phone would have it. */
public final class Device {
    private Device() {
    }

    public static void setUp(Application app) {
        // the shared storage is mounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        provider(MediaProvider.class, "media");
        provider(ContactsProvider2.class, "com.android.contacts");
    }

    private static void provider(Class<? extends android.content.ContentProvider> cls, String authority) {
        ProviderInfo info = new ProviderInfo();
        info.authority = authority;
        info.name = cls.getName();
        Robolectric.buildContentProvider(cls).create(info);
    }
}
