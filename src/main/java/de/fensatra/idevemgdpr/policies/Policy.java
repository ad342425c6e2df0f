package de.fensatra.idevemgdpr.policies;

/**
 * Picks the ad network to show from the networks that have finished loading.
 */
public interface Policy {
    AdNetworkType choose(boolean adMobLoaded, boolean fensatraLoaded);
}
