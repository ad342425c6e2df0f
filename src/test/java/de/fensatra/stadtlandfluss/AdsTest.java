/*
 * Robolectric tests of the app's ads: the interstitial shown after a number of Play taps, and the
 * consent answer that decides whether the banner's request is non-personalised. Each test starts
 * the app through AppStart and counts the toasts that each drawn letter shows.
 */
package de.fensatra.stadtlandfluss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void everyFourthPlayShowsTheLoadedInterstitialAndItsCloseDraws() throws Exception {
        ActivityController<MainActivity> app = AppStart.start();
        MainActivity main = app.get();
        InterstitialAd interstitial = AppStart.interstitial(main);
        assertTrue(interstitial.isLoaded());

        // The tap count is kept across screens, so the first ad comes within 4 taps.
        int taps = 0;
        // Showing the ad clears its loaded flag, so the loop ends at the first tap that showed it;
        // the assertion caps this at four taps.
        while (interstitial.isLoaded()) {
            assertTrue(++taps <= 4);
            AppStart.tapPlay(main);
        }
        // Every tap still drew a letter and showed its toast, including the tap that showed the
        // ad.
        assertEquals(taps, ShadowToast.shownToastCount());

        // After pause and resume, an interstitial is loaded again for the next three taps, and the
        // fourth tap shows it. This counts four taps from the last show.
        app.pause().resume();
        for (int tap = 1; tap <= 3; tap++) {
            AppStart.tapPlay(main);
            assertTrue(interstitial.isLoaded());
        }
        AppStart.tapPlay(main);
        assertFalse(interstitial.isLoaded());
        assertEquals(taps + 4, ShadowToast.shownToastCount());
    }

    /**
     * Presses a button on the newest dialog, then runs the main looper so that work posted by the
     * answer is finished. It returns the dialog so a later check can compare it by identity.
     */
    private static AlertDialog answer(int button) {
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        question.getButton(button).performClick();
        AppStart.idle(0);
        return question;
    }

    @Test
    public void privacyMenuSavesTheConsentThatTheAdRequestsCarryAfterARestart() {
        ActivityController<MainActivity> app = AppStart.start();
        // The first start has no saved consent, so the dialog is open; answering positive gives
        // the plain banner.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Werbung", ((TextView) app.get().findViewById(R.id.adView)).getText().toString());

        MenuItem privacy = shadowOf(app.get()).getOptionsMenu().findItem(R.id.privacyPolicy);
        app.get().onOptionsItemSelected(privacy);
        // The negative answer saves NON_PERSONALIZED and shows the restart notice.
        AlertDialog lastQuestion = answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Die Änderung gilt nach einem Neustart der App.", ShadowToast.getTextOfLatestToast());

        MainActivity main = AppStart.restart(app).get();
        assertEquals("Werbung (nicht personalisiert)", ((TextView) main.findViewById(R.id.adView)).getText().toString());
        // The newest dialog is still the earlier one, so the restart asked nothing: a saved answer
        // suppresses the question.
        assertSame(lastQuestion, ShadowAlertDialog.getLatestAlertDialog());
    }
}
