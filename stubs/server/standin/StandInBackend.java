/*
 * Stand-in backend (the real servers can't be had): a small HTTP server on 127.0.0.1 that answers
 * the app's own REST client from the data file beside it, backend-data.json. Sign-in is plain: it
 * checks the user and password of the data file and issues tokens. It also renews tokens, issues
 * and checks IM tokens (one IM session a user: a new one from another device kicks off the old,
 * one from the same device, told by the deviceId it sends, closes it), answers user info,
 * verification codes, sub-app groups, the version check and the device policy.
 * Every call is a POST of JSON; the answer is {"code": 0, "data": {...}} or
 * {"code": n, "message": ..., "strategy": ...}.
 * Start: StandInBackend.start(port) (0 for any free port), or its main with the port as argument.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class StandInBackend {
    private static final long POLL_SECONDS = 20;
    private final JsonObject data;
    private final HttpServer server;
    /** session token -> [user id, expiry in ms] */
    private final Map<String, Object[]> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> imTokens = new ConcurrentHashMap<>();
    /** IM session id -> its end: "kickoff" or "closed" */
    private final Map<String, CompletableFuture<String>> sessions = new ConcurrentHashMap<>();
    /** user id -> [IM session id, device id] */
    private final Map<String, String[]> sessionOfUser = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> devices = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();

    private StandInBackend(int port) throws IOException {
        try (Reader in = new InputStreamReader(StandInBackend.class.getResourceAsStream("backend-data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    public static StandInBackend start(int port) throws IOException {
        return new StandInBackend(port);
    }

    public static void main(String[] args) throws IOException {
        StandInBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in backend on " + backend.root());
    }

    /** The REST root to give the app: http://127.0.0.1:port/ */
    public String root() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The verification code last sent to the login name, or null. */
    public String sentCode(String loginName) {
        return codes.get(loginName);
    }

    /** The devices reported to the device policy service, by device id. */
    public Map<String, JsonObject> devices() {
        return devices;
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject answer;
        try (Reader in = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonObject body = JsonParser.parseReader(in).getAsJsonObject();
            answer = ok(answer(exchange.getRequestURI().getPath().substring(1), body));
        } catch (Refused refused) {
            answer = refused.answer;
        } catch (Exception e) {
            answer = error(500, String.valueOf(e), "NORMAL").answer;
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(String path, JsonObject body) throws Exception {
        JsonObject out = new JsonObject();
        switch (path) {
            case "auth/login": {
                JsonObject user = user(text(body, "loginName"));
                if (user == null || !text(user, "password").equals(text(body, "pwd"))) {
                    throw error(103001, "用户名或密码错误", "FAIL");
                }
                if (user.has("passwordCode")) {
                    throw error(user.get("passwordCode").getAsInt(), text(user, "passwordMessage"), "FAIL");
                }
                out.addProperty("uniqueName", text(user, "uniqueName"));
                out.addProperty("hrToken", "");
                issueToken(out, text(user, "uniqueName"));
                return out;
            }
            case "auth/renew": {
                String userId = tokenUser(body);
                tokens.remove(text(body, "token"));
                issueToken(out, userId);
                return out;
            }
            case "im/token": {
                String imToken = UUID.randomUUID().toString();
                imTokens.put(imToken, tokenUser(body));
                out.addProperty("imToken", imToken);
                return out;
            }
            case "im/connect": {
                String userId = text(body, "userId");
                if (!userId.equals(imTokens.get(text(body, "imToken")))) {
                    throw error(401, "IM token refused", "FAIL");
                }
                String sessionId = UUID.randomUUID().toString();
                sessions.put(sessionId, new CompletableFuture<>());
                String device = text(body, "deviceId");
                String[] old = sessionOfUser.put(userId, new String[]{sessionId, device});
                CompletableFuture<String> oldSession = old == null ? null : sessions.remove(old[0]);
                if (oldSession != null) {
                    oldSession.complete(device.equals(old[1]) ? "closed" : "kickoff");
                }
                out.addProperty("sessionId", sessionId);
                return out;
            }
            case "im/poll": {
                CompletableFuture<String> session = sessions.get(text(body, "sessionId"));
                String state;
                try {
                    state = session == null ? "closed" : session.get(POLL_SECONDS, TimeUnit.SECONDS);
                } catch (TimeoutException e) {
                    state = "open";
                }
                out.addProperty("state", state);
                return out;
            }
            case "im/disconnect": {
                CompletableFuture<String> session = sessions.remove(text(body, "sessionId"));
                if (session != null) {
                    session.complete("closed");
                }
                return out;
            }
            case "user/info": {
                JsonObject user = userById(tokenUser(body));
                out.addProperty("realName", text(user, "realName"));
                return out;
            }
            case "sms/code": {
                JsonObject user = user(text(body, "loginName"));
                if (user == null) {
                    throw error(404, "用户不存在", "NORMAL");
                }
                String code = String.valueOf(100000 + (int) (Math.random() * 900000));
                codes.put(text(user, "loginName"), code);
                out.addProperty("message", "sent to " + text(user, "mobile"));
                return out;
            }
            case "subapp/list": {
                tokenUser(body);
                JsonObject group = data.getAsJsonObject("groups").getAsJsonObject(text(body, "group"));
                if (group == null) {
                    throw error(404, "no such group", "NORMAL");
                }
                return group;
            }
            case "version/check": {
                String latest = text(data.getAsJsonObject("version"), "versionName");
                out.addProperty("update", compareVersions(latest, text(body, "versionName")) > 0);
                out.addProperty("versionName", latest);
                out.addProperty("url", text(data.getAsJsonObject("version"), "url"));
                return out;
            }
            case "mdm/policy": {
                JsonObject mdm = data.getAsJsonObject("mdm");
                out.addProperty("lock", listed(mdm, "lockedUsers", text(body, "userId")) || listed(mdm, "lockedDevices", text(body, "deviceId")));
                out.addProperty("clean", listed(mdm, "cleanUsers", text(body, "userId")) || listed(mdm, "cleanDevices", text(body, "deviceId")));
                return out;
            }
            case "mdm/device": {
                devices.put(text(body, "deviceId"), body);
                return out;
            }
            default:
                throw error(404, "no such call: " + path, "NORMAL");
        }
    }

    private void issueToken(JsonObject out, String userId) {
        String token = UUID.randomUUID().toString();
        long expiry = System.currentTimeMillis() + data.get("tokenSeconds").getAsLong() * 1000;
        tokens.put(token, new Object[]{userId, expiry});
        out.addProperty("token", token);
        out.addProperty("expire_time", expiry);
    }

    /** The user of a valid session token in the body. */
    private String tokenUser(JsonObject body) throws Refused {
        Object[] token = tokens.get(text(body, "token"));
        if (token == null || (long) token[1] < System.currentTimeMillis()) {
            throw error(401, "token invalid or expired", "NORMAL");
        }
        return (String) token[0];
    }

    private JsonObject user(String loginName) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (text(user.getAsJsonObject(), "loginName").equalsIgnoreCase(loginName)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject userById(String uniqueName) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (text(user.getAsJsonObject(), "uniqueName").equals(uniqueName)) {
                return user.getAsJsonObject();
            }
        }
        throw new IllegalStateException("no user " + uniqueName);
    }

    private static boolean listed(JsonObject mdm, String list, String value) {
        JsonArray values = mdm.getAsJsonArray(list);
        return !value.isEmpty() && values != null && values.contains(new Gson().toJsonTree(value));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.add("data", data);
        return answer;
    }

    private static Refused error(int code, String message, String strategy) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        answer.addProperty("strategy", strategy);
        return new Refused(answer);
    }

    private static class Refused extends Exception {
        final JsonObject answer;

        Refused(JsonObject answer) {
            this.answer = answer;
        }
    }
}
