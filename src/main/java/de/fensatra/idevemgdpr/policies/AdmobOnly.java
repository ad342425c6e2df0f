/*
 * Policy that answers AdMob every time, ignoring both loaded flags.
 */
package de.fensatra.idevemgdpr.policies;

public class AdmobOnly implements Policy {
    @Override
    public AdNetworkType choose(boolean adMobLoaded, boolean fensatraLoaded) {
        return AdNetworkType.ADMOB;
    }
}
