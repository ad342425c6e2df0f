/*
 * Paper-backed theme in which each letter button gets its own drawable, chosen by its letter, and
 * the game background shows the paper drawable.
 */
package de.fensatra.stadtlandfluss.themes;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import de.fensatra.stadtlandfluss.AlphaButton;
import de.fensatra.stadtlandfluss.R;

public class KinderTheme extends Theme {

	@Override
	protected int getBackgroundColor() {
		// A six-digit hex string parses to a fully opaque color.
		return Color.parseColor("#FF99cc");
	}

	@Override
	public void applyBackground(View bgLayout) {
		bgLayout.setBackgroundColor(this.getBackgroundColor());
		// The paper drawable is applied last, so it is what the view keeps; setBackgroundResource
		// replaces the background that the color call installed.
		bgLayout.setBackgroundResource(R.drawable.paper);
	}

	/**
	 * Matching is case-insensitive, so "a" and "A" both map to kinder_a. Like OrangeTheme, the
	 * letter is the button's text; the background drawable differs per letter. The buchstabe must
	 * not be null, since equalsIgnoreCase is called on it.
	 */
	@Override
	public ButtonReturn getButton(LayoutInflater inflater, String buchstabe) {
		// Inflating with a null parent returns the layout unattached and without parent layout
		// parameters, so the caller has to add the returned view to a container itself.
		View view = inflater.inflate(R.layout.buchstabe, null);
		// The button is looked up in the freshly inflated view, so each call yields a new button.
		AlphaButton button = view.findViewById(R.id.buchstabe);
		button.setText(buchstabe);

		// The branches run in alphabet order and stop at the first match, so exactly one drawable
		// is set per call.
		if (buchstabe.equalsIgnoreCase("A")) {
			button.setBackgroundResource(R.drawable.kinder_a);
		} else if (buchstabe.equalsIgnoreCase("B")) {
			button.setBackgroundResource(R.drawable.kinder_b);
		} else if (buchstabe.equalsIgnoreCase("C")) {
			button.setBackgroundResource(R.drawable.kinder_c);
		} else if (buchstabe.equalsIgnoreCase("D")) {
			button.setBackgroundResource(R.drawable.kinder_d);
		} else if (buchstabe.equalsIgnoreCase("E")) {
			button.setBackgroundResource(R.drawable.kinder_e);
		} else if (buchstabe.equalsIgnoreCase("F")) {
			button.setBackgroundResource(R.drawable.kinder_f);
		} else if (buchstabe.equalsIgnoreCase("G")) {
			button.setBackgroundResource(R.drawable.kinder_g);
		} else if (buchstabe.equalsIgnoreCase("H")) {
			button.setBackgroundResource(R.drawable.kinder_h);
		} else if (buchstabe.equalsIgnoreCase("I")) {
			button.setBackgroundResource(R.drawable.kinder_i);
		} else if (buchstabe.equalsIgnoreCase("J")) {
			button.setBackgroundResource(R.drawable.kinder_j);
		} else if (buchstabe.equalsIgnoreCase("K")) {
			button.setBackgroundResource(R.drawable.kinder_k);
		} else if (buchstabe.equalsIgnoreCase("L")) {
			button.setBackgroundResource(R.drawable.kinder_l);
		} else if (buchstabe.equalsIgnoreCase("M")) {
			button.setBackgroundResource(R.drawable.kinder_m);
		} else if (buchstabe.equalsIgnoreCase("N")) {
			button.setBackgroundResource(R.drawable.kinder_n);
		} else if (buchstabe.equalsIgnoreCase("O")) {
			button.setBackgroundResource(R.drawable.kinder_o);
		} else if (buchstabe.equalsIgnoreCase("P")) {
			button.setBackgroundResource(R.drawable.kinder_p);
		} else if (buchstabe.equalsIgnoreCase("Q")) {
			button.setBackgroundResource(R.drawable.kinder_q);
		} else if (buchstabe.equalsIgnoreCase("R")) {
			button.setBackgroundResource(R.drawable.kinder_r);
		} else if (buchstabe.equalsIgnoreCase("S")) {
			button.setBackgroundResource(R.drawable.kinder_s);
		} else if (buchstabe.equalsIgnoreCase("T")) {
			button.setBackgroundResource(R.drawable.kinder_t);
		} else if (buchstabe.equalsIgnoreCase("U")) {
			button.setBackgroundResource(R.drawable.kinder_u);
		} else if (buchstabe.equalsIgnoreCase("V")) {
			button.setBackgroundResource(R.drawable.kinder_v);
		} else if (buchstabe.equalsIgnoreCase("W")) {
			button.setBackgroundResource(R.drawable.kinder_w);
		} else if (buchstabe.equalsIgnoreCase("X")) {
			button.setBackgroundResource(R.drawable.kinder_x);
		} else if (buchstabe.equalsIgnoreCase("Y")) {
			button.setBackgroundResource(R.drawable.kinder_y);
		} else if (buchstabe.equalsIgnoreCase("Z")) {
			button.setBackgroundResource(R.drawable.kinder_z);
		} else {
			// Anything that is not a single Latin letter, such as an empty string, "Ä" or "AB",
			// falls back to the kinder_a drawable while still showing its own text.
			button.setBackgroundResource(R.drawable.kinder_a);
		}

		// Returns the button together with the inflated root that contains it.
		return new ButtonReturn(button, view);
	}
}
