/*
 * Drives the photo flows against a local GarnoLixService and checks what the service received. The
 * flows run from a main-screen option to the camera, by capture or library pick, then through
 * preview and send to the confirmation screen. Before each test the service is started and key-1
 * is registered with CONFIG, and the shared SessionStore is given that key. Screens are chained
 * through next(), so each step needs the click on the screen before it. The refusal test skips the
 * chain: it sets the static PhotoPreviewActivity.photo and builds the preview screen directly.
 */
package com.garnolix.networkanalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import com.garnolix.networkanalyzer.a.ApplicationComponentProvider;
import com.garnolix.networkanalyzer.liveview.LiveViewIntroActivity;
import com.garnolix.stubs.GarnoLixService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class SendPhotoTest {

    /**
     * All three intercept options set to true; used both as the config registered for key-1 and,
     * in startMain, as the stored client config, so the two always agree.
     */
    private static final String CONFIG = "{\"interceptFirstOptionEnabled\":true,"
            + "\"interceptSecondOptionEnabled\":true,\"interceptThirdOptionEnabled\":true}";
    /**
     * Started before and stopped after every test; the assertions read its recorded uploads
     * through received("photo"), where index 0 is the first one.
     */
    private final GarnoLixService service = new GarnoLixService();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built on the test application, so values stored here before an activity is built are the
     * ones the app finds; the first test relies on this to see "Ann" as the uploaded username.
     */
    private final SessionStore session = new SessionStore(app);

    @Before
    public void startService() throws Exception {
        service.start();
        // key-1 is the only key registered in these tests, and the session is handed the same key
        // on the next line.
        service.registerKey("key-1", CONFIG);
        session.setApiKey("key-1");
        // Grants both permissions up front so the camera and location checks in the activities
        // find them already held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        // Registers one camera at id 0 with orientation 90, so the camera shadow has a camera for
        // CameraActivity to open.
        Camera.CameraInfo rear = new Camera.CameraInfo();
        rear.orientation = 90;
        ShadowCamera.addCameraInfo(0, rear);
    }

    @After
    public void stopService() throws Exception {
        service.stop();
    }

    @Test
    public void photoOptionTakesPreviewsAndSendsThePhoto() throws Exception {
        MainActivity main = startMain();
        // Option 2 leads to the camera screen, as the class check inside next() asserts.
        main.findViewById(R.id.intercept_option_2).performClick();
        CameraActivity camera = (CameraActivity) next(main, CameraActivity.class);

        // The camera shadow takes an empty JPEG, which the bitmap shadow decodes as a blank image.
        camera.findViewById(R.id.camera_capture_button).performClick();
        PhotoPreviewActivity preview = (PhotoPreviewActivity) next(camera, PhotoPreviewActivity.class);
        preview.findViewById(R.id.photo_preview_send_button).performClick();
        PhotoSentActivity sent = (PhotoSentActivity) next(preview, PhotoSentActivity.class);

        // The first recorded photo upload; its username is the one startMain stored.
        JSONObject photo = service.received("photo").get(0);
        assertEquals("Ann", photo.getString("username"));
        // The decoded upload must hold at least one byte, so even the blank captured image is sent
        // as real image data.
        assertTrue(Base64.decode(photo.getString("photo"), Base64.DEFAULT).length > 0);
        // Closing the confirmation screen must finish it.
        sent.findViewById(R.id.photo_sent_close_button).performClick();
        assertTrue(sent.isFinishing());
    }

    @Test
    public void liveViewAndModemOptionsOpenTheirScreens() throws Exception {
        // Reports a connected Wi-Fi network before MainActivity is built, so the modem option runs
        // with that connection state.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity main = startMain();
        main.findViewById(R.id.intercept_option_3).performClick();
        // Idling runs any start posted by the click, so the intent below is already recorded.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so the check after option 1 sees
        // only the start caused by that click.
        assertEquals(ModemCheckActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.intercept_option_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LiveViewIntroActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickedPhotoIsSentUnderAFetchedUsername() throws Exception {
        // Built directly, without startMain, so this test stores no username; the one sent comes
        // from the service.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        camera.findViewById(R.id.camera_pick_from_library_button).performClick();
        Intent pick = shadowOf(camera).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8 by 6 PNG, so the width check below can tell that the preview holds the image
        // decoded from this stream.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", png);
        Uri uri = Uri.parse("content://media/external/images/1");
        // Opening uri through the content resolver now yields the PNG bytes written above.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // Answers the picker intent with RESULT_OK and uri as data; this result is what moves
        // CameraActivity on to the preview.
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

        PhotoPreviewActivity preview = (PhotoPreviewActivity) next(camera, PhotoPreviewActivity.class);
        // The static photo holds the decoded picked image: width 8 matches the PNG.
        assertEquals(8, PhotoPreviewActivity.photo.getWidth());
        preview.findViewById(R.id.photo_preview_send_button).performClick();
        next(preview, PhotoSentActivity.class);

        // The service assigns names of the form User1001.
        String username = session.getUsername();
        // The name handed out by the service is stored in the session, and the same name is on the
        // upload.
        assertTrue(username.startsWith("User"));
        assertEquals(username, service.received("photo").get(0).getString("username"));
    }

    @Test
    public void refusedUploadShowsCannotSubmitAndAllowsASecondSubmit() throws Exception {
        session.setUsername("Ann");
        // Refuses one photo upload, so the first send below fails and the second is accepted.
        service.refuse("photo", 1);
        ((ApplicationComponentProvider) app).getApplicationComponent().analytics().startSession("key-1");
        // Set before the preview is built, because the preview works on this static bitmap; 4 by 4
        // is enough to send.
        PhotoPreviewActivity.photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class).setup().get();
        View send = preview.findViewById(R.id.photo_preview_send_button);

        send.performClick();
        // The refusal arrives after work off the main thread, so waitFor keeps idling the looper
        // until the dialog fragment is added.
        TestSupport.waitFor(() -> preview.cannotSubmitDialog.isAdded());
        // Once the refusal is shown, the loading view is hidden again.
        assertEquals(View.GONE, preview.loadingView.getVisibility());
        ((AlertDialog) preview.cannotSubmitDialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's removal run before isAdded is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(preview.cannotSubmitDialog.isAdded());

        // The same button again; with the single refusal used up, this send reaches the
        // confirmation screen.
        send.performClick();
        next(preview, PhotoSentActivity.class);
        // Only the accepted upload is recorded; the refused attempt is not counted.
        assertEquals(1, service.received("photo").size());
    }

    /**
     * Stores a returning user: EULA accepted, CONFIG as the client config and the username Ann,
     * all before MainActivity is built.
     */
    private MainActivity startMain() throws Exception {
        session.setEulaAccepted(true);
        session.setClientConfig(new JSONObject(CONFIG));
        session.setUsername("Ann");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Waits for the activity to start the next screen, checks which, and opens it. */
    private static Activity next(Activity from, Class<? extends Activity> type) throws Exception {
        // peek leaves the intent in place; getNextStartedActivity on the next line removes it, so
        // a later call to next() on the same activity sees only later starts.
        TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the started intent passes its extras and data on to the new screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
