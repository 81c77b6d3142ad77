package com.miveren.qixin.service.manager.engine.connection;

import android.content.Context;

import com.miveren.qixin.plugin.security.mdm.MdmManager;
import com.miveren.qixin.service.network.httpapi.RestfulApi;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.rfutils.utils.LogUtils;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The IM connection: opens a session on the server with the IM token, then waits on it (long
 * poll) until the server closes it, which reports a kickoff when the same user connected from
 * another device. A new connect from this device replaces the session without a kickoff.
 */
public class RongConnectionManager {
    private static final String TAG = "imConnection";
    private IRuixinConnectionStateListener listener;
    private Context context;
    private volatile String sessionId;
    private Thread worker;

    public void bindConnectionStateListener(IRuixinConnectionStateListener listener) {
        this.listener = listener;
    }

    public void init(Context context) {
        this.context = context;
        cancelConnect();
    }

    public synchronized void startConnect(String userId, String imToken) {
        cancelConnect();
        worker = new Thread(() -> connect(userId, imToken), "im-connection");
        worker.start();
    }

    private void connect(String userId, String imToken) {
        String session;
        try {
            JSONObject data = RestfulApi.getInstance().post(TAG, "im/connect", new JSONObject().put("userId", userId)
                    .put("imToken", imToken).put("deviceId", MdmManager.deviceId(context)));
            session = data.getString("sessionId");
        } catch (ServiceErrorException e) {
            closedOnError(RuixinConnectionResult.authError, e);
            return;
        } catch (IOException | JSONException e) {
            // A connect cancelled by a logout or a new connect is no network error.
            if (!cancelled(e)) {
                closedOnError(RuixinConnectionResult.networkError, e);
            }
            return;
        }
        synchronized (this) {
            // Cancelled while connecting: the session is not used.
            if (worker != Thread.currentThread()) {
                return;
            }
            sessionId = session;
        }
        listener.connectionCreated();
        listener.connected();
        while (session.equals(sessionId)) {
            try {
                String state = RestfulApi.getInstance().post(TAG, "im/poll", new JSONObject().put("sessionId", session)).optString("state");
                if (!"open".equals(state) && session.equals(sessionId)) {
                    sessionId = null;
                    if ("kickoff".equals(state)) {
                        closedOnError(RuixinConnectionResult.kickoff, new Exception("kickoff"));
                    } else {
                        listener.connectionClosed();
                    }
                }
            } catch (InterruptedIOException e) {
                // A cancelled wait: waits again while the session is still this one.
            } catch (Exception e) {
                if (session.equals(sessionId)) {
                    sessionId = null;
                    closedOnError(RuixinConnectionResult.networkError, e);
                }
            }
        }
    }

    private synchronized boolean cancelled(Exception e) {
        return worker != Thread.currentThread() || e instanceof InterruptedIOException && !(e instanceof SocketTimeoutException);
    }

    private void closedOnError(RuixinConnectionResult result, Exception e) {
        LogUtils.e(TAG, result, e.getMessage());
        if (listener != null) {
            listener.connectionClosedOnError(result, e);
        }
    }

    /**
     * Stops waiting on the session; the session stays open on the server.
     */
    public synchronized void cancelConnect() {
        worker = null;
        if (sessionId != null) {
            sessionId = null;
            RestfulApi.getInstance().cancel(TAG);
            if (listener != null) {
                listener.connectionClosed();
            }
        }
    }

    /**
     * Closes the session on the server.
     */
    public void logout() {
        String session = sessionId;
        cancelConnect();
        if (session != null) {
            new Thread(() -> {
                try {
                    RestfulApi.getInstance().post("imLogout", "im/disconnect", new JSONObject().put("sessionId", session));
                } catch (Exception e) {
                    LogUtils.e(TAG, e.getMessage());
                }
            }).start();
        }
    }
}
