package com.garnolix.networkanalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

import com.garnolix.stubs.GarnoLixService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiManager;

import java.util.Collections;

/**
 * Drives MainActivity's analysis against a local GarnoLixService that is started before each test
 * and stopped after it.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalysisTest {

    private final GarnoLixService service = new GarnoLixService();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Seeds a finished first run, so the activity opens on the analysis intro slide.
     */
    @Before
    public void setUp() throws Exception {
        service.start();
        SessionStore session = new SessionStore(app);
        // Only tests that register key-1 with the service get it accepted; the last test leaves it
        // unregistered.
        session.setApiKey("key-1");
        session.setEulaAccepted(true);
        session.setClientConfig(new JSONObject());
        session.setUsername("User1001");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowWifiManager wifi = shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE));
        // One scan result; the first test expects its SSID, "Home", first in the uploaded
        // networks.
        wifi.setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance("Home", "00:11:22:33:44:55", "[WPA2-PSK]", -48, 2437)));
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007f;
        wifi.setDhcpInfo(dhcp);
    }

    @After
    public void tearDown() throws Exception {
        service.stop();
    }

    /**
     * Tests that skip this leave Wi-Fi without network info, which leads to the no-Wi-Fi dialog.
     */
    private void connectWifi() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Returns right after confirming the intro dialog; callers wait for the outcome themselves.
     */
    private MainActivity pressStart() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.analysis_intro_start).performClick();
        answer(activity, "DialogAnalysisIntro", DialogInterface.BUTTON_POSITIVE);
        return activity;
    }

    /**
     * Idling first attaches the dialog fragment so the tag lookup finds it; idling after runs the
     * click's posted work. An absent tag gives a NullPointerException.
     */
    private static void answer(MainActivity activity, String tag, int button) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startAnalysesTheWifiSavesTheResultsAndMovesOn() throws Exception {
        service.registerKey("key-1", "{}");
        connectWifi();

        MainActivity activity = pressStart();
        TestSupport.waitFor(() -> activity.pager.getCurrentItem() == activity.indexOfSlide(activity.finishedSlide));

        JSONObject results = service.received("analysis").get(0);
        assertEquals("Home", results.getJSONArray("networks").getJSONObject(0).getString("ssid"));
        assertEquals("T1001", activity.analytics.getTestId());
        assertEquals(100, ((ProgressBar) activity.analysisSlide.getView().findViewById(R.id.analysis_progress)).getProgress());
        assertFalse(activity.savingDataDialog.isAdded());
    }

    @Test
    public void resultsRefusedOnceAreSentAgainAndTheSavingDialogCloses() throws Exception {
        service.registerKey("key-1", "{}");
        // The first upload is refused. The refused attempt is not counted in received, so a retry
        // leaves exactly one entry.
        service.refuse("analysis", 1);
        connectWifi();

        MainActivity activity = pressStart();
        TestSupport.waitFor(() -> activity.pager.getCurrentItem() == activity.indexOfSlide(activity.finishedSlide));

        assertFalse(activity.savingDataDialog.isAdded());
        // A refused upload must not be treated as lost connectivity.
        assertFalse(activity.noInternetDialog.isAdded());
        assertEquals(1, service.received("analysis").size());
    }

    @Test
    public void withoutWifiTheNoWifiDialogShows() throws Exception {
        service.registerKey("key-1", "{}");

        MainActivity activity = pressStart();
        TestSupport.waitFor(() -> activity.noWifiDialog.isAdded());

        // The start button stays enabled so the user can try again once Wi-Fi is back.
        assertTrue(activity.findViewById(R.id.analysis_intro_start).isEnabled());
        assertTrue(service.received("analysis").isEmpty());
    }

    @Test
    public void locationServicesOffAskTwiceThenTheAnalysisRunsWithoutLocation() throws Exception {
        service.registerKey("key-1", "{}");
        connectWifi();
        // Location services stay off for the whole test, so the second start hits the
        // still-disabled dialog.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);

        MainActivity activity = pressStart();
        TestSupport.waitFor(() -> activity.locationDisabledDialog.isAdded());
        answer(activity, "Dialog03LocationDisabled", DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        activity.findViewById(R.id.analysis_intro_start).performClick();
        answer(activity, "DialogAnalysisIntro", DialogInterface.BUTTON_POSITIVE);
        TestSupport.waitFor(() -> activity.locationStillDisabledDialog.isAdded());
        // Declining there lets the analysis go on without location.
        answer(activity, "Dialog03LocationStillDisabled", DialogInterface.BUTTON_NEGATIVE);

        TestSupport.waitFor(() -> activity.pager.getCurrentItem() == activity.indexOfSlide(activity.finishedSlide));
        assertEquals(1, service.received("analysis").size());
    }

    /**
     * key-1 is never registered here, so the config request is refused as an invalid key.
     */
    @Test
    public void aRefusedKeyIsNotTakenForNoInternet() throws Exception {
        connectWifi();
        // A one-element array, so the anonymous handler can set the flag.
        boolean[] refused = {false};
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.analytics.requestConfig(new MainAnalysisHandler(activity) {
            @Override
            public void onErrorInvalidApiKey() {
                refused[0] = true;
                // The super call keeps the activity's own handling, which the assertions below
                // check.
                super.onErrorInvalidApiKey();
            }
        });
        TestSupport.waitFor(() -> refused[0]);

        assertFalse(activity.noInternetDialog.isAdded());
        assertEquals(activity.indexOfSlide(activity.analysisIntroSlide), activity.pager.getCurrentItem());
        assertTrue(service.received("analysis").isEmpty());
    }
}
