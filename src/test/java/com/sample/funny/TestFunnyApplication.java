package com.sample.funny;

import com.facebook.soloader.SoLoader;

/**
 * The app's Application with SoLoader in test mode: under Robolectric there is no native library
 * directory for Fresco's SoLoader.init.
 */
public class TestFunnyApplication extends FunnyApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
