package com.welromex.content.adapter;

import android.widget.BaseAdapter;

/**
 * Base for adapters that can tell, per position, whether a row may be swiped.
 */
public abstract class BaseSwipListAdapter extends BaseAdapter {
	/**
	 * @param position
	 * @return whether the item at the given position can be swiped; every item by default.
	 */
	public boolean getSwipEnableByPosition( int position ){
		return true;
	}

}
