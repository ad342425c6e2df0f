/*
 * Tests the shop that the main screen's cart button opens, and the effect of buying the no-ads
 * item. Prices are fed into the Purchases singleton before the shop opens. A purchase is simulated
 * by calling the shop's billing callback directly, so the broadcast reaches the main screen just
 * as a real purchase would.
 */
package de.fensatra.stadtlandfluss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import de.fensatra.stadtlandfluss.purchases.Purchase;
import de.fensatra.stadtlandfluss.purchases.Purchases;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {

    /**
     * The Play id of the no-ads item; the shop's broadcast carries this id as its "playId" extra.
     */
    private static final String NO_ADS = "de.fensatra.stadtlandfluss.no_ads";

    /**
     * Presses the cart button, checks that the started intent targets ShopActivity, and builds the
     * shop from that same intent.
     */
    private static ShopActivity openShop(MainActivity main) {
        main.findViewById(R.id.btnCart).performClick();
        Intent shop = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        return Robolectric.buildActivity(ShopActivity.class, shop).setup().get();
    }

    @Test
    public void shopShowsTheNoAdsRowWithItsPriceAndATapBuysNothingUnpaid() {
        // The price is fed before the shop opens, so the shop's onCreate already shows it.
        Purchases.getInstance().feed(NO_ADS, "1,99 €");
        ShopActivity shop = openShop(AppStart.start().get());

        assertTrue(shop.findViewById(R.id.iapRemoveAds).isShown());
        assertEquals("1,99 €", ((TextView) shop.findViewById(R.id.iapPriceNoAds)).getText().toString());

        // A tap only starts the billing flow; nothing is recorded until onProductPurchased is
        // called, so the item stays unbought.
        shop.findViewById(R.id.iapRemoveAds).performClick();
        AppStart.idle(0);
        assertFalse(Purchases.getInstance().isPurchased(Purchase.EPurchase.NO_ADS));
    }

    @Test
    public void aPurchaseDropsTheAdsNowAndAfterARestart() throws Exception {
        ActivityController<MainActivity> app = AppStart.start();
        MainActivity main = app.get();
        InterstitialAd interstitial = AppStart.interstitial(main);

        // onProductPurchased never reads the transaction details, so null is enough here.
        openShop(main).onProductPurchased(NO_ADS, null);
        // Idling lets the purchase broadcast reach the main screen before the checks.
        AppStart.idle(0);

        assertTrue(Purchases.getInstance().isPurchased(Purchase.EPurchase.NO_ADS));
        assertNull(main.findViewById(R.id.adView));
        // With no ads, four taps never show the interstitial: it stays loaded, and each tap still
        // draws one letter.
        for (int tap = 1; tap <= 4; tap++) {
            AppStart.tapPlay(main);
        }
        assertTrue(interstitial.isLoaded());
        assertEquals(4, ShadowToast.shownToastCount());

        MainActivity restarted = AppStart.restart(app).get();
        assertNull(restarted.findViewById(R.id.adView));
        // After the restart the main screen also omits the privacy menu entry, since no ads are
        // served.
        assertNull(shadowOf(restarted).getOptionsMenu().findItem(R.id.privacyPolicy));
    }
}
