package com.pelviza.addp;

import java.util.LinkedHashMap;

/**
 * The devices of one search, keyed by their MAC string, in the order they answered.
 */
public class AddpDeviceList extends LinkedHashMap<String, AddpDevice> {
	private static final long serialVersionUID = 1L;
}
