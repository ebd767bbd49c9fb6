package com.pelviza.addp;

/**
 * Told of each device that answers a search in the background, then of the search's end.
 */
public interface DeviceFoundListener {
	void onFound(String mac, AddpDevice device);
	
	void onSearchComplete();
}
