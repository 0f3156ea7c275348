/*
 * Callback receiving a wheel and its previous and new values on change.
 */
package com.rallara.game.widget.wheel;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
