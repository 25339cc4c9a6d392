/*
 * Drives remote control commands from a local GarnoLixService through the remote channel of a
 * running MainActivity. Setup stores a session with remote control enabled, an accepted EULA and a
 * username, then waits for the channel to open. Helpers send commands, pump the main looper, pick
 * up the activity the main screen starts, and search the events the app sent back. Tests cover
 * opening and replacing URLs, showing a screen with a pointer, starting a scan, running the
 * analysis fragment, dropping commands with no main screen, reconnecting after a drop, and
 * ignoring commands while in the background.
 */
package com.garnolix.networkanalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.garnolix.stubs.GarnoLixService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest {

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();
    private final GarnoLixService service = new GarnoLixService();
    /**
     * Cast to MainApplication to reach its remote-control members and foreground state.
     */
    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        service.start();
        service.registerKey("key-1", "{\"remoteControlEnabled\":true}");
        SessionStore session = new SessionStore(app);
        session.setApiKey("key-1");
        session.setEulaAccepted(true);
        session.setClientConfig(new JSONObject("{\"remoteControlEnabled\":true}"));
        session.setUsername("User1001");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The stored session skips the first-run slides, so the main screen goes straight to
        // connecting the remote channel.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.waitFor(() -> service.isOpen("channel/remote"));
    }

    @After
    public void tearDown() throws Exception {
        // The remote connection is closed through the application before the service stops.
        app.disconnectRemoteControl();
        service.stop();
    }

    private void command(String json) throws Exception {
        // The assertion fails the test at once if send reports false.
        assertTrue(service.send("channel/remote", new JSONObject(json)));
    }

    /** Runs the main looper, advancing its clock, until the condition holds. */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        TestSupport.waitFor(() -> {
            // Moves the looper clock 100 ms per poll, so posted and delayed work runs between
            // checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    private <T extends Activity> T opened(Class<T> type) throws Exception {
        // Waits until the main screen starts an activity, checks its class, then builds that
        // activity from the same intent.
        until(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private boolean sent(String event) {
        // optString gives an empty string when a message has no event field, so such messages
        // never match.
        return service.received("channel/remote").stream().anyMatch(m -> event.equals(m.optString("event")));
    }

    @Test
    public void openUrlShowsThePageAndAPushedPageReplacesIt() throws Exception {
        command("{\"command\":\"open-url\",\"url\":\"http://localhost:18089/page1\"}");
        OpenUrlActivity page = opened(OpenUrlActivity.class);
        WebView web = page.webView;
        assertEquals("http://localhost:18089/page1", shadowOf(web).getLastLoadedUrl());

        // The second URL loads in the same WebView; no new activity is opened for it.
        command("{\"command\":\"open-url\",\"url\":\"http://localhost:18089/page2\"}");
        until(() -> "http://localhost:18089/page2".equals(shadowOf(web).getLastLoadedUrl()));

        page.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        // Leaving the page also unregisters the application's remote-action-end receiver.
        assertFalse(shadowOf(app).getRegisteredReceivers().stream().anyMatch(r -> r.broadcastReceiver == app.remoteActionEndReceiver));
    }

    @Test
    public void showScreenMovesAndReleasesThePointerAndClosePhotoReturns() throws Exception {
        File image = folder.newFile("screen.png");
        // A real 40×80 PNG, so the photo view gets a decoded drawable.
        ImageIO.write(new BufferedImage(40, 80, BufferedImage.TYPE_INT_RGB), "png", image);
        command("{\"command\":\"show-screen\",\"url\":\"" + image.toURI() + "\"}");
        ViewPhotoActivity photo = opened(ViewPhotoActivity.class);
        until(() -> photo.photoView.getDrawable() != null);

        command("{\"command\":\"pointer-moved\",\"x\":0.5,\"y\":0.5}");
        // Moving the pointer shows it, releasing it hides it, and close-photo finishes the photo
        // screen.
        until(() -> photo.pointer.getVisibility() == View.VISIBLE);
        command("{\"command\":\"pointer-released\"}");
        until(() -> photo.pointer.getVisibility() == View.GONE);
        command("{\"command\":\"close-photo\"}");
        until(photo::isFinishing);
    }

    private void wifiConnected() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007f;
        ShadowWifiManager wifi = shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE));
        wifi.setDhcpInfo(dhcp);
        // An empty scan list lets the analysis run with no nearby networks.
        wifi.setScanResults(Collections.emptyList());
    }

    @Test
    public void startScanRunsTheAnalysisAndSendsFeatures() throws Exception {
        wifiConnected();
        MainActivity activity = main.get();

        command("{\"command\":\"start-scan\"}");
        // Done when the service has the analysis results and the pager sits on the finished slide.
        until(() -> !service.received("analysis").isEmpty()
                && activity.pager.getCurrentItem() == activity.indexOfSlide(activity.finishedSlide));
        assertTrue(sent("features"));
    }

    @Test
    public void analysisFragmentAppliesTheConfigAndClosesOnResults() throws Exception {
        // The command carries a config that the app stores in the session before opening the
        // fragment screen.
        command("{\"command\":\"analysis-fragment\",\"config\":{\"selfHelpEnabled\":true}}");
        AnalysisFragmentActivity fragment = opened(AnalysisFragmentActivity.class);
        assertTrue(new SessionStore(app).getClientConfig().getBoolean("selfHelpEnabled"));
        // Waits until the fragment screen has moved past its first step.
        until(() -> fragment.stepIndex > 1);

        // The analysis running under the screen stores its results.
        new MainAnalysisHandler(main.get()).onDataPersisted();
        // Checked at once, so storing the results closes the fragment screen synchronously.
        assertTrue(fragment.isFinishing());
    }

    @Test
    public void commandsWithNoMainScreenOpenAreDropped() throws Exception {
        // With the main screen destroyed, pointer, stop and show-screen commands have nowhere to
        // go and must be dropped.
        main.pause().stop().destroy();
        command("{\"command\":\"pointer-moved\",\"x\":0.5,\"y\":0.5}");
        command("{\"command\":\"pointer-released\"}");
        command("{\"command\":\"remote-stop\"}");
        command("{\"command\":\"show-screen\",\"url\":\"http://localhost:18089/s1\"}");
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // With only this screen open, show-screen and open-proxy still cause it to finish.
        PhotoSentActivity other = Robolectric.buildActivity(PhotoSentActivity.class).setup().get();
        command("{\"command\":\"show-screen\",\"url\":\"http://localhost:18089/s2\"}");
        command("{\"command\":\"open-proxy\"}");
        until(other::isFinishing);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The proxy could not open, so later commands are not locked out.
        assertFalse(app.isInForeground());
    }

    @Test
    public void aDroppedConnectionIsMadeAgain() throws Exception {
        // The service closes the channel from its side; the app must notice and mark itself
        // disconnected.
        service.drop("channel/remote");
        TestSupport.waitFor(() -> !app.remoteControlConnected);

        // Real time must pass before the app tries again, so the test sleeps 4.5 s and then waits
        // for the channel to reopen.
        Thread.sleep(4500);
        TestSupport.waitFor(() -> service.isOpen("channel/remote") && app.remoteControlConnected);
    }

    @Test
    public void aCommandInTheBackgroundIsNotRun() throws Exception {
        // Robolectric creates no manifest provider, so the process lifecycle events are called here.
        main.pause().stop();
        app.onAppBackgrounded();
        command("{\"command\":\"open-url\",\"url\":\"http://localhost:18089/page1\"}");
        // In the background the app answers a command by sending an app-pause event.
        until(() -> sent("app-pause"));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        app.onAppForegrounded();
        main.start().resume();
        // Back in the foreground it sends app-resume, and the open-url sent in the background is
        // not replayed, so no activity is started.
        until(() -> sent("app-resume"));
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }
}
