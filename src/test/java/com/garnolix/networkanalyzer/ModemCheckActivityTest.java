/*
 * Runs ModemCheckActivity, which opens a proxy channel to a local GarnoLixService and relays
 * requests from that channel to the gateway found in the DHCP info. A MockWebServer on the
 * loopback address acts as the modem, and the gateway is pointed at it. The tests cover a full
 * relay round trip followed by cancelling, the wake lock being released when the screen stops, and
 * the status when the service cannot be reached. Each test registers key-1 and stores it in the
 * session first.
 */
package com.garnolix.networkanalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import com.garnolix.stubs.GarnoLixService;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ModemCheckActivityTest {

    private final GarnoLixService service = new GarnoLixService();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startService() throws Exception {
        service.start();
        service.registerKey("key-1", "{}");
        new SessionStore(app).setApiKey("key-1");
    }

    @After
    public void stopService() throws Exception {
        service.stop();
    }

    @Test
    public void agentReachesTheModemUntilClosed() throws Exception {
        // Answers one request with a known Server header and body, so the relayed response can be
        // compared field by field.
        MockWebServer router = new MockWebServer();
        router.enqueue(new MockResponse().setHeader("Server", "modem").setBody("<html>online</html>"));
        // Port 0 lets the system pick a free port; the proxied request below names it explicitly.
        router.start(InetAddress.getByName("127.0.0.1"), 0);
        // The activity takes the gateway from the DHCP info, so this points its relay at the mock
        // router.
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007F; // 127.0.0.1
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);

        ModemCheckActivity activity;
        // The service answers the channel's handshake only once this block lets it go.
        synchronized (service) {
            // While this block holds the lock, the handshake cannot complete, so the status must
            // still read connecting.
            activity = Robolectric.buildActivity(ModemCheckActivity.class).setup().get();
            assertEquals(app.getString(R.string.modem_status_connecting), activity.statusText.getText().toString());
        }
        // Connected means the channel is open and the connected image is visible.
        TestSupport.waitFor(() -> service.isOpen("channel/proxy") && activity.connectedImage.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.modem_status_connected), activity.statusText.getText().toString());

        // A relay request names an id, the method, a path, the gateway port and the headers to
        // send.
        service.send("channel/proxy", new JSONObject().put("id", "r1").put("method", "GET").put("path", "/status")
                .put("port", router.getPort()).put("headers", new JSONObject().put("Accept", "text/html")));
        TestSupport.waitFor(() -> !service.received("channel/proxy").isEmpty());
        // The reply echoes the request id and carries the router's status, headers and body.
        JSONObject answer = service.received("channel/proxy").get(0);
        assertEquals("r1", answer.getString("id"));
        assertEquals(200, answer.getInt("status"));
        assertEquals("modem", answer.getJSONObject("headers").getString("Server"));
        assertEquals("<html>online</html>", answer.getString("body"));
        // Confirms the router got the path and the Accept header exactly as sent through the
        // channel.
        RecordedRequest asked = router.takeRequest();
        assertEquals("/status", asked.getPath());
        assertEquals("text/html", asked.getHeader("Accept"));
        router.shutdown();

        // Cancelling swaps the checking layout for the done layout at once; the channel then
        // closes and the wake lock is released.
        activity.findViewById(R.id.modem_check_cancel_connection_button).performClick();
        assertEquals(View.GONE, activity.checkingLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.doneLayout.getVisibility());
        TestSupport.waitFor(() -> !service.isOpen("channel/proxy"));
        assertFalse(activity.wakeLock.isHeld());
    }

    @Test
    public void leavingByTheHomeKeyReleasesTheWakeLock() {
        ActivityController<ModemCheckActivity> controller = Robolectric.buildActivity(ModemCheckActivity.class).setup();
        // Setting up the screen takes the wake lock.
        assertTrue(controller.get().wakeLock.isHeld());
        controller.pause().stop();
        // Pause and stop alone, without destroy, release the lock.
        assertFalse(controller.get().wakeLock.isHeld());
    }

    @Test
    public void unreachableServiceLeavesTheModemNotConnected() throws Exception {
        service.stop();

        ModemCheckActivity activity = Robolectric.buildActivity(ModemCheckActivity.class).setup().get();
        // With the service down, the status settles on not connected. The connecting image and
        // checking layout stay shown, and the connected image stays invisible.
        TestSupport.waitFor(() -> activity.statusText.getText().toString()
                .equals(app.getString(R.string.modem_status_not_connected)));
        assertEquals(View.VISIBLE, activity.connectingImage.getVisibility());
        assertEquals(View.INVISIBLE, activity.connectedImage.getVisibility());
        assertEquals(View.VISIBLE, activity.checkingLayout.getVisibility());
    }
}
