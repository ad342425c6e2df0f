package de.fensatra.idevemgdpr.policies;

/**
 * Always picks Fensatra, whichever networks have finished loading.
 */
public class FensatraOnly implements Policy {
    @Override
    public AdNetworkType choose(boolean adMobLoaded, boolean fensatraLoaded) {
        return AdNetworkType.FENSATRA;
    }
}
