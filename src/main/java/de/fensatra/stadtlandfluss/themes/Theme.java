/*
 * Contract for visual themes: build one letter's button and style a background view.
 */
package de.fensatra.stadtlandfluss.themes;

import android.view.LayoutInflater;
import android.view.View;

import de.fensatra.stadtlandfluss.AlphaButton;

public abstract class Theme {

	public abstract ButtonReturn getButton(LayoutInflater inflater, String buchstabe);
	
	public abstract void applyBackground(View bgLayout);
	
	protected abstract int getBackgroundColor();
	
	/**
	 * Non-static inner class, so each instance is created through a Theme.
	 */
	public class ButtonReturn {
		public AlphaButton button;
		public View view;
		
		public ButtonReturn(AlphaButton button, View view) {
			this.button = button;
			this.view = view;
		}
	}
}
