package de.fensatra.stadtlandfluss;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The letter button that layout buchstabe inflates.
 */
public class AlphaButton extends Button {

    public AlphaButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
