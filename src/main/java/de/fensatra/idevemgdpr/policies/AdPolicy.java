/*
 * Which network to prefer, or to use exclusively.
 */
package de.fensatra.idevemgdpr.policies;

public enum AdPolicy {
    PREFERE_ADMOB,
    PREFERE_FENSATRA,
    FENSATRA_ONLY,
    ADMOB_ONLY
}
