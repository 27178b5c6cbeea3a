/*
 * Stand-in for the networking library's request: a real HTTP GET on its own thread, answered on
 * the main thread.
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

public class ANRequest {
    private final StringBuilder url;

    public ANRequest(String url) {
        this.url = new StringBuilder(url);
    }

    public ANRequest addQueryParameter(String key, String value) {
        try {
            url.append(url.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(key, "UTF-8"))
                    .append('=').append(URLEncoder.encode(value, "UTF-8"));
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public ANRequest build() {
        return this;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        final Handler mainThread = new Handler(Looper.getMainLooper());
        // A new Thread per call and HttpURLConnection take the place of the library's executor and
        // OkHttp client, so this stub has none of the library's tagging, cancelling or request
        // options.
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                Scanner body = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
                JSONObject response = new JSONObject(body.hasNext() ? body.next() : "");
                mainThread.post(() -> listener.onResponse(response));
            } catch (Exception e) {
                mainThread.post(() -> listener.onError(new ANError(e)));
            }
        }).start();
    }
}
