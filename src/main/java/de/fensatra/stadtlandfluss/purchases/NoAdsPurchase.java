/*
 * Describes the single ad-removal product: its Play Store id, its enum type, and the view ids
 * where its price and its row are shown.
 */
package de.fensatra.stadtlandfluss.purchases;

import de.fensatra.stadtlandfluss.R;

public class NoAdsPurchase extends Purchase {
	
	@Override
	public String getPlayStoreId() {
		return "de.fensatra.stadtlandfluss.no_ads";
	}

	@Override
	protected EPurchase getType() {
		return EPurchase.NO_ADS;
	}

	@Override
	public int getTextViewPriceTagId() {
		return R.id.iapPriceNoAds;
	}

	@Override
	public int getTableViewId() {
		return R.id.iapRemoveAds;
	}

}
