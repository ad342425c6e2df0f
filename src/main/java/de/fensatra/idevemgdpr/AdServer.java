/*
 * Builds every ad request from the consent status saved in ConsentInformation, and asks the user
 * for that status when it is unknown or when the privacy menu asks again. The constructor
 * initialises the ads SDK and requests a consent update; an UNKNOWN answer opens the consent
 * dialog. The dialog writes its answer back to ConsentInformation. buildRequest reads the status
 * again for each banner and interstitial load, so an answer only affects requests built after it.
 */
package de.fensatra.idevemgdpr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

/**
 * Loads banner and interstitial ads, personalised or not as the user consented. The consent is
 * asked while it is unknown, and again from the privacy menu.
 */
public class AdServer {

    /**
     * The context for SDK initialisation, the consent dialog and the notice toast.
     */
    private final Activity activity;
    /**
     * Written by the dialog's answer and read by buildRequest, so both always go through the same
     * saved status.
     */
    private final ConsentInformation consentInformation;

    public AdServer(Activity activity, String publisherId, String appId) {
        this.activity = activity;
        MobileAds.initialize(activity, appId);
        consentInformation = ConsentInformation.getInstance(activity);
        consentInformation.requestConsentInfoUpdate(new String[]{publisherId}, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // Only an unknown status opens the dialog, so once an answer is saved, later
                // starts load ads without asking.
                if (consentStatus == ConsentStatus.UNKNOWN) {
                    collectConsentByUser(null);
                }
            }

            // A failed update shows no dialog, and requests keep using whatever status is already
            // saved.
            @Override
            public void onFailedToUpdateConsentInfo(String reason) { }
        });
    }

    /**
     * Asks even when an answer is already saved. The toast says the change applies after a restart
     * because ads that are already loaded keep the request they were built with.
     */
    public void collectConsentByUserAndNotifyAboutRestart() {
        collectConsentByUser("Die Änderung gilt nach einem Neustart der App.");
    }

    /**
     * Asks for personalised or non-personalised ads and saves the answer; then shows the notice,
     * if one is given.
     */
    private void collectConsentByUser(final String notice) {
        // One listener serves both buttons, and the pressed button decides the status.
        DialogInterface.OnClickListener onAnswer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The positive button saves PERSONALIZED and any other button saves
                // NON_PERSONALIZED. Dismissing the dialog without a button saves nothing, so an
                // unknown status is asked again on the next start.
                consentInformation.setConsentStatus(which == DialogInterface.BUTTON_POSITIVE
                        ? ConsentStatus.PERSONALIZED
                        : ConsentStatus.NON_PERSONALIZED);
                // The start-up path passes null, so no toast follows that first answer.
                if (notice != null) {
                    Toast.makeText(activity, notice, Toast.LENGTH_LONG).show();
                }
            }
        };
        new AlertDialog.Builder(activity)
                .setTitle("Datenschutz")
                .setMessage("Dürfen wir dir auf dich zugeschnittene Werbung zeigen?")
                .setPositiveButton("Personalisiert", onAnswer)
                .setNegativeButton("Nicht personalisiert", onAnswer)
                .show();
    }

    private AdRequest buildRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        // UNKNOWN and PERSONALIZED both produce a request with no extras; only NON_PERSONALIZED
        // adds the flag.
        if (consentInformation.getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
            Bundle extras = new Bundle();
            // The AdView reads this npa value of "1" under the AdMob adapter key to decide that
            // the request is non-personalised.
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return builder.build();
    }

    public void showBannerAd(AdView adView) {
        adView.loadAd(buildRequest());
    }

    public void loadInterstitialAd(InterstitialAd interstitialAd) {
        interstitialAd.loadAd(buildRequest());
    }
}
