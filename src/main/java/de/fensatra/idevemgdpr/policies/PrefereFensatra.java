package de.fensatra.idevemgdpr.policies;

public class PrefereFensatra implements Policy {
    @Override
    public AdNetworkType choose(boolean adMobLoaded, boolean fensatraLoaded) {
        // Fensatra if loaded, else AdMob if loaded; with neither, Fensatra.
        return fensatraLoaded
            ? AdNetworkType.FENSATRA
            : adMobLoaded
            ? AdNetworkType.ADMOB
            : AdNetworkType.FENSATRA;
    }
}
