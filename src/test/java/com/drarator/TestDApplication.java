package com.drarator;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

/** The app with its external storage mounted, as on a device with a card. */
public class TestDApplication extends DApplication {
    @Override
    public void onCreate() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        super.onCreate();
    }
}
