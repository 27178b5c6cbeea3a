/*
 * Stand-in for the Fast Android Networking library, which no registry here serves: GET requests
 * whose JSON answer is handed to a listener on the main thread.
 */
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {
    static Context context;

    public static void initialize(Context context) {
        AndroidNetworking.context = context;
    }

    public static ANRequest get(String url) {
        return new ANRequest(url);
    }
}
