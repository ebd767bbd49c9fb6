package com.pelviza.addp.enums;

/**
 * WLAN encryption mode.
 */
public enum AddpWlanEncMode {
	NONE(0)
	,WEP40(1)
	,WEP128(2)
	,TKIP(3)
	,CCMP(4);
	
	private int _value;
	
	private AddpWlanEncMode(int value) {
		_value = value;
	}
	
	/**
	 * @return the entry of this wire value, or null.
	 */
	public static AddpWlanEncMode getType(int value) {
		for(AddpWlanEncMode t : values())
			if(t._value == value)
				return t;
		return null;
	}
}
