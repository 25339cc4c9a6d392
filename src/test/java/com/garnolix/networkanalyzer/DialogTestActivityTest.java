/*
 * Checks under Robolectric that DialogTestActivity's start-over dialog becomes the latest shown
 * dialog and that its positive button closes it.
 */
package com.garnolix.networkanalyzer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogTestActivityTest {

    @Test
    public void theTestScreenShowsADialogThatItsButtonCloses() {
        DialogTestActivity screen = Robolectric.buildActivity(DialogTestActivity.class).setup().get();

        screen.startOverDialog.show();
        // Robolectric's ShadowDialog records the most recently shown dialog, so this proves that
        // show() reached the window layer.
        assertSame(screen.startOverDialog, ShadowDialog.getLatestDialog());
        assertTrue(screen.startOverDialog.isShowing());

        screen.startOverDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main looper; without it the dialog could still
        // count as showing.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.startOverDialog.isShowing());
    }
}
