/*
 * Eagerly created singleton holding the fixed catalogue of products. Lookups by enum type or by
 * Play Store id scan the list in order. purchased marks only the first id match as bought and then
 * stops, while feed sets the price on every match.
 */
package de.fensatra.stadtlandfluss.purchases;

import java.util.ArrayList;
import java.util.List;

public class Purchases {

	private static Purchases instance = new Purchases();
	
	public static Purchases getInstance() {
		return instance;
	}
	
	private final List<Purchase> purchases;
	
	private Purchases() {
		purchases = createList();
	}
	
	private List<Purchase> createList() {

		List<Purchase> p = new ArrayList<Purchase>();
		p.add(new NoAdsPurchase());
		
		return p;
	}
	
	/**
	 * Returns the list field itself, so every caller shares the same list.
	 */
	public List<Purchase> getPurchases() {
		return purchases;
	}

	public boolean isPurchased(Purchase.EPurchase type) {
		for (Purchase p : purchases) {
			if (p.getType() == type)
				return p.isPurchased();
		}
		return false;
	}
	
	public void purchased(String sku) {
		for (Purchase purchase : purchases) {
			if (purchase.getPlayStoreId().equals(sku)) {
				purchase.setPurchased(true);
				break;
			}
		}
	}
	
	public void feed(String sku, String price) {
		for (Purchase purchase : purchases) {
			if (purchase.getPlayStoreId().equals(sku)) {
				purchase.setPrice(price);
			}
		}
	}
}
