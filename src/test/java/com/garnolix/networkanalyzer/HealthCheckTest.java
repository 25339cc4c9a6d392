/*
 * Runs the health check flow against a local GarnoLixService with simulated Wi-Fi. It covers the
 * route from the no-internet dialog through HealthCheckActivity to the complete screen, a
 * submission refused once, refusals that last long enough to show the saving-problems dialog, and
 * a missing Wi-Fi connection. Each test stores key-1 with health checks enabled both on the
 * service and in the local session. The wifi helper sets the network state and gateway, and
 * waitForNextScreen pumps the main looper until the check starts its next activity.
 */
package com.garnolix.networkanalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.ProgressBar;

import com.garnolix.stubs.GarnoLixService;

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

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HealthCheckTest {

    private final GarnoLixService service = new GarnoLixService();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startService() throws Exception {
        service.start();
        // The service and the local session hold the same health-check flag, so the stored config
        // matches what the service would return.
        service.registerKey("key-1", "{\"healthCheckEnabled\":true}");
        SessionStore settings = new SessionStore(app);
        settings.setApiKey("key-1");
        settings.setClientConfig(new JSONObject("{\"healthCheckEnabled\":true}"));
    }

    @After
    public void stopService() throws Exception {
        service.stop();
    }

    /** Wi-Fi connected, or not; the DHCP lease names the loopback address as the gateway. */
    private void wifi(boolean connected) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments give the detailed state, the Wi-Fi network type, subtype zero, available,
        // and connected only when asked for.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected));
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007f;
        // The check reads the gateway from the DHCP info, so its gateway probe reaches this
        // machine.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
    }

    /** Runs the main looper, with the clock moving, until the check hands over to the next screen. */
    private Intent waitForNextScreen(HealthCheckActivity activity) throws InterruptedException {
        TestSupport.waitFor(() -> {
            // Each poll moves the looper clock 100 ms, so delayed steps and retries in the check
            // can fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        // Cancelled once a screen has started, so the check's timeout timer does not keep running
        // after the test has what it needs.
        activity.timeoutTimer.cancel();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void healthCheckFromTheNoInternetDialogToTheCompleteScreen() throws Exception {
        wifi(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Calls the analysis handler directly to reach the state where the health-check dialog is
        // offered, without running an analysis.
        new MainAnalysisHandler(main).onErrorNoInternetConnection();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) main.healthCheckDialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the intent the dialog button started, so it can be replayed on a real
        // HealthCheckActivity.
        Intent start = shadowOf(main).getNextStartedActivity();
        assertEquals(HealthCheckActivity.class.getName(), start.getComponent().getClassName());

        HealthCheckActivity check = Robolectric.buildActivity(HealthCheckActivity.class, start).setup().get();
        Intent next = waitForNextScreen(check);

        assertEquals(HealthCheckCompleteActivity.class.getName(), next.getComponent().getClassName());
        // The third step's bar reads 100, so every step finished before the hand-over.
        assertEquals(100, ((ProgressBar) check.findViewById(R.id.analysis_progress_bar_step_3)).getProgress());
        // The first accepted submission body, as received by the service.
        JSONObject results = service.received("healthcheck").get(0);
        assertTrue(results.getJSONObject("gateway").getBoolean("reachable"));
        assertTrue(results.getJSONObject("internet").getBoolean("service"));
        // additionalConfig is sent as a JSON string, here an empty object.
        assertEquals("{}", results.getString("additionalConfig"));

        HealthCheckCompleteActivity complete = Robolectric.buildActivity(HealthCheckCompleteActivity.class, next).setup().get();
        complete.findViewById(R.id.start_over_button).performClick();
        assertTrue(complete.isFinishing());
    }

    @Test
    public void refusedSubmissionIsRetriedToDone() throws Exception {
        wifi(true);
        // One refusal, then acceptance. Only one body is received, so the refused attempt is not
        // among the received bodies, and the retry still ends on the complete screen.
        service.refuse("healthcheck", 1);
        HealthCheckActivity check = Robolectric.buildActivity(HealthCheckActivity.class).setup().get();

        Intent next = waitForNextScreen(check);

        assertEquals(HealthCheckCompleteActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, service.received("healthcheck").size());
    }

    @Test
    public void afterEightSecondsOfRefusalsSavingProblemsShowsUntilTheResultsAreStored() throws Exception {
        wifi(true);
        // Refuses every submission until the test lifts it below.
        service.refuse("healthcheck", Integer.MAX_VALUE);
        HealthCheckActivity check = Robolectric.buildActivity(HealthCheckActivity.class).setup().get();
        // The saving-data dialog shows first, while submissions are still being retried.
        TestSupport.waitFor(() -> check.savingDataDialog.isAdded());

        // The saving timer runs on the wall clock; retries go on meanwhile.
        for (int i = 0; i < 100 && !check.savingProblemsDialog.isAdded(); i++) {
            // The real sleep lets wall-clock time pass, and the loop gives up after 100 rounds,
            // about ten seconds.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Fifteen rounds, about 1.5 s, check that the problems dialog stays up and the saving
        // dialog does not come back while refusals go on.
        for (int i = 0; i < 15; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertFalse(check.savingDataDialog.isAdded());
            assertTrue(check.savingProblemsDialog.isAdded());
        }
        // Ends the refusals, so the next retry is accepted.
        service.refuse("healthcheck", 0);

        assertEquals(HealthCheckCompleteActivity.class.getName(), waitForNextScreen(check).getComponent().getClassName());
        // Exactly one accepted body, so the retries left no duplicate stored result.
        assertEquals(1, service.received("healthcheck").size());
    }

    @Test
    public void noWifiIsUnableToStart() throws Exception {
        // Wi-Fi is disconnected, so the check must refuse to start.
        wifi(false);
        HealthCheckActivity check = Robolectric.buildActivity(HealthCheckActivity.class).setup().get();

        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The alert's message must be the unable-to-start text.
        assertEquals(app.getString(R.string.self_help_unable_to_start_message), shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(check.isFinishing());
        // Closing the alert finishes the activity without any submission reaching the service.
        assertTrue(service.received("healthcheck").isEmpty());
    }
}
