/*
 * Exercises the sample screen's exit confirmation: the negative button closes the dialog and keeps
 * the Activity, and the positive button finishes it.
 */
package com.fenlerio.sdkall.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Waits;

@RunWith(RobolectricTestRunner.class)
public class ExitTest extends SampleScreen {
    private AlertDialog confirm() {
        // click(15) is expected to open an AlertDialog at once, so the latest one must already be
        // showing.
        click(15);
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    @Test
    public void noStaysYesFinishes() {
        init();
        AlertDialog d = confirm();
        assertEquals("否", d.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The button labelled 否 only dismisses the dialog and leaves the screen running.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Waits.until(() -> !d.isShowing());
        assertFalse(screen.isFinishing());
        // A second press opens a new dialog, so its positive button is tested on a fresh instance.
        AlertDialog d2 = confirm();
        d2.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Waits.until(() -> screen.isFinishing());
    }
}
