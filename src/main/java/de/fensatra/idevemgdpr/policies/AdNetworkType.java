/*
 * The networks a Policy can choose between.
 */
package de.fensatra.idevemgdpr.policies;

public enum AdNetworkType {
    ADMOB,
    FENSATRA
}
