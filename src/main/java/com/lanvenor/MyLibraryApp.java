/*
 * Keeps the application object in a static field during onCreate and sets up the networking
 * library and the default font. getInstance returns null until then, and
 * NetworkReceiver.isNetworkAvailable dereferences it.
 */
package com.lanvenor;

import android.app.Application;

import com.androidnetworking.AndroidNetworking;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class MyLibraryApp extends Application {

    private static MyLibraryApp instance;

    public static synchronized MyLibraryApp getInstance() {
        return instance;
    }

    public void setConnectivityListener(NetworkReceiver.ConnectivityListener listener) {
        // The listener is stored in NetworkReceiver's static field, not in this object.
        NetworkReceiver.listener = listener;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AndroidNetworking.initialize(getApplicationContext());
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/PT_Sans-Caption-Web-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
    }
}
