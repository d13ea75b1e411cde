/*
 * Checks the internet-settings dialog that Dialogs opens over MainActivity. It covers the dialog's
 * message and theme, and shows that a back press or an outside tap leaves it open. It also checks
 * that the select button closes the dialog and opens the wireless settings screen, while the
 * cancel button only closes it.
 */
package com.alvinex.Controller.Custom;

import android.app.Dialog;
import android.provider.Settings;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

import com.galvevel.quotes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    @Test
    public void internetSettingsDialogClosesOnlyByItsButtons() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops whatever MainActivity started during setup, so the checks below see only
        // activities the dialog starts.
        shadowOf(main).clearNextStartedActivities();
        new Dialogs(main).gotoInternetSettingsDialog("No internet connection");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("No internet connection", ((TextView) dialog.findViewById(R.id.tv_confirmtext)).getText().toString());
        // The dialog's context must be a ContextThemeWrapper carrying the FullHeightDialog style.
        assertEquals(R.style.FullHeightDialog, ((ContextThemeWrapper) dialog.getContext()).getThemeResId());
        // The dialog must still be showing after a back press, and it must not be cancelable by
        // touching outside it.
        dialog.onBackPressed();
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.btn_select).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        new Dialogs(main).gotoInternetSettingsDialog("No internet connection");
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel starts nothing, so no activity is queued.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
