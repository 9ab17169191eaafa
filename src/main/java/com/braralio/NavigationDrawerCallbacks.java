package com.braralio;

/**
 * Callbacks for selections in the navigation drawer.
 */
public  interface NavigationDrawerCallbacks {


    		
/**
	 * Called when an item in the navigation drawer is selected.
	 */
	void onNavigationDrawerItemSelected(int position);
}
