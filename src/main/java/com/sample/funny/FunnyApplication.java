/*
 * Initializes Fresco once per process, before any screen can load images through it.
 */
package com.sample.funny;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

public class FunnyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
    }
}
