package com.garnolix.androidsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garnolix.androidsdk.helpers.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The SDK's front: one instance per process, holding the application context, the API key and
 * the session (client) id. It talks JSON over HTTP and WebSockets to the GarnoLix service at the
 * string resource garnolix_service_url, as the README's protocol says. Callbacks reach the app on
 * the main thread (GarnoLixCallback.getHandler()).
 */
public class GarnoLixApi {

    private static final String TAG = "GarnoLixApi";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Guarded by the class lock in getInstance.
     */
    private static GarnoLixApi instance;

    /**
     * One client for all HTTP calls and channels, so they share its connection pool.
     */
    final OkHttpClient httpClient = new OkHttpClient();
    Context context;
    String serviceUrl;
    String apiKey;
    UUID sessionId;
    String testId;
    /**
     * ProxyClient reads this analysis's checkForBatterySaver, so setCheckForBatterySaver affects
     * both.
     */
    final Analysis analysis = new Analysis(this);
    private final PhotoUpload photoUpload = new PhotoUpload(this);
    private final RemoteControlClient remoteControl = new RemoteControlClient(this);
    private final ProxyClient proxy = new ProxyClient(this);
    private final HealthCheck healthCheck = new HealthCheck(this);
    private final LiveViewClient liveView = new LiveViewClient(this);

    private GarnoLixApi() { }

    /**
     * Keeps the session id of an earlier call; the first call without one starts a new session.
     */
    public static GarnoLixApi getInstance(Context context, String apiKey) {
        return getInstance(context, apiKey, null);
    }

    /**
     * Every call overwrites the shared instance's context, URL and key. The session id is replaced
     * only when one is given.
     */
    public static synchronized GarnoLixApi getInstance(Context context, String apiKey, UUID sessionId) {
        if (instance == null) {
            instance = new GarnoLixApi();
        }
        // The application context, so the singleton keeps no activity alive.
        instance.context = context.getApplicationContext();
        // getIdentifier returns 0 for a missing resource. getString(0) then throws
        // Resources.NotFoundException.
        int urlId = context.getResources().getIdentifier("garnolix_service_url", "string", context.getPackageName());
        instance.serviceUrl = context.getString(urlId);
        instance.apiKey = apiKey;
        if (sessionId != null) {
            instance.sessionId = sessionId;
        } else if (instance.sessionId == null) {
            instance.sessionId = UUID.randomUUID();
        }
        return instance;
    }

    /**
     * Sends one request to the service and waits for the answer: the JSON object it returns
     * (empty when it returns nothing), or null on any failure, including a refused key.
     */
    JSONObject call(String path, JSONObject body) {
        // The try closes the response, returning its connection to the pool, on every path.
        try (Response response = send(path, body)) {
            if (!response.isSuccessful()) {
                Logger.log(TAG, path + ": HTTP " + response.code());
                return null;
            }
            return answer(response);
        } catch (Exception e) {
            Logger.log(TAG, path + " failed: " + e);
            return null;
        }
    }

    /**
     * Sends one request to the service (a POST when there is a body) and waits for its response.
     */
    Response send(String path, JSONObject body) throws IOException {
        Request.Builder request = new Request.Builder().url(serviceUrl + path).header("X-Api-Key", apiKey);
        if (body != null) {
            // Without a body the request stays a GET.
            request.post(RequestBody.create(JSON, body.toString()));
        }
        return httpClient.newCall(request.build()).execute();
    }

    /**
     * The JSON object of a successful response; empty when it holds nothing.
     */
    static JSONObject answer(Response response) throws IOException, JSONException {
        String text = response.body().string();
        // An empty body becomes an empty object, so a success is never mistaken for the null of a
        // failure.
        return text.isEmpty() ? new JSONObject() : new JSONObject(text);
    }

    private JSONObject clientBody() throws JSONException {
        return new JSONObject().put("clientId", sessionId.toString());
    }

    // client config, username, events
    public void requestClientConfig(GarnoLixCallback<JSONObject> callback) {
        new ServiceRequest(this, "config", null, callback).start();
    }

    public void requestUsername(GarnoLixCallback<String> callback) {
        try {
            new ServiceRequest(this, "username", clientBody(), new UsernameResult(callback)).start();
        } catch (JSONException e) {
            callback.onResponse(null);
        }
    }

    public void requestSpeedtestConfig(GarnoLixCallback<JSONObject> callback) {
        new ServiceRequest(this, "speedtest", null, callback).start();
    }

    public void sendEvent(String event, String value) {
        try {
            new ServiceRequest(this, "events", clientBody().put("event", event).put("value", value), null).start();
        } catch (JSONException e) {
            Logger.log(TAG, "Event not sent: " + e);
        }
    }

    // analysis
    public void startAnalysis(GarnoLixAnalysisHandler handler) {
        analysis.start(handler);
    }

    /**
     * The test id of the last analysis the service stored; null until one exists.
     */
    public String getTestId() {
        return testId;
    }

    public boolean isWifiConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null on a device without Wi-Fi.
        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifi != null && wifi.isConnected();
    }

    public void setCheckForBatterySaver(boolean check) {
        analysis.setCheckForBatterySaver(check);
    }

    // photo
    public void sendPhoto(Bitmap photo, String username, GarnoLixCallback<Boolean> callback) {
        photoUpload.send(photo, username, callback);
    }

    // remote control
    public void setRemoteControlHandler(RemoteControlListener listener) {
        remoteControl.setListener(listener);
    }

    public void connectRemoteControlClient() {
        remoteControl.connect();
    }

    public void disconnectRemoteControlClient() {
        remoteControl.disconnect();
    }

    public void remoteControlPause() {
        remoteControl.pause();
    }

    public void remoteControlResume() {
        remoteControl.resume();
    }

    public void remoteControlSendFeatures(List<String> features) {
        remoteControl.sendFeatures(features);
    }

    public void appPause() {
        remoteControl.appPause();
    }

    public void appResume() {
        remoteControl.appResume();
    }

    /**
     * The agent ended the session: the connection closes until the app connects again.
     */
    public void destroy() {
        // Closes only the remote-control channel. The proxy and live-view channels stay as they
        // are.
        disconnectRemoteControlClient();
    }

    // proxy
    public void setProxyClientHandler(GarnoLixProxyHandler handler) {
        proxy.setHandler(handler);
    }

    public void connectProxyClient() {
        proxy.connect();
    }

    public void disconnectProxyClient() {
        proxy.disconnect();
    }

    // health check
    public void setAdditionalHealthCheckConfig(String config) {
        healthCheck.setAdditionalConfig(config);
    }

    public void startHealthCheck(GarnoLixCallback<Integer> statusCallback, GarnoLixCallback<Float> progressCallback) {
        healthCheck.start(statusCallback, progressCallback);
    }

    public void retryHealthCheckSubmission(GarnoLixCallback<Integer> statusCallback) {
        healthCheck.retrySubmission(statusCallback);
    }

    // live view
    public void setLiveViewHandler(GarnoLixLiveViewHandler handler) {
        liveView.setHandler(handler);
    }

    public void connectLiveViewClient() {
        liveView.connect();
    }

    public void disconnectLiveViewClient() {
        liveView.disconnect();
    }

    public void liveViewInitializeRoom() {
        liveView.initializeRoom();
    }

    public void liveViewSendState(String state) {
        liveView.sendState(state);
    }
}
