package com.rallara.game.widget.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter that supplies item views by index, plus the view for empty slots and observer hooks for
 * data changes.
 */
public interface WheelViewAdapter {

	// Interface for a wheel adapter.
	// Interface for wheel adapter object.
	// item index, get item view.
	public View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * Counterpart of getItem for empty slots; it takes no index.
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);

	public int getItemsCount(); // get total item numbers.

	public void registerDataSetObserver(DataSetObserver observer); // Register an observer.

	public void unregisterDataSetObserver(DataSetObserver observer); // Unregister an observer.

}
