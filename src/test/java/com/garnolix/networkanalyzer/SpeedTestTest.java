/*
 * Runs MainActivity's analysis with a local GarnoLixService and a SpeedTestServer, checking which
 * slide each config leads to and what the speed test slide shows. setUp reports a connected Wi-Fi
 * network with empty scan results and DHCP info, grants fine location and sets the speed test
 * duration. runAnalysis registers a config, stores a returning user and confirms the analysis
 * intro dialog. Slides are compared through shown(), and the speed test is carried to its end by
 * runUntil, which advances the looper clock together with real time.
 */
package com.garnolix.networkanalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.garnolix.stubs.GarnoLixService;
import com.garnolix.stubs.SpeedTestServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class SpeedTestTest {

    /**
     * Both servers are started in setUp and stopped in tearDown in reverse order.
     */
    private final GarnoLixService service = new GarnoLixService();
    private final SpeedTestServer speedServer = new SpeedTestServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        service.start();
        speedServer.start();
        // Set before any analysis starts; runUntil gives at most 600 rounds of 50 ms, so the whole
        // test must finish within that.
        service.setSpeedtestDuration(4000);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowWifiManager wifi = shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE));
        // Empty scan results and a default DhcpInfo, so Wi-Fi lookups answer with empty values.
        wifi.setScanResults(Collections.emptyList());
        wifi.setDhcpInfo(new DhcpInfo());
    }

    @After
    public void tearDown() throws Exception {
        speedServer.stop();
        service.stop();
    }

    /** A returning user with the config stored runs the analysis from the intro slide. */
    private MainActivity runAnalysis(String config) throws Exception {
        // The config is registered for key-1 and also stored in the session, so service and app
        // hold the same flags.
        service.registerKey("key-1", config);
        SessionStore session = new SessionStore(app);
        session.setApiKey("key-1");
        session.setEulaAccepted(true);
        session.setClientConfig(new JSONObject(config));
        session.setUsername("User1001");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // After the click, idling lets the intro dialog fragment be added under the tag
        // DialogAnalysisIntro; its positive button starts the analysis.
        activity.findViewById(R.id.analysis_intro_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DialogAnalysisIntro");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return activity;
    }

    private static Fragment shown(MainActivity activity) {
        // The pager's current index picks a slide from getSlides(), so callers compare the result
        // by identity with the slide fields.
        return activity.getSlides().get(activity.pager.getCurrentItem());
    }

    /** SpeedTester's deadlines read SystemClock, which only moves as the looper idles: kept at wall-clock speed. */
    private static void runUntil(BooleanSupplier condition) throws InterruptedException {
        // Each round advances the looper clock by 50 ms and sleeps 50 ms, for up to 600 rounds,
        // which is about 30 s on both clocks.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // Checks once more after the loop, so a condition that only becomes true in the last round
        // still passes.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    private static String speeds(MainActivity activity) {
        return ((TextView) activity.speedtestSlide.getView().findViewById(R.id.speedtest_result)).getText().toString();
    }

    private void serve(String host) throws Exception {
        // One server with this host and a fixed name; the host may carry a port, as the
        // unreachable-server test shows.
        service.setSpeedtestServers(new JSONArray().put(new JSONObject().put("host", host).put("name", "Test server")));
    }

    @Test
    public void theSpeedTestMeasuresTheServerShowsTheSpeedsAndMovesOn() throws Exception {
        serve(speedServer.host());
        MainActivity activity = runAnalysis("{\"speedtestEnabled\":true}");
        // Waits until the speed test slide is showing before the clock is run forward.
        TestSupport.waitFor(() -> shown(activity) == activity.speedtestSlide);

        runUntil(() -> shown(activity) == activity.finishedSlide);

        // The whole text must match, and both figures must parse as positive numbers when the
        // server answers.
        Matcher figures = Pattern.compile("Download (.+) Mbps, upload (.+) Mbps").matcher(speeds(activity));
        assertTrue(figures.matches());
        assertTrue(Double.parseDouble(figures.group(1)) > 0);
        assertTrue(Double.parseDouble(figures.group(2)) > 0);
    }

    @Test
    public void withNoServerReachableTheSpeedsStayZeroAndTheTestEndsWithoutResult() throws Exception {
        // The port was free when bound, and the try closes the socket before the analysis starts,
        // so nothing listens there.
        try (ServerSocket closed = new ServerSocket(0)) {
            serve("127.0.0.1:" + closed.getLocalPort());
        }
        MainActivity activity = runAnalysis("{\"speedtestEnabled\":true}");
        TestSupport.waitFor(() -> shown(activity) == activity.speedtestSlide);

        // The assertion runs inside the condition, so the zero speeds must hold on every round,
        // not only at the end.
        runUntil(() -> {
            assertEquals("Download 0.0 Mbps, upload 0.0 Mbps", speeds(activity));
            return shown(activity) == activity.finishedSlide;
        });

        // The text is also checked once the finished slide is showing.
        assertEquals("Download 0.0 Mbps, upload 0.0 Mbps", speeds(activity));
    }

    @Test
    public void selfHelpShowsTheTestId() throws Exception {
        // With only selfHelpEnabled set, the analysis ends on the self-help slide.
        MainActivity activity = runAnalysis("{\"selfHelpEnabled\":true}");
        TestSupport.waitFor(() -> shown(activity) == activity.selfHelpSlide);

        assertEquals("T1001", ((TextView) activity.findViewById(R.id.self_help_test_id)).getText().toString());
    }

    @Test
    public void backOnSelfHelpStartsOverOnTheAnalysisIntroSlide() throws Exception {
        MainActivity activity = runAnalysis("{\"selfHelpEnabled\":true}");
        TestSupport.waitFor(() -> shown(activity) == activity.selfHelpSlide);

        // Back on the self-help slide raises an alert; confirming it and idling returns to the
        // intro slide.
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.analysisIntroSlide, shown(activity));
        // The start button is enabled again, so the analysis can be run a second time.
        assertTrue(activity.findViewById(R.id.analysis_intro_start).isEnabled());
    }
}
