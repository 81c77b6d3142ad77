/*
 * Stand-in for the unified sign-in SDK's REST client (the SDK can't be had): posts the
 * parameters as a form to the URL and reads the JSON answer into a map.
 */
package com.jingan.sdk.rest;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class RestClient {
    private String url;
    private Map<String, String> params;

    public static RestClient with(Context context) {
        return new RestClient();
    }

    public RestClient url(String url) {
        this.url = url;
        return this;
    }

    public RestClient param(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public Map request() throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.append(form.length() > 0 ? "&" : "").append(Uri.encode(e.getKey())).append('=').append(Uri.encode(e.getValue()));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, Map.class);
        } finally {
            connection.disconnect();
        }
    }
}
