/*
 * Gives each purchasable item the Play Store product id it is keyed by.
 */
package de.fensatra.stadtlandfluss.purchases;

public interface IPurchaseable {

	String getPlayStoreId();
	
}
