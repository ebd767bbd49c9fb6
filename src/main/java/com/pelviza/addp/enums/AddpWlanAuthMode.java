package com.pelviza.addp.enums;

/**
 * WLAN authentication mode.
 */
public enum AddpWlanAuthMode {
	OPEN_SYSTEM(0)
	,SHARED_KEY(1)
	,WPA_PSK(2)
	,WPA_EAP(3)
	,ANY(4);
	
	private int _value;
	
	private AddpWlanAuthMode(int value) {
		_value = value;
	}
	
	/**
	 * @return the entry of this wire value, or null.
	 */
	public static AddpWlanAuthMode getType(int value) {
		for(AddpWlanAuthMode t : values())
			if(t._value == value)
				return t;
		return null;
	}
}
