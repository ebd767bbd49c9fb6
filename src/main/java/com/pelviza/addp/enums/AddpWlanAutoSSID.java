package com.pelviza.addp.enums;

/**
 * Automatic SSID configuration.
 */
public enum AddpWlanAutoSSID {
	DISABLED(0)
	,ENABLED(1);
	
	private int _value;
	
	private AddpWlanAutoSSID(int value) {
		_value = value;
	}
	
	/**
	 * @return the entry of this wire value, or null.
	 */
	public static AddpWlanAutoSSID getType(int value) {
		for(AddpWlanAutoSSID t : values())
			if(t._value == value)
				return t;
		return null;
	}
}
