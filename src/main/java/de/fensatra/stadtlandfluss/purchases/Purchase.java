/*
 * Base for in-app products: it holds the price string reported by the store and keeps the bought
 * flag in the preferences Prefs provides, keyed by the Play Store id.
 */
package de.fensatra.stadtlandfluss.purchases;

import de.fensatra.stadtlandfluss.Prefs;

public abstract class Purchase implements IPurchaseable {

	public static enum EPurchase {
		NO_ADS,
	}
	
	/**
	 * Stays null until feed in Purchases sets it, so getPrice may return null.
	 */
	protected String price = null;
	
	public void setPrice(String price) {
		this.price = price;
	}
	
	public String getPrice() {
		return price;
	}
	
	protected abstract EPurchase getType();
	
	public abstract int getTextViewPriceTagId();
	
	public abstract int getTableViewId();
	
	/**
	 * An id that was never set reads as not bought.
	 */
	public boolean isPurchased() {
		return Prefs.getInstance().getPrefs().getBoolean(this.getPlayStoreId(), false);
	}
	
	public void setPurchased(boolean purchased) {
		Prefs.getInstance().getPrefs().edit().putBoolean(this.getPlayStoreId(), purchased).apply();
	}
	
}
