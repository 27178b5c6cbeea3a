/*
 * Stand-in for the Fast Android Networking library, which no registry here serves: GET requests
 * whose JSON answer is handed to a listener on the main thread.
 */
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {
    /** Nothing to set up: requests need no context. */
    public static void initialize(Context context) {
    }

    public static ANRequest get(String url) {
        return new ANRequest(url);
    }
}
