package com.miveren.qixin.service.network.httpapi;

import com.miveren.qixin.service.manager.RuixinAccountManager.AuthStrategy;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.service.network.model.AuthResponse;
import com.miveren.qixin.service.network.model.AuthThrowable;
import com.miveren.qixin.utils.global.UrlConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's HTTP client for the REST server: JSON in, and an answer {"code": 0, "data": {...}}
 * or {"code": n, "message": ..., "strategy": ...} out. Calls are grouped by tag so that they can
 * be cancelled.
 */
public class RestfulApi {
    /**
     * The setting that points the REST root elsewhere; by default the root is UrlConfig's.
     */
    public static final String REST_ROOT_PROPERTY = "qixin.rest.root";
    private static final RestfulApi instance = new RestfulApi();
    private final Map<String, Set<HttpURLConnection>> calls = new ConcurrentHashMap<>();
    private final AuthApi authApi = new AuthApi();

    public static RestfulApi getInstance() {
        return instance;
    }

    public static String restRoot() {
        return System.getProperty(REST_ROOT_PROPERTY, UrlConfig.getRestfulHttpRoot());
    }

    public AuthApi getAuthApi() {
        return authApi;
    }

    /**
     * Posts the body to the path under the REST root and returns the answer's data.
     *
     * @throws InterruptedIOException when the call was cancelled
     * @throws ServiceErrorException  when the server answered with an error code
     */
    public JSONObject post(String tag, String path, JSONObject body) throws IOException, ServiceErrorException {
        HttpURLConnection connection = (HttpURLConnection) new URL(restRoot() + path).openConnection();
        Set<HttpURLConnection> tagged = calls.computeIfAbsent(tag, t -> ConcurrentHashMap.newKeySet());
        tagged.add(connection);
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(60000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            JSONObject answer = new JSONObject(read(connection));
            int code = answer.optInt("code", -1);
            if (code != 0) {
                throw new ServiceErrorException(code, answer.optString("message"), answer.optString("strategy", "NORMAL"));
            }
            JSONObject data = answer.optJSONObject("data");
            return data != null ? data : new JSONObject();
        } catch (JSONException e) {
            throw new IOException("bad answer from " + path, e);
        } catch (IOException | RuntimeException e) {
            // A call disconnected from another thread may end in either; both mean cancelled.
            if (!tagged.contains(connection)) {
                throw new InterruptedIOException("canceled " + path);
            }
            throw e;
        } finally {
            tagged.remove(connection);
        }
    }

    private static String read(HttpURLConnection connection) throws IOException {
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; in != null && (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    public void cancel(String tag) {
        Set<HttpURLConnection> tagged = calls.get(tag);
        if (tagged != null) {
            for (HttpURLConnection connection : tagged) {
                tagged.remove(connection);
                connection.disconnect();
            }
        }
    }

    public void cancelAll() {
        for (String tag : calls.keySet()) {
            cancel(tag);
        }
    }

    public static class AuthApi {
        /**
         * Signs in; a refused sign-in throws with the server's strategy, code and message, a
         * network failure with the NORMAL strategy.
         */
        public AuthResponse login(String loginName, String idCard, String pwd, String extra, String loginType,
                                  int accountType, String token, String appCode) throws AuthThrowable {
            try {
                JSONObject data = getInstance().post("login", "auth/login", new JSONObject()
                        .put("loginName", loginName).put("idCard", idCard).put("pwd", pwd).put("extra", extra)
                        .put("loginType", loginType).put("accountType", accountType).put("token", token)
                        .put("appCode", appCode));
                return new AuthResponse(data);
            } catch (ServiceErrorException e) {
                AuthStrategy strategy;
                try {
                    strategy = AuthStrategy.valueOf(e.getStrategy());
                } catch (IllegalArgumentException unknown) {
                    strategy = AuthStrategy.FAIL;
                }
                throw new AuthThrowable(strategy, e.getCode(), e.getMessage());
            } catch (IOException | JSONException e) {
                throw new AuthThrowable(AuthStrategy.NORMAL, -1, e.getMessage());
            }
        }
    }
}
