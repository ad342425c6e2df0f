/*
 * Shop screen that lists each purchase held by Purchases with a price and sells unbought items
 * through the billing library. onCreate attaches a tap listener to each purchase row and shows the
 * prices Purchases already holds. Once billing is initialised, Play listing prices are fed into
 * Purchases and the rows are redrawn. A completed purchase is recorded in Purchases and announced
 * by a broadcast carrying its Play id. The billing processor also has to receive activity results,
 * and it is released when the screen is destroyed.
 */
package de.fensatra.stadtlandfluss;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;

import de.fensatra.stadtlandfluss.purchases.Purchase;
import de.fensatra.stadtlandfluss.purchases.Purchases;

/**
 * Shop: one row per purchase with its price from Google Play billing; a tap on an item not bought
 * starts its purchase.
 */
public class ShopActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {

    // Placeholder for the app's Play Console licence key, like the ad ids in MainActivity.
    private static final String LICENSE_KEY = "0000000000000000000000000000000000000000";

    /**
     * Created in onCreate; used by the row listeners and the billing callbacks until onDestroy
     * releases it.
     */
    private BillingProcessor billingProcessor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        billingProcessor = new BillingProcessor(this, LICENSE_KEY, this);

        for (final Purchase purchase : Purchases.getInstance().getPurchases()) {
            findViewById(purchase.getTableViewId()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on an item that is already bought is ignored, so no second purchase
                    // flow starts.
                    if (!purchase.isPurchased()) {
                        billingProcessor.purchase(ShopActivity.this, purchase.getPlayStoreId());
                    }
                }
            });
        }
        // Shows the prices before billing is ready; for example, a price fed earlier as "1,99 €"
        // appears at once.
        showPrices();
    }

    void showPrices() {
        for (Purchase purchase : Purchases.getInstance().getPurchases()) {
            ((TextView) findViewById(purchase.getTextViewPriceTagId())).setText(purchase.getPrice());
        }
    }

    @Override
    public void onBillingInitialized() {
        for (Purchase purchase : Purchases.getInstance().getPurchases()) {
            SkuDetails details = billingProcessor.getPurchaseListingDetails(purchase.getPlayStoreId());
            // An item with no listing keeps whatever price Purchases already had.
            if (details != null) {
                Purchases.getInstance().feed(details.productId, details.priceText);
            }
        }
        showPrices();
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // The purchase is recorded before the broadcast, so a receiver that checks Purchases
        // already finds the item bought.
        Purchases.getInstance().purchased(productId);
        // Receivers match on this action and read the product from the "playId" extra.
        Intent bought = new Intent("de.fensatra.stadtlandfluss.purchase");
        bought.putExtra("playId", productId);
        sendBroadcast(bought);
    }

    @Override
    public void onPurchaseHistoryRestored() { }

    @Override
    public void onBillingError(int errorCode, Throwable error) { }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing library consumes its own request codes; every other result goes to the
        // default handling.
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        billingProcessor.release();
        super.onDestroy();
    }
}
