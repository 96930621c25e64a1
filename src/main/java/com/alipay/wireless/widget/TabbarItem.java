package com.alipay.wireless.widget;

import android.view.View;

/**
 * 
 * @desc : abstract class for tab items.
 * 
 *       if your tab item just like ligenting bg, please set as android.R.color.transparent 
 */
public abstract class TabbarItem {
	
	/**
	 * The method will create a view and return it. <br>
	 * And you can put all you customize object here(like a linearLout, and add your text view,
	 * and drawable on it!), and any operation; 
	 * 
	 * @return the item view
	 */
	protected abstract View createItem();
	
	/**
	 * When selected item changed, then this item is selected , and this method will called.
	 * here's you can do somethings, like change the drawable or something.
	 * 
	 * @param item
	 * @param position
	 * @param selectedPosition
	 */
	protected abstract void setSelectedStyle(View item, int position, int selectedPosition);
	
	/**
	 * When when selected item changed, then this item is no longer selected, this method is called. 
	 * here's you can dismiss somethings.
	 * 
	 * @param item
	 * @param position
	 * @param selectedPosition
	 */
	protected abstract void fillUnSelectedStyle(View item, int position, int selectedPosition);
}
