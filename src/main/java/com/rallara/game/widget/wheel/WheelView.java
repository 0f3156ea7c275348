/*
 * Bare View subclass with only the layout-inflation constructor; it adds no drawing or behaviour
 * of its own.
 */
package com.rallara.game.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The wheel view that the wheel listeners report; the app uses only the type.
 */
public class WheelView extends View {

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
