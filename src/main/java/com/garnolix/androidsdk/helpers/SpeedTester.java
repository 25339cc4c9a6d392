/*
 * Measures download and upload throughput to one server and reports the results through callbacks.
 * run() chooses the candidate servers, either the supplied list or one fetched with Volley, ranks
 * them by WebSocket or HTTP ping and tests the head of the list. runDownloadPhase starts parallel
 * raw-socket GET threads and adds more every 250 ms as the interim rate grows. When the end check
 * fires, onDownloadSegmentDone moves the same thread into runUploadPhase, which repeats the scheme
 * with POST threads. SpeedCalculator sums the segment tasks on a shared timeline into Mbps
 * figures, and finishTest nulls the callbacks so the segment-done handlers return early from then
 * on.
 */
package com.garnolix.androidsdk.helpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.util.Pair;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.garnolix.androidsdk.BackgroundTask;
import com.garnolix.androidsdk.GarnoLixCallback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

public class SpeedTester extends BackgroundTask {

    /**
     * Returns an unconnected socket, and the caller must connect it. On API 21 and later it takes
     * the first network that has Wi-Fi transport and is connected or connecting, and creates the
     * socket from that network's factory, so transfers go over Wi-Fi even when another network is
     * the default. Before API 21, or when no such network exists, it returns a plain Socket that
     * follows the default route.
     */
    @SuppressLint("MissingPermission")
    private static Socket createBoundSocket(Context context) throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network targetNetwork = null;
            for (Network nw : connectivityManager.getAllNetworks()) {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(nw);
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(nw);
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) && networkInfo.isConnectedOrConnecting()) {
                    targetNetwork = nw;
                    break;
                }
            }

            if (targetNetwork != null) {
                return targetNetwork.getSocketFactory().createSocket();
            }
        }

        return new Socket();
    }

    /**
     * The list given to the constructor. When it is not empty, run() assigns this same list object
     * to servers, so finishTest's removal of index 0 changes the caller's list.
     */
    private List<Server> initialServers;
    /**
     * Receives the pair (download Mbps, upload Mbps) once, from finishTest.
     */
    GarnoLixCallback<Pair<Double, Double>> resultCallback;
    private GarnoLixCallback<Server> serverCallback;
    private long startTime;
    /**
     * Becomes null when the test ends. finishTest and onUploadSegmentDone check it to act only
     * once.
     */
    private GarnoLixCallback<Void> completionCallback;
    /**
     * Total budget in milliseconds for the whole test, measured from startTime with uptimeMillis.
     */
    private int testDuration;
    /**
     * Candidate servers. After ranking, index 0 is the server that is tested.
     */
    List<Server> servers;
    RequestQueue requestQueue;
    private final Context context;
    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the
     * constructing thread, and that thread must have one. It posts progressReporter.
     */
    Handler handler;

    /**
     * On API 17 and later it returns availableProcessors(). On older versions it counts the
     * entries under /sys/devices/system/cpu/ that CpuDeviceFilter accepts. Any exception, such as
     * the one raised when listFiles returns null, falls through to 1.
     */
    public static int cpuCount() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Runtime.getRuntime().availableProcessors();
        }

        try {
            return new File("/sys/devices/system/cpu/").listFiles(new CpuDeviceFilter()).length;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 1;
    }

    /**
     * Each constructor call overwrites the static thread counts, which every SpeedTester instance
     * shares.
     */
    public SpeedTester(Context context, int testDuration, List<Server> servers, GarnoLixCallback<Server> serverCallback, GarnoLixCallback<Void> completionCallback, GarnoLixCallback<Pair<Double, Double>> resultCallback) {
        this.requestQueue = Volley.newRequestQueue(context);
        this.context = context;
        this.serverCallback = serverCallback;
        this.completionCallback = completionCallback;
        this.resultCallback = resultCallback;
        this.testDuration = testDuration;
        this.initialServers = servers;
        // Example: 4 CPUs give 8 initial download and upload threads, and a ramp cap of 2 + 8 = 10
        // each.
        downloadThreads = uploadThreads = cpuCount() * 2;
        maxDownloadThreads = maxUploadThreads = 2 + downloadThreads;
        this.handler = new Handler();
    }

    /**
     * Synchronized, so only the first caller reports. Later calls find completionCallback null and
     * return. With a server, it recomputes both speeds in final mode (done = true) and hands the
     * server and its (down, up) pair to the callbacks. With null, the test ran out of time before
     * a server was tested, and only completion is signalled.
     */
    private synchronized void finishTest(Server server) {
        if (completionCallback == null) {
            return;
        }

        if (server != null) {
            server.computeDownloadSpeed(true);
            server.computeUploadSpeed(true);
            Logger.log("GKGKGK", "SpeedTester Result: " + server.toString());
            serverCallback.onResponse(server);
            resultCallback.onResponse(new Pair<>(server.downloadMbps, server.uploadMbps));
        }

        completionCallback.onResponse(null);

        serverCallback = null;
        completionCallback = null;
        resultCallback = null;

        // Drops the tested server from the head of the list, which may be the caller's
        // initialServers list.
        if (servers != null && !servers.isEmpty()) {
            servers.remove(0);
        }

        // Cancels a pending progress post, so the progress reports stop after completion.
        handler.removeCallbacks(progressReporter);
    }

    /**
     * The random UUID in the query makes each upload URL unique. When less than 1 s remains before
     * uploadDeadline, the method returns without a task, which ends that thread's chain of
     * segments.
     */
    void startUploadSegment(final Server server, final long payloadSize, UploadTask segment) {
        final String url = "http://" + server.host + "/upload?nocache=" + UUID.randomUUID().toString();

        if (server.uploadDeadline - SystemClock.uptimeMillis() < 1000) {
            return;
        }

        UploadTask task = new UploadTask(url, payloadSize, context);
        task.ping = server.averagePing();
        // Chains segments on a timeline measured from the phase start. Example: a previous segment
        // that started at 2000 ms and took 1500 ms places this one at 3500 ms. The first segment
        // of a chain starts at 0.
        task.startTime = segment == null ? 0 : (segment.startTime + segment.elapsed);
        // The task joins the Vector before it starts, so SpeedCalculator counts it even while it
        // runs. It contributes zero bytes until its elapsed time is set.
        server.uploadTasks.add(task);
        task.execute(new UploadSegmentDoneCallback(this, server, task));
    }

    void startDownloadSegment(final Server server, DownloadTask segment) {
        String url = "http://" + server.host + "/download?size=250000000";

        DownloadTask task = new DownloadTask(url, context);
        // stop half a second before the deadline; skip the segment if under half a second would be left
        task.timeoutMs = server.downloadDeadline - SystemClock.uptimeMillis() - 500;
        // Example: with 6000 ms left, timeoutMs is 5500. With 900 ms left it would be 400, so no
        // segment starts and this download chain ends.
        if (task.timeoutMs < 500) {
            return;
        }

        // Same timeline rule as uploads: the new segment starts where the previous segment of this
        // chain ended, or at 0 for the first one.
        task.startTime = segment == null ? 0 : (segment.startTime + segment.elapsed);
        server.downloadTasks.add(task);
        task.execute(new DownloadSegmentDoneCallback(this, server, task));
    }

    /**
     * Prefers IPv4. When the first address resolved is IPv6, it scans all addresses for the name
     * and keeps the first IPv4 one; if there is none, the IPv6 address is returned. Otherwise it
     * resolves the name again and returns that result.
     */
    private static InetAddress resolveIpv4Address(String hostname) throws UnknownHostException {
        InetAddress address = InetAddress.getByName(hostname);

        if (address instanceof Inet6Address) {
            InetAddress[] addresses = Inet6Address.getAllByName(hostname);
            for (int i = 0; i < addresses.length; i++) {
                if (addresses[i] instanceof Inet4Address) {
                    address = addresses[i];
                    break;
                }
            }
        } else {
            address = Inet4Address.getByName(hostname);
        }

        return address;
    }

    /**
     * Sends a Volley GET to /hello on each of the first ten servers, one at a time, blocking after
     * each request. It must run off the main thread. It then sorts the whole list with
     * LatencyComparator, so index 0 is the server that comparator ranks first.
     */
    private List<Server> httpPingServers(List<Server> servers) {
        int maxPings = 10;
        for (int i = 0; i < Math.min(servers.size(), maxPings); i++) {
            final long startTime = System.currentTimeMillis();
            String url = "http://" + servers.get(i).host + "/hello";
            StringRequest pingRequest = new StringRequest(Method.GET, url, new TimedResponseListener(this, servers, i, startTime), new SpeedTestErrorListener(this));

            // The request is added and the wait starts while this thread holds the monitor of
            // requestQueue. A notify needs that monitor, so it cannot arrive before wait()
            // releases it. Without a notify, this thread blocks forever.
            synchronized (requestQueue) {
                try {
                    requestQueue.add(pingRequest);
                    requestQueue.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        Collections.sort(servers, new LatencyComparator());
        return servers;
    }

    /**
     * Starts a WebSocket ping on each of the first ten servers at once. It then polls every 100
     * ms, for at most 5 s, until none of them still has an httpClient. The listeners clear
     * httpClient on close or failure. It then cancels any sockets still open and sorts with
     * ServerRankComparator. An interrupt only cuts the wait short.
     */
    private List<Server> pingServers(List<Server> servers) {
        final int maxPings = 10;
        for (int i = 0; i < Math.min(servers.size(), maxPings); i++) {
            servers.get(i).ping();
        }

        try {
            long startTime = SystemClock.uptimeMillis();
            while ((SystemClock.uptimeMillis() - startTime) < 5000) {
                Thread.sleep(100);
                boolean done = true;
                for (int i = 0; i < Math.min(servers.size(), maxPings); i++) {
                    if (servers.get(i).hasSocket()) {
                        done = false;
                    }
                }

                if (done) {
                    break;
                }
            }
        } catch (InterruptedException e) {
        }

        for (int i = 0; i < Math.min(servers.size(), maxPings); i++) {
            servers.get(i).closeSocket();
        }

        Collections.sort(servers, new ServerRankComparator());
        return servers;
    }

    /**
     * Asynchronous: the listeners handle the response, and run() waits on the monitor of
     * requestQueue right after calling this. The nocache UUID makes every request URL distinct.
     */
    private void fetchServerList() {
        String url = "https://beta.speedtest.net/api/js/servers?nocache=" + UUID.randomUUID().toString();
        StringRequest request = new StringRequest(Method.GET, url, new ServerListResponseListener(this), new ServerListErrorListener(this));
        requestQueue.add(request);
    }

    /**
     * Recomputes the interim download rate and sets the target thread count to Mbps / 6, rounded
     * and capped at maxDownloadThreads. It starts only the threads above the current count, so it
     * never removes threads. Example: 50 Mbps gives round(8.33) = 8 threads; 90 Mbps gives 15,
     * capped to 10. The initial -1 Mbps rounds to 0, so no thread is added.
     */
    private void rampDownloadThreads(Server server) {
        server.computeDownloadSpeed(false);
        // This placeholder task never runs. Its startTime is the current offset into the phase and
        // its elapsed is 0, so startDownloadSegment, which adds the two, would place a chained
        // segment at that offset.
        DownloadTask task = new DownloadTask("", context);
        task.startTime = SystemClock.uptimeMillis() - server.downloadStartTime;
        task.elapsed = 0;

        long newThreadCount = Math.min(maxDownloadThreads, Math.round(server.downloadMbps / 6));
        newThreadCount -= server.downloadThreadCount;
        for (int i = 0; i < newThreadCount; i++) {
            Logger.log("SpeedTester", "Ramping 1 Download Thread");
            server.downloadThreadCount++;
            new RampedDownloadThread(this, server, task).start();
        }
    }

    /**
     * Under the lock it ignores calls after the test has ended or the upload is over. The upload
     * ends when uploadDeadline has passed, the total budget is spent, or uploadBytes exceeds 2.5
     * GB. uploadBytes is refreshed only by computeUploadSpeed. Otherwise the next segment starts
     * outside the lock, chained after this task and with the same payload size.
     */
    final void onUploadSegmentDone(final Server server, final long payloadSize, UploadTask task) {
        synchronized (this) {
            if (completionCallback == null || server.uploadFinished) {
                return;
            }

            if (SystemClock.uptimeMillis() > server.uploadDeadline || isTimeUp() || server.uploadBytes > 2500000000L) {
                server.uploadFinished = true;
                // Moving the deadline to now makes startUploadSegment see less than 1 s left, so
                // the other upload chains stop.
                server.uploadDeadline = SystemClock.uptimeMillis();
                finishTest(server);
                return;
            }
        }

        startUploadSegment(server, payloadSize, task);
    }

    final void onDownloadSegmentDone(final Server server, DownloadTask task) {
        boolean downloadOver;
        synchronized (this) {
            if (serverCallback == null || server.downloadFinished) {
                return;
            }

            // The decision and the flag are both taken under the lock, so only one caller reaches
            // the upload phase path.
            downloadOver = SystemClock.uptimeMillis() > server.downloadDeadline || isTimeUp() || server.downloadBytes > 2500000000L;
            // On the upload path, later calls see downloadFinished set and return. downloadBytes
            // is current only as of the last computeDownloadSpeed, which the ramp loop calls.
            server.downloadFinished = downloadOver;
        }

        if (downloadOver) {
            // Moving the deadline to now gives startDownloadSegment a negative timeout, so the
            // remaining download chains stop.
            server.downloadDeadline = SystemClock.uptimeMillis();
            // Runs the whole upload phase on the caller's thread and blocks it until the upload
            // phase ends.
            runUploadPhase(server);
            return;
        }

        startDownloadSegment(server, task);
    }

    /**
     * Mirrors rampDownloadThreads. The count rises by the positive difference in one step before
     * the threads start. A zero or negative difference starts nothing. Example: 30 Mbps gives
     * round(5.0) = 5; with 8 threads already running, none is added.
     */
    private void rampUploadThreads(final Server server) {
        server.computeUploadSpeed(false);
        long newThreadCount = Math.min(maxUploadThreads, Math.round(server.uploadMbps / 6));
        long threadDelta = newThreadCount - server.uploadThreadCount;
        if (threadDelta > 0) {
            server.uploadThreadCount += threadDelta;
        }
        final UploadTask task = new UploadTask("", 0, context);
        task.startTime = SystemClock.uptimeMillis() - server.uploadStartTime;
        task.elapsed = 0;
        for (int i = 0; i < threadDelta; i++) {
            Logger.log("SpeedTester", "Ramping 1 Upload Thread");
            new RampedUploadThread(this, server, task).start();
        }
    }

    /**
     * A startTime of 0 means the test has not started, which is never treated as time up. Example:
     * started at 100000 ms with a 20000 ms budget, it returns true from 120001 ms on.
     */
    private boolean isTimeUp() {
        if (startTime == 0) {
            return false;
        }

        return (SystemClock.uptimeMillis() - startTime) > testDuration;
    }

    /**
     * Posted on handler one second after ranking and removed in finishTest.
     */
    Runnable progressReporter = new ResultReporter(this);

    /**
     * Posts a single delayed run, 1000 ms from now, on handler's thread.
     */
    private void scheduleProgressUpdates() {
        handler.postDelayed(progressReporter, 1000);
    }

    /**
     * Blocks the calling thread for the whole download phase. The window is half of the remaining
     * budget, capped at 11 s. Example: a 30000 ms budget with 2000 ms used leaves 28000 ms; half
     * is 14000, so the cap of 11000 applies. A 10000 ms budget with 1000 ms used gives 4500 ms.
     */
    private void runDownloadPhase(final Server server) {
        if (serverCallback == null) {
            return;
        }

        long now = SystemClock.uptimeMillis();
        long timeLeft = testDuration - ((now - startTime));
        long downloadTime = timeLeft / 2;
        downloadTime = Math.min(downloadTime, 11000);

        server.downloadStartTime = now;
        server.downloadDeadline = server.downloadStartTime + downloadTime;
        // Each initial thread is counted before it starts, so rampDownloadThreads subtracts it
        // from its target.
        for (int i = 0; i < downloadThreads; i++) {
            server.downloadThreadCount++;
            new InitialDownloadThread(this, server).start();
        }

        try {
            Thread.sleep(250);
        } catch (InterruptedException e) {
        }

        // For the first five seconds (or until the deadline), the thread count is revisited every
        // 250 ms (19 ramps after the initial wait).
        for (float progress = .25f; progress < 5 && SystemClock.uptimeMillis() < server.downloadDeadline; progress += .25) {
            try {
                Thread.sleep(250);
                rampDownloadThreads(server);
            } catch (InterruptedException e) {
            }
        }

        // After ramp-up, the thread sleeps until the deadline has passed and then forces the end
        // check, whatever the length of the phase: segments end before the deadline.
        try {
            // The extra millisecond puts uptimeMillis strictly past the deadline, so the end
            // check's "greater than deadline" test is true unless another thread already finished
            // the phase.
            Thread.sleep(Math.max(0, server.downloadDeadline - SystemClock.uptimeMillis()) + 1);
            Logger.log("SpeedTester", "Killing download... " + (server.downloadDeadline - SystemClock.uptimeMillis()));
            onDownloadSegmentDone(server, null);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Static, so they are shared by all instances and set by the latest constructor.
     */
    private static int downloadThreads;
    private static int maxDownloadThreads;
    private static int uploadThreads;
    private static int maxUploadThreads;

    /**
     * Blocks the calling thread, which is the thread that ended the download phase. The upload
     * window is all of the remaining budget, capped at 11 s. Example: 30000 ms total with 14000 ms
     * used leaves 16000, capped to 11000. If the budget is already spent, the deadline lies in the
     * past: the ramp loop is skipped, the sleep lasts 1 ms and the end check finishes the test.
     */
    private void runUploadPhase(final Server server) {
        if (serverCallback == null) {
            return;
        }

        long now = SystemClock.uptimeMillis();
        long timeLeft = testDuration - ((now - startTime));
        long uploadTime = Math.min(timeLeft, 11000);

        server.uploadStartTime = now;
        server.uploadDeadline = server.uploadStartTime + uploadTime;
        for (int i = 0; i < uploadThreads; i++) {
            server.uploadThreadCount++;
            new InitialUploadThread(this, server).start();
        }

        try {
            Thread.sleep(250);
        } catch (InterruptedException e) {
        }

        for (float progress = .25f; progress < 5 && SystemClock.uptimeMillis() < server.uploadDeadline; progress += .25) {
            try {
                Thread.sleep(250);
                rampUploadThreads(server);
            } catch (InterruptedException e) {
            }
        }

        try {
            Thread.sleep(Math.max(0, server.uploadDeadline - SystemClock.uptimeMillis()) + 1);
            // The forced end check after the deadline. The payload size and the null task matter
            // only if the upload has not ended, and past the deadline it has.
            onUploadSegmentDone(server, 100000, null);
        } catch (InterruptedException e) {
        }
    }

    /**
     * startTime is set only on the first call, so the recursive retries share one budget. Once the
     * budget is spent, finishTest(null) signals completion without a result.
     */
    @Override
    public void run() {
        if (startTime == 0) {
            startTime = SystemClock.uptimeMillis();
        }

        if (isTimeUp()) {
            finishTest(null);
            return;
        }

        // use the given servers, otherwise fetch the server list
        if (initialServers.size() > 0) {
            servers = initialServers;
        }
        else {
            try {
                // The same add-then-wait pattern as in httpPingServers. servers is read after the
                // wait. If it is still null or empty, the method sleeps 1 s and retries.
                synchronized (requestQueue) {
                    fetchServerList();
                    requestQueue.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (servers == null || servers.size() == 0) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                run();
                return;
            }
        }


        Log.d("SPEED_TEST", "List before getting best server: " + servers.toString() );
        // Both ranking methods sort servers in place and return it, so index 0 becomes the server
        // to test.
        servers = useHttpPing ? httpPingServers(servers) : pingServers(servers);
        Log.d("SPEED_TEST", "List after getting best server: " + servers.toString() );
        Log.d("SPEED_TEST", "Selected host is: " + servers.get(0).host);

        if (servers.size() > 0) {
            // Progress posts are scheduled before the blocking download phase, so the first one
            // fires about 1 s into the transfer.
            scheduleProgressUpdates();
            runDownloadPhase(servers.get(0));
        }
        else {
        // everything failed, try again
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            run();
        }
    }

    /**
     * When true, servers are ranked with Volley HTTP pings. When false, they are ranked with
     * WebSocket ping exchanges.
     */
    private boolean useHttpPing = false;

    /**
     * Holds one server's identity, ping samples, timing and results for each phase, and the
     * segment tasks. All transfer threads of a test share the same instance. downloadMbps and
     * uploadMbps stay -1 until a speed has been computed.
     */
    public static class Server {
        public String name;
        public String host;
        /**
         * Server timestamps collected from PONG replies. The differences between consecutive
         * values are the ping samples. It becomes null after a HELLO that contains " 2.4 ".
         */
        List<Long> pingTimes;
        public double downloadMbps;
        public double uploadMbps;
        OkHttpClient httpClient;
        WebSocket webSocket;
        /**
         * Vectors, per the constructor, so many task threads can append while SpeedCalculator
         * reads by index.
         */
        List<TransferTask> downloadTasks;
        List<TransferTask> uploadTasks;
        List<Double> uploadSegments;
        List<Double> downloadSegments;

        List<Double> downloadRawSegments;
        List<Double> uploadRawSegments;
        long downloadStartTime;
        long uploadStartTime;
        long downloadDeadline;

        /**
         * A ping of -1 means unset and maps to Integer.MAX_VALUE, which is larger than any
         * measured value.
         */
        public long getPing() {
            return ping == -1 ? Integer.MAX_VALUE : ping;
        }
        long ping = -1;

        long downloadBytes;
        long uploadBytes;

        public void setPing(long ping) {
            this.ping = ping;
        }

        boolean downloadFinished;
        long uploadDeadline;
        boolean uploadFinished;
        int uploadThreadCount;
        int downloadThreadCount;
        int retries;

        public Server() {
            pingTimes = new ArrayList<Long>();
            downloadTasks = new Vector<TransferTask>();
            uploadTasks = new Vector<TransferTask>();
            downloadThreadCount = 0;
            uploadThreadCount = 0;
            retries = 0;
            downloadMbps = -1.0;
            uploadMbps = -1.0;
            uploadSegments = new ArrayList<Double>();
            downloadSegments = new ArrayList<Double>();
            downloadRawSegments = new ArrayList<Double>();
            uploadRawSegments = new ArrayList<Double>();
            ping = -1;
        }

        /**
         * Returns the mean difference between consecutive server timestamps. Example: [1000, 1030,
         * 1070] gives differences 30 and 40, so 70 / 2 = 35. A null list or one with fewer than
         * two entries gives Integer.MAX_VALUE.
         */
        synchronized long averagePing() {
            if (pingTimes == null || pingTimes.size() <= 1) {
                return Integer.MAX_VALUE;
            }

            long length = pingTimes.size();
            long totalDelta = 0;
            for (int i = 1; i < length; i++) {
                totalDelta += pingTimes.get(i) - pingTimes.get(i - 1);
            }

            return totalDelta / (length - 1);
        }

        /**
         * A PONG with a timestamp appends it and echoes the same token back as PING until six
         * timestamps (five differences) are held; then the socket is cancelled. A HELLO containing
         * " 2.4 " discards the list and cancels. Any other HELLO sends "PING " to start the
         * exchange. Any other message, or a PONG after the list was discarded, cancels the socket.
         */
        void handlePongMessage(String message) {
            if (message.contains("PONG") && pingTimes != null) {
                String[] parts = message.split(" ");
                long serverTime = Long.parseLong(parts[1].trim());
                pingTimes.add(serverTime);
                if (pingTimes.size() < 6) {
                    if (webSocket != null) {
                        webSocket.send("PING " + parts[1]);
                    }
                    return;
                }
            } else if (message.contains("HELLO")) {
                if (message.contains(" 2.4 ")) {
                    pingTimes.clear();
                    pingTimes = null;
                } else {
                    if (webSocket != null) {
                        webSocket.send("PING ");
                    }
                    return;
                }
            }

            if (webSocket != null)
                webSocket.cancel();
        }

        /**
         * Uses deadline minus start as the window for interim results. The result's lists and byte
         * total replace the previous ones. In final mode, computeSpeed ignores this window and
         * uses the latest task end.
         */
        void computeDownloadSpeed(boolean done) {
            SpeedCalculator result = SpeedCalculator.computeSpeed(this.downloadTasks, this.downloadDeadline - this.downloadStartTime, done);
            downloadMbps = result.finalSpeed;
            downloadSegments = result.smoothedSpeeds;
            downloadRawSegments = result.speeds;
            downloadBytes = result.totalBytes;
        }

        void computeUploadSpeed(boolean done) {
            SpeedCalculator result = SpeedCalculator.computeSpeed(this.uploadTasks, this.uploadDeadline - this.uploadStartTime, done);
            uploadMbps = result.finalSpeed;
            uploadSegments = result.smoothedSpeeds;
            uploadRawSegments = result.speeds;
            uploadBytes = result.totalBytes;
        }

        /**
         * The smallest difference between consecutive timestamps. Example: [1000, 1030, 1070]
         * gives 30. The same fallback as averagePing applies.
         */
        synchronized long minPing() {
            if (pingTimes == null || pingTimes.size() <= 1) {
                return Integer.MAX_VALUE;
            }

            long ret = Integer.MAX_VALUE;
            long length = pingTimes.size();
            for (int i = 1; i < length; i++) {
                ret = Math.min(ret, pingTimes.get(i) - pingTimes.get(i - 1));
            }

            return ret;
        }

        /**
         * httpClient is set in connect and cleared in onClosing and onFailure. pingServers polls
         * this method to tell when a ping exchange has ended.
         */
        boolean hasSocket() {
            return httpClient != null;
        }

        /**
         * webSocket is set only once onOpen runs, so before that nothing is cancelled.
         */
        void closeSocket() {
            if (webSocket != null) {
                webSocket.cancel();
            }
        }

        /**
         * Each call builds a new client and listener, so repeated calls open separate connections.
         */
        void ping() {
            new PingSocketListener().connect();
        }

        private final class PingSocketListener extends WebSocketListener {

            public void connect() {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                // No timeout (0). The dispatcher's executor is shut down right after enqueueing,
                // so no further calls are queued on this client.
                builder.readTimeout(0, TimeUnit.MILLISECONDS);
                OkHttpClient client = builder.build();
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url("ws://" + host + "/ws");
                Request request = requestBuilder.build();
                client.newWebSocket(request, this);
                client.dispatcher().executorService().shutdown();
                // The client is stored after the connection is enqueued. From then on hasSocket
                // reports true until a close or failure callback clears it.
                httpClient = client;
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                Log.d("SPEED_TEST", "onMessage called " + text);
                handlePongMessage(text);
            }

            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                Log.d("SPEED_TEST", "onOpen called");
                Server.this.webSocket = webSocket;
                webSocket.send("HI");
            }

            /**
             * Clearing both fields makes hasSocket false, which lets pingServers stop waiting for
             * this server.
             */
            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.cancel();
                Server.this.webSocket = null;
                httpClient = null;
                Log.d("SPEED_TEST", "onClosing " + reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable error, Response response) {
                Log.d("SPEED_TEST", "onFailure called");
                webSocket.cancel();
                Server.this.webSocket = null;
                httpClient = null;
            }

            /**
             * Decodes the binary frame as UTF-8 and handles it while holding the Server lock, the
             * same lock that averagePing and minPing use. Text frames go through handlePongMessage
             * without the lock.
             */
            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                Log.d("SPEED_TEST", "onMessage byte called " + bytes.toString());
                synchronized (Server.this) {
                     String message = new String(bytes.toByteArray(), Charset.forName("UTF-8"));
                         handlePongMessage(message);
                }
            }
        }

        /**
         * ping is the averagePing value, Integer.MAX_VALUE when fewer than two timestamps exist.
         * down and up are -1 if never computed. The four segment lists are copied element by
         * element into new JSONArrays.
         */
        public JSONObject toJson() throws JSONException {
            JSONObject ret = new JSONObject();
            ret.put("ping", averagePing());
            ret.put("down", downloadMbps);
            ret.put("up", uploadMbps);
            ret.put("server", host);
            JSONArray downloadSegmentsCpy = new JSONArray();
            JSONArray uploadSegmentsCpy = new JSONArray();
            JSONArray downloadRawSegmentsCpy = new JSONArray();
            JSONArray uploadRawSegmentsCpy = new JSONArray();
            for (Double d:this.downloadSegments) {
                downloadSegmentsCpy.put(d);
            }
            for (Double d:this.uploadSegments) {
                uploadSegmentsCpy.put(d);
            }
            for (Double d:this.downloadRawSegments) {
                downloadRawSegmentsCpy.put(d);
            }
            for (Double d:this.uploadRawSegments) {
                uploadRawSegmentsCpy.put(d);
            }
            ret.put("downloadSegments", downloadSegmentsCpy);
            ret.put("uploadSegments", uploadSegmentsCpy);
            ret.put("downloadRawSegments", downloadRawSegmentsCpy);
            ret.put("uploadRawSegments", uploadRawSegmentsCpy);
            return ret;
        }

        @Override
        public String toString() {
            // Example: "host, 35ms, 48.2mbps down / 9.7mbps up". An unmeasured server shows
            // 2147483647ms and -1.0 rates.
            return host + ", " + averagePing() + "ms, " + downloadMbps +"mbps down / " + uploadMbps + "mbps up";
        }

    }

    /**
     * A transfer thread placed on the phase timeline: startTime is its offset from the phase start
     * in milliseconds and elapsed is its duration. bytesAt(time) reports the bytes moved by a
     * given offset, so SpeedCalculator can add up all tasks at the same sample points.
     */
    abstract static class TransferTask extends Thread {
        long startTime;
        long elapsed;

        abstract long bytesAt(long time);
    }

    public static class UploadTask extends TransferTask {
        private String url;
        long payloadSize;
        /**
         * Copied from the server's averagePing when startUploadSegment creates the task.
         */
        long ping;

        public UploadTask(String url, long payloadSize, Context context) {
            this.url = url;
            this.payloadSize = payloadSize;
            this.context = context;
        }

        /**
         * Counts nothing while the upload runs or after it failed (elapsed 0). After that it
         * interpolates linearly over the duration. Example: a 100000-byte payload that starts at
         * 2000 and takes 1000 ms gives 25000 bytes at time 2250, and the full 100000 from 3000 on.
         */
        @Override
        long bytesAt(long time) {
            if (elapsed == 0) {
                return 0;
            }

            if (time < startTime) {
                return 0;
            }

            if (time >= startTime + elapsed) {
                return payloadSize;
            }

            return (long)(payloadSize * ((double)(time - startTime) / (double)elapsed));
        }

        private long requestStartTime;
        private long endTime;
        private final Context context;

        private GarnoLixCallback<UploadTask> callback;

        /**
         * Stores the callback, then starts this thread. The callback is invoked from this thread
         * at the end of run().
         */
        public void execute(GarnoLixCallback<UploadTask> callback) {
            this.callback = callback;
            start();
        }

        /**
         * Writes a raw HTTP/1.1 POST with a Content-Length header, streams the body from a
         * zero-filled 8 KB buffer and reads one reply chunk. elapsed is set only if that read
         * returns data, so an upload that fails counts zero bytes. The callback runs whether or
         * not an IOException occurred.
         */
        @Override
        public void run() {
            Socket socket = null;

            int toRead = 8192;
            int read = 0;
            try {
                URL url = new URL(this.url);
                int port = url.getPort();
                if (port == -1) {
                    port = 80;
                }
                requestStartTime = SystemClock.uptimeMillis();
                InetAddress serverAddr = resolveIpv4Address(url.getHost());

                long connectStart = SystemClock.uptimeMillis();
                socket = createBoundSocket(context);
                SocketAddress socketAddress = new InetSocketAddress(serverAddr, port);
                socket.connect(socketAddress);

                while (SystemClock.uptimeMillis() - connectStart < 10000 && !socket.isConnected()) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }


                String headers = "";
                headers += "POST " + url.getPath() + " HTTP/1.1\r\n";
                // The port appears in the Host header only when it is not 80.
                headers += "Host: " + url.getHost() + ((port != 80) ? ":" + port : "") + "\r\n";
                headers += "Connection: close\r\n";
                headers += "User-Agent: Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12_5) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/59.0.3071.104 Safari/537.36\r\n";
                headers += "Content-Length: " + payloadSize + "\r\n";
                headers += "\r\n";

                OutputStream out = socket.getOutputStream();
                out.write(headers.getBytes());
                long bytesRemaining = this.payloadSize;
                byte[] buffer = new byte[8192];
                InputStream inputStream = socket.getInputStream();

                while (bytesRemaining > 0 && socket.isConnected()) {
                    // A reply that arrives before the whole body is sent stops the sending.
                    if (inputStream.available() > 0) {
                        break;
                    }

                    // Example: a 100000-byte payload goes out as 12 full 8192-byte writes (98304
                    // bytes) and one final write of 1696 bytes.
                    int bytesForThisSend = (int)Math.min(bytesRemaining, buffer.length);
                    bytesRemaining -= bytesForThisSend;
                    out.write(buffer, 0, bytesForThisSend);
                }

                out.flush();

                byte[] reply = new byte[toRead];
                // read blocks until at least one byte arrives, the stream ends (-1) or an error is
                // thrown. Only a positive count marks the upload as successful.
                read = inputStream.read(reply);

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (socket != null && !socket.isClosed()) {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            this.endTime = SystemClock.uptimeMillis();
            if (read > 0) {
                // The duration counts from requestStartTime, so DNS lookup and connection time are
                // included in the upload rate.
                this.elapsed = this.endTime - this.requestStartTime;
            }

            Logger.log("SpeedTester", "Upload task done: Start " + this.startTime + ", End: " + (this.startTime + this.elapsed) + ", Elapsed: " + this.elapsed + ", Bytes: " + this.payloadSize + " Average: " + (double)this.payloadSize / (double)this.elapsed * 8.0 / 1000.0 + "mbps");
            this.callback.onResponse(this);
        }
    }


    /**
     * Streams a GET response and counts its bytes. progressSampler is started at the first byte
     * and interrupted when the transfer ends. samples hold (time, cumulative bytes) points that
     * bytesAt interpolates.
     */
    static class DownloadTask extends TransferTask {
        private String url;
        /**
         * Limit in milliseconds, measured from the connection start. The default is 10000 and
         * startDownloadSegment overrides it.
         */
        long timeoutMs;
        /**
         * bytesAt stops at the first sample later than the queried time, so the points must be in
         * ascending time order and on the same timeline as startTime.
         */
        List<Pair<Long, Long>> samples = new ArrayList<Pair<Long, Long>>();
        long bytes;
        /**
         * 0 until data arrives. elapsed is measured from this time, which leaves connection setup
         * out of the download rate.
         */
        long firstByteTime;
        private long endTime;

        private GarnoLixCallback<DownloadTask> callback;

        private final BackgroundTask progressSampler = new SampleLoop(this);

        DownloadTask(String url, Context context) {
            this.url = url;
            this.timeoutMs = 10000;
            this.context = context;
        }

        /**
         * Returns 0 before startTime. Once the task has ended it returns all of its bytes. While
         * it runs, it interpolates between the samples that bracket the time, starting from
         * (startTime, 0). Example: startTime 1000 with samples (1200, 50000) and (1400, 150000)
         * gives 100000 bytes at time 1300. Past the last sample it returns that sample's count.
         */
        @Override
        long bytesAt(long time) {
            if (time < startTime) {
                return 0;
            }

            if (elapsed != 0 && time >= startTime + elapsed) {
                return bytes;
            }

            long lastSampleTime = startTime;
            long lastSample = 0;
            int size = samples.size();
            for (int i = 0; i < size; i++) {
                Pair<Long, Long> pair = samples.get(i);
                long sampleTime = pair.first;
                long sample = pair.second;

                if (sampleTime == time) {
                    return sample;
                }

                if (sampleTime > time) {
                    double scaleFactor = (double) (time - lastSampleTime) / (sampleTime - lastSampleTime);
                    return (long)(lastSample + (scaleFactor * (sample - lastSample)));
                }

                lastSampleTime = sampleTime;
                lastSample = sample;
            }

            return lastSample;
        }

        private final Context context;

        public void execute(GarnoLixCallback<DownloadTask> callback) {
            this.callback = callback;
            start();
        }

        /**
         * A URL that cannot be parsed, such as the empty one on ramp placeholders, gets an
         * immediate callback with null. Otherwise the method reads until the stream ends,
         * timeoutMs passes since the connection start, or 10 s pass without data, checking these
         * limits only between reads. The callback then receives this task.
         */
        @Override
        public void run() {
            long connectStart = SystemClock.uptimeMillis();
            Socket socket = null;

            URL url;
            try {
                url = new URL(this.url);
            } catch (MalformedURLException e) {
                this.callback.onResponse(null);
                return;
            }

            try {
                int port = url.getPort();
                if (port == -1) {
                    port = 80;
                }
                InetAddress serverAddr = resolveIpv4Address(url.getHost());

                socket = createBoundSocket(context);
                SocketAddress socketAddress = new InetSocketAddress(serverAddr, port);
                socket.connect(socketAddress);

                while (SystemClock.uptimeMillis() - connectStart < 10000 && !socket.isConnected()) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                String headers = "";
                headers += "GET " + url.getPath() + " HTTP/1.1\r\n";
                headers += "Host: " + url.getHost() + ((port != 80) ? ":" + port : "") + "\r\n";
                headers += "Connection: close\r\n";
                headers += "User-Agent: Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12_5) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/59.0.3071.104 Safari/537.36\r\n";
                headers += "Accept: */*\r\n";
                headers += "\r\n";

                OutputStream out = socket.getOutputStream();
                out.write(headers.getBytes());
                long lastReadTime = SystemClock.uptimeMillis();

                InputStream inputStream = socket.getInputStream();

                byte[] buffer = new byte[8192];

                int bytesRead;
                while (socket.isConnected() && ((SystemClock.uptimeMillis() - connectStart) < timeoutMs) &&
                        (SystemClock.uptimeMillis() - lastReadTime) < 10000) {
                    // -1 marks the end of the stream and breaks the loop. Every read that returns
                    // data updates lastReadTime for the 10 s idle limit.
                    if ((bytesRead = inputStream.read(buffer)) != -1) {
                        if (bytesRead > 0) {
                            if (this.firstByteTime == 0) {
                                this.firstByteTime = SystemClock.uptimeMillis();
                                this.progressSampler.start();
                            }
                            this.bytes += bytesRead;
                            lastReadTime = SystemClock.uptimeMillis();
                        }
                        continue;
                    }
                    break;
                }

                this.endTime = SystemClock.uptimeMillis();
                if (this.firstByteTime != 0) {
                    // If no data ever arrived, elapsed stays 0, and bytesAt then relies on
                    // samples, which stay empty without a sampler, so it returns 0.
                    this.elapsed = this.endTime - this.firstByteTime;
                }

                try {
                    progressSampler.interrupt();
                }
                catch (Exception e) {}
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (socket != null && !socket.isClosed()) {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            try {
                // Repeats the interrupt so the sampler also stops on the IOException path, which
                // skips the first interrupt.
                progressSampler.interrupt();
            }
            catch (Exception e) {}

            Logger.log("SpeedTester", "Download task done: Timeout: " + this.timeoutMs + ",  Start " + this.startTime + ", End: " + (this.startTime + this.elapsed) + ", Elapsed: " + this.elapsed + ", Bytes: " + this.bytes + " Average: " + (double)this.bytes / (double)this.elapsed * 8.0 / 1000.0 + "mbps");
            this.callback.onResponse(this);
        }
    }

    /**
     * Turns overlapping segment tasks into throughput figures. It samples the summed bytesAt of
     * all tasks at equal steps, converts each step's byte difference to Mbps and blends the
     * running average toward a steady-state estimate. The lists hold values per step: raw speeds,
     * smoothed speeds, speeds sorted fastest first, and the sample times.
     */
    static class SpeedCalculator {
        List<Double> speeds = new ArrayList<Double>();
        List<Double> smoothedSpeeds = new ArrayList<Double>();
        List<Double> sortedSpeeds = new ArrayList<Double>();
        List<Long> times = new ArrayList<Long>();
        long totalBytes = 0;
        double finalSpeed;

        /**
         * In final mode, elapsed becomes the latest task end on the timeline, and is at least 1.
         */
        static SpeedCalculator computeSpeed(List<TransferTask> tasks, long elapsed, boolean done) {
            long end = 1;
            SpeedCalculator ret = new SpeedCalculator();
            int taskCount = tasks.size();
            double totalSpeed = 0.0;

            if (done) {
                for (int i = 0; i < taskCount; ++i) {
                    TransferTask task = tasks.get(i);
                    end = Math.max(end, task.startTime + task.elapsed);
                }

                elapsed = end;
            }

            // Example: elapsed 2200 gives a step of 100, with samples at 100 … 2300, 23 in all.
            // Below 22 ms the step is 0 and an empty result comes back, with finalSpeed 0.0 and
            // totalBytes 0.
            long quantum = elapsed / 22;
            if (quantum == 0) {
                return ret;
            }

            double minSpeed = 10000000;
            double lastSpeed = 0.0;
            int zeroStreak = 0;
            long sum = 0;

            for (long i = 0; i <= elapsed; ) {
                i += quantum;
                double ratio = (double) i / elapsed;

                long newSum = 0;
                for (int k = 0; k < taskCount; ++k) {
                    newSum += tasks.get(k).bytesAt(i);
                }

                // Bytes per millisecond × 8 / 1000 gives Mbps. Example: 125000 new bytes in a 100
                // ms step → 1250 × 8 / 1000 = 10 Mbps.
                double speed = (double)(newSum - sum) / quantum * 8 / 1000;
                totalSpeed += speed;
                ret.totalBytes = newSum;

                ret.times.add(i);
                ret.speeds.add(speed);
                ret.sortedSpeeds.add(speed);
                // Keeps sortedSpeeds ordered fastest first after every addition, as
                // steadyStateSpeed expects.
                Collections.sort(ret.sortedSpeeds);
                Collections.reverse(ret.sortedSpeeds);

                double averageSpeed = totalSpeed / (ret.speeds.size() * 1.0);
                double midSpeedTmp = ret.steadyStateSpeed();
                double computedSpeed = averageSpeed;
                // if steady state speed is bigger, we are probably saturating the connection
                if (midSpeedTmp != -1 && midSpeedTmp > averageSpeed) {
                    // ratio starts at 0 and becomes 1 by the time we get to the end
                    computedSpeed = ratio * midSpeedTmp + (1 - ratio) * averageSpeed;
                }

                // Example: halfway through (ratio 0.5), with an average of 40 and a steady state
                // of 60, the smoothed value is 50.
                ret.smoothedSpeeds.add(computedSpeed);
                if (done) {
                    Logger.log("GKGKGK", "Segment: " + i + ", Bytes: " + newSum + ", Speed: " + speed + ", Average: " + averageSpeed + ", MST: " + midSpeedTmp + ", Final:" + computedSpeed);
                }
                sum = newSum;

                boolean lastSegmentWasZero = speed == 0.0;
                if (lastSegmentWasZero) {
                    ++zeroStreak;
                    continue;
                }

                // keep track of the lowest speed and the last non-zero one
                if (speed < minSpeed) {
                    // When the last non-zero step is the slowest so far, or ties it, lastSpeed
                    // ends up equal to minSpeed, and the check after the loop relies on that.
                    minSpeed = speed;
                    lastSpeed = minSpeed;
                } else {
                    lastSpeed = speed;
                }

                zeroStreak = 0;
            }

            // Trailing zero-speed steps are removed from all four lists. The last entries of
            // sortedSpeeds are the smallest values, which are those zeros.
            for (int i = 0; i < zeroStreak; i++) {
                ret.speeds.remove(ret.speeds.size() - 1);
                ret.times.remove(ret.times.size() - 1);
                ret.smoothedSpeeds.remove(ret.smoothedSpeeds.size() - 1);
                ret.sortedSpeeds.remove(ret.sortedSpeeds.size() - 1);
            }
            // drop the last segment if it was the slowest one
            if (lastSpeed == minSpeed && ret.speeds.size() > 10) {
                // Only speeds and sortedSpeeds lose this entry, and only when more than ten steps
                // remain.
                ret.speeds.remove(ret.speeds.size() - 1);
                ret.sortedSpeeds.remove(ret.sortedSpeeds.size() - 1);
            }

            double computedSpeed = totalSpeed / (ret.speeds.size() * 1.0);
            double steadyStateSpeed = ret.steadyStateSpeed();
            // The share of the window covered by the last kept sample. Final mode forces it to 1,
            // so the steady-state speed wins whenever it is higher than the average.
            double progressBias = ret.times.size() > 0 ? (double) ret.times.get(ret.times.size() - 1) / elapsed : 0;
            if (done) {
                progressBias = 1.0;
            }
            // Example: an average of 40, a steady state of 60 and a bias of 0.8 give 0.8 × 60 +
            // 0.2 × 40 = 56 Mbps. A steady state of -1 or one at or below the average leaves the
            // average.
            ret.finalSpeed = steadyStateSpeed != -1 && steadyStateSpeed > computedSpeed ? progressBias * steadyStateSpeed + (1 - progressBias) * computedSpeed : computedSpeed;
            return ret;
        }

        /**
         * Averages the sorted speeds from index 2 up to, but not including, ceil((n - 2) × 0.75),
         * which skips the two fastest steps and the slow tail. Example: n = 10 gives indexes 2 to
         * 5. With fewer than four steps it returns -1. With exactly four the range is empty, and 0
         * / 0 gives NaN, which fails every greater-than test in computeSpeed.
         */
        double steadyStateSpeed() {
            if (sortedSpeeds.size() < 4) {
                return -1.0;
            }

            int maxIndex = (int)Math.ceil((sortedSpeeds.size() - 2) * .75);
            double ret = 0.0;
            double counter = 0.0;
            for (int i = 2; i < maxIndex; i++) {
                ret += sortedSpeeds.get(i);
                ++counter;
            }

            ret /= counter;
            return ret;
        }
    }

}
