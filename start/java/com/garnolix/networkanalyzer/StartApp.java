/*
 * Polls for the activity that SplashActivity starts, then builds that activity from its intent and
 * prints the visible texts of both screens. The service is stopped in the finally block, including
 * on an early return or an exception. Printing walks the window's decor view depth first and skips
 * any hidden or off-screen subtree.
 */
package com.garnolix.networkanalyzer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnolix.stubs.GarnoLixService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The start command (see the README): runs the app in Robolectric with the GarnoLix service
 * stand-in on loopback, launches SplashActivity as the launcher does, follows it to the activity it
 * opens and prints the texts that each shown screen holds.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Lowered to warnings before the run, so info lines from this logger do not mix with the
     * printed texts.
     */
    private static final Logger SERVICE_LOG = Logger.getLogger("okhttp3.mockwebserver");

    @Test
    public void start() throws Exception {
        SERVICE_LOG.setLevel(Level.WARNING);
        GarnoLixService service = new GarnoLixService();
        service.start();
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            print(splash);
            Intent next = null;
            // Each round advances the looper clock by 100 ms and sleeps 10 ms, for up to 300
            // rounds (30 s of looper time), stopping at the first started intent.
            for (int i = 0; i < 300 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                next = shadowOf(splash).getNextStartedActivity();
                Thread.sleep(10);
            }
            if (next == null) {
                System.out.println("The splash screen opened no other screen.");
                return;
            }
            // The target class is loaded by name from the intent; asSubclass throws if it is not
            // an Activity, and the intent is passed on with its extras.
            Activity shown = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // Idling runs work posted during setup, so texts filled in after creation are printed
            // too.
            shadowOf(Looper.getMainLooper()).idle();
            print(shown);
        } finally {
            service.stop();
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // A view that is not shown or has no visible area is skipped together with all its
        // children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Only non-empty texts are printed; buttons extend TextView, so their labels are printed
        // as well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order, so texts print in layout-tree order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
