/*
 * Touch listener that dims the view to half opacity while pressed and restores full opacity on
 * release or cancel. On release it plays a click tone, unless that was turned off, then fires the
 * view's click.
 */
package de.fensatra.stadtlandfluss;

import android.view.MotionEvent;
import android.view.View;

public class ButtonEffectListener implements View.OnTouchListener {

    private boolean playToneOnClick = true;
    private View button;

    public ButtonEffectListener(View button) {
        this.button = button;
    }

    public ButtonEffectListener(View button, boolean playToneOnClick) {
        this.button = button;
        this.playToneOnClick = playToneOnClick;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // press effect
        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN)
            button.setAlpha(0.5f);
        else if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
            button.setAlpha(1.0f);

            if(playToneOnClick)
                SoundEffectPlayer.getInstance().playTone(button.getContext(), SoundEffectPlayer.ToneType.TONE1);

            button.performClick();
        } else if(motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            button.setAlpha(1.0f);
        }

        // Returning true consumes every event, so the view's own click handling never sees the
        // gesture and performClick above stands in for it.
        return true;
    }
}
