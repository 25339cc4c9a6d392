/*
 * Exercises the live view screens against a local GarnoLixService. One test goes from the intro
 * through the camera permission prompt to the active screen, then opens and closes an agent photo
 * pushed on the liveview channel and checks the messages the app sends back. The other refuses the
 * first seven connection attempts and checks that the cannot-connect text shows, and that the
 * screen connects once the refusals run out. The active screen's controller is kept in a field so
 * teardown can end its lifecycle.
 */
package com.garnolix.networkanalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnolix.networkanalyzer.liveview.LiveViewActiveActivity;
import com.garnolix.networkanalyzer.liveview.LiveViewIntroActivity;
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

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {

    /**
     * Holds the PNG written for the photo test; JUnit deletes it after each test.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();
    private final GarnoLixService service = new GarnoLixService();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Only set by tests that open the active screen; stays null otherwise.
     */
    private ActivityController<LiveViewActiveActivity> active;

    @Before
    public void startService() throws Exception {
        service.start();
        service.registerKey("key-1", "{}");
        new SessionStore(app).setApiKey("key-1");
    }

    @After
    public void stopService() throws Exception {
        if (active != null) {
            // Takes the active screen through pause, stop and destroy before the service stops, so
            // its lifecycle ends inside the test.
            active.pause().stop().destroy();
        }
        service.stop();
    }

    @Test
    public void introJoinsTheRoomAndShowsTheAgentPhoto() throws Exception {
        LiveViewIntroActivity intro = Robolectric.buildActivity(LiveViewIntroActivity.class).setup().get();
        intro.findViewById(R.id.live_view_intro_next_button).performClick();
        // The intro must ask for the camera with request code 12; the same code is handed back in
        // the result below.
        assertEquals(12, shadowOf(intro).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        intro.onRequestPermissionsResult(12, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});

        // After the grant, the intro starts the active screen; its intent is replayed to build
        // that screen.
        Intent next = shadowOf(intro).getNextStartedActivity();
        active = Robolectric.buildActivity(LiveViewActiveActivity.class, next).setup();
        Activity screen = active.get();
        TestSupport.waitFor(() -> visible(screen, R.id.live_view_room_joined_wrapper));

        File photo = folder.newFile("photo.png");
        // A real 4×4 PNG, so the screen can decode whatever the file URI points to.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", photo);
        String url = photo.toURI().toString();
        // The agent side asks the app to show the photo at that URL.
        service.send("channel/liveview", new JSONObject().put("type", "open-photo").put("url", url));
        ImageView image = screen.findViewById(R.id.image_view);
        TestSupport.waitFor(() -> image.getDrawable() != null);
        assertTrue(visible(screen, R.id.image_view_wrapper));

        service.send("channel/liveview", new JSONObject().put("type", "close-photo"));
        // Waits for three messages from the app: the channel's initialize, then the opened and
        // closed states.
        TestSupport.waitFor(() -> service.received("channel/liveview").size() == 3);
        assertFalse(visible(screen, R.id.image_view_wrapper));
        List<JSONObject> sent = service.received("channel/liveview");
        assertEquals("initialize", sent.get(0).getString("type"));
        // The opened state carries the photo URL, encoded with Uri.encode.
        assertEquals("live-view-photo-opened:" + Uri.encode(url), sent.get(1).getString("state"));
        assertEquals("live-view-photo-closed", sent.get(2).getString("state"));
    }

    @Test
    public void refusedConnectionIsRetriedAndCannotConnectShows() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Each refusal is retried 5 s later: the eighth attempt comes after the 30 s timeout.
        service.refuse("channel/liveview", 7);
        // Built with the grant already in place, so the screen connects straight away.
        active = Robolectric.buildActivity(LiveViewActiveActivity.class).setup();
        Activity screen = active.get();

        // Each round moves the looper clock one second, thirty seconds in all, while the short
        // real sleep lets connection work off the main thread run.
        for (int second = 0; second < 30; second++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        TextView connecting = screen.findViewById(R.id.connecting_to_server);
        // After the thirty seconds the screen shows the cannot-connect text, with the channel
        // still closed.
        assertEquals(app.getString(R.string.live_view_cannot_connect_to_server), connecting.getText().toString());
        assertFalse(service.isOpen("channel/liveview"));

        // Keeps advancing until the attempt after the seven refusals opens the channel, for up to
        // thirty more seconds.
        for (int second = 0; second < 30 && !service.isOpen("channel/liveview"); second++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Once connected, the connecting overlay is hidden.
        TestSupport.waitFor(() -> !visible(screen, R.id.live_view_active_connecting_wrapper));
    }

    private static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
