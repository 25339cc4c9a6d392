/*
 * Checks the username header on HealthCheckCompleteActivity: a tap copies the stored username to
 * the clipboard. With emailEnabled set in the client config, the tap instead starts a SENDTO
 * intent. Its subject is the headerEmailSubject label, a space and the username. Every test first
 * stores User1001, and tapUsername builds the screen and clicks the header.
 */
package com.garnolix.networkanalyzer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UsernameHeaderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * On the test application, so the username stored here is the one the header reads.
     */
    private final SessionStore settings = new SessionStore(app);

    @Before
    public void storeUsername() {
        settings.setUsername("User1001");
    }

    /** Opens a screen with the username header and taps the username. */
    private HealthCheckCompleteActivity tapUsername() {
        HealthCheckCompleteActivity screen = Robolectric.buildActivity(HealthCheckCompleteActivity.class).setup().get();
        screen.findViewById(R.id.header_text_username).performClick();
        return screen;
    }

    @Test
    public void tappingTheUsernameCopiesItToTheClipboard() {
        tapUsername();

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("User1001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void withEmailEnabledTappingTheUsernameOpensAnEmailLabelledFromTheConfig() throws Exception {
        // With the label "Case of" and the stored name, the expected subject is "Case of
        // User1001".
        settings.setClientConfig(new JSONObject("{\"emailEnabled\":true,"
                + "\"labels\":{\"headerEmailSubject\":\"Case of\"}}"));

        Intent email = shadowOf(tapUsername()).getNextStartedActivity();

        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("Case of User1001", email.getStringExtra(Intent.EXTRA_SUBJECT));
        // The scheme-specific part of the intent's data URI must equal the header_email_address
        // string resource.
        assertEquals(app.getString(R.string.header_email_address), email.getData().getSchemeSpecificPart());
    }
}
