/*
 * Checks that SplashActivity, given a stored key the local service knows, stores that key's config
 * as the client config and then starts MainActivity. MainActivity is only asserted as the start
 * target and is never built.
 */
package com.garnolix.networkanalyzer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.garnolix.stubs.GarnoLixService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final GarnoLixService service = new GarnoLixService();

    @Before
    public void startService() throws Exception {
        service.start();
    }

    @After
    public void stopService() throws Exception {
        service.stop();
    }

    @Test
    public void startStoresTheServiceConfigAndOpensMain() throws Exception {
        // speedtestEnabled is the value read back at the end to prove the stored config came from
        // the service.
        service.registerKey("key-1", "{\"speedtestEnabled\":true}");
        Application app = RuntimeEnvironment.getApplication();
        new SessionStore(app).setApiKey("key-1");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The config fetch ends off the main thread, so waitFor keeps idling until a start is
        // recorded.
        TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A new SessionStore reads what the splash screen wrote.
        assertEquals(true, new SessionStore(app).getClientConfig().getBoolean("speedtestEnabled"));
    }
}
