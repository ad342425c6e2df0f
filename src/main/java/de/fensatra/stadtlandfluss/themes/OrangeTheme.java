/*
 * Plain theme: letter buttons keep the look the buchstabe layout gives them, and the background is
 * only a solid color.
 */
package de.fensatra.stadtlandfluss.themes;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import de.fensatra.stadtlandfluss.AlphaButton;
import de.fensatra.stadtlandfluss.R;

public class OrangeTheme extends Theme {

	@Override
	public ButtonReturn getButton(LayoutInflater inflater, String buchstabe) {
		View view = inflater.inflate(R.layout.buchstabe, null);
		AlphaButton button = view.findViewById(R.id.buchstabe);
		// Unlike KinderTheme, no background resource is set here, so the layout's own button
		// background stays.
		button.setText(buchstabe);

        return new ButtonReturn(button, view);
	}

	@Override
	public void applyBackground(View bgLayout) {
		bgLayout.setBackgroundColor(this.getBackgroundColor());
    }

	@Override
	protected int getBackgroundColor() {
		return Color.parseColor("#0099cc");
	}

}
