package de.fensatra.idevemgdpr.policies;

public class PrefereAdmob implements Policy {
    @Override
    public AdNetworkType choose(boolean adMobLoaded, boolean fensatraLoaded) {
        // AdMob if loaded, else Fensatra if loaded; with neither, AdMob.
        return adMobLoaded
            ? AdNetworkType.ADMOB
            : fensatraLoaded
            ? AdNetworkType.FENSATRA
            : AdNetworkType.ADMOB;
    }
}
