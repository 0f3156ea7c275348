package com.rallara.game.widget.wheel;

/**
 * Text-only adapter: items are Strings, unlike WheelViewAdapter, which returns Views.
 */
public interface WheelAdapter {
	// Get wheel view item.
	String getItem(int index); // Gets the wheel view item by the given index

	int getItemsCount(); // Gets the total num of wheel items

	int getMaximumLength(); // Get the maximum length of show words
}
