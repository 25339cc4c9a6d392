/*
 * Drives MainActivity's first-run slides against a local GarnoLixService. It checks four paths:
 * accepting the welcome slide with a stored key that needs a username, failing to reach the
 * service, typing an unknown key on the location slide, and opening a deep link whose userId is
 * not a UUID. Before each test the service starts and fine location is granted. The shown helper
 * reads which slide the pager has on screen.
 */
package com.garnolix.networkanalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garnolix.stubs.GarnoLixService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirstRunSetupTest {

    /**
     * A new service per test instance, so keys registered in one test are not seen by another.
     */
    private final GarnoLixService service = new GarnoLixService();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startService() throws Exception {
        // Started before each test and stopped after it. Tests that need it unreachable stop it
        // themselves first.
        service.start();
        // The user allowed location when the app first asked.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void stopService() throws Exception {
        service.stop();
    }

    private static Fragment shown(MainActivity main) {
        // Maps the pager's current index back to the slide fragment, so tests can compare slides
        // by identity.
        return main.getSlides().get(main.pager.getCurrentItem());
    }

    @Test
    public void acceptingTheWelcomeSlideLeadsToTheUsernameSlideWithTheAssignedName() throws Exception {
        // The key's client config asks for a username, which routes the welcome slide to the
        // username slide.
        service.registerKey("key-1", "{\"usernameRequired\":true}");
        new SessionStore(app).setApiKey("key-1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.welcome_accept).performClick();
        // The step after accepting finishes asynchronously, so the test polls rather than checking
        // at once.
        TestSupport.waitFor(() -> shown(main) == main.usernameSlide);

        SessionStore settings = new SessionStore(app);
        assertTrue(settings.isEulaAccepted());
        // The username is assigned by the app, not typed; the test only fixes its prefix and that
        // the slide shows the same value.
        assertTrue(settings.getUsername().startsWith("User"));
        assertEquals(settings.getUsername(),
                ((TextView) main.usernameSlide.getView().findViewById(R.id.slide_username)).getText().toString());
        assertTrue(!main.gettingConfigDialog.isAdded());

        main.usernameSlide.getView().findViewById(R.id.username_continue).performClick();
        // Asserted straight away with no wait, so the continue button moves the pager
        // synchronously.
        assertSame(main.analysisIntroSlide, shown(main));
    }

    @Test
    public void withoutTheServiceTheNoInternetDialogShows() throws Exception {
        // With the service down, accepting must show the no-internet dialog and leave the user on
        // the welcome slide with its button enabled for a retry.
        service.stop();
        new SessionStore(app).setApiKey("key-1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.welcome_accept).performClick();
        TestSupport.waitFor(() -> main.noInternetDialog.isAdded());

        assertSame(main.welcomeSlide, shown(main));
        assertTrue(main.findViewById(R.id.welcome_accept).isEnabled());
    }

    @Test
    public void anUnknownTypedKeyShowsTheNoInternetDialog() throws Exception {
        // No API key is stored here, so accepting the welcome slide goes to the location slide,
        // where a key is typed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.welcome_accept).performClick();
        assertSame(main.locationSlide, shown(main));

        ((TextView) main.findViewById(R.id.location_api_key)).setText("unknown-key");
        main.findViewById(R.id.location_continue).performClick();
        TestSupport.waitFor(() -> main.noInternetDialog.isAdded());

        assertSame(main.locationSlide, shown(main));
        // Nothing from the failed key is stored: no username is saved.
        assertNull(new SessionStore(app).getUsername());
    }

    @Test
    public void aDeepLinkWhoseUserIdIsNotAUuidIsIgnored() throws Exception {
        // The userId parameter is not a UUID, so none of the link's values may be saved.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://netcheck.example/start?userId=42"
                + "&apiKey=0b5f3c3e-1111-4222-8333-944455556666&username=Bob"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        // Lets the main looper handle the intent before the stored session is checked.
        shadowOf(Looper.getMainLooper()).idle();

        SessionStore settings = new SessionStore(app);
        assertNull(settings.getApiKey());
        assertNull(settings.getUsername());
        assertSame(main.welcomeSlide, shown(main));
    }
}
