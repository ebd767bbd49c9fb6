package com.pelviza.addp.enums;

/**
 * Realport security.
 */
public enum AddpEncRealport {
	DISABLED(0)
	,ENABLED(1);
	
	private int _value;
	
	private AddpEncRealport(int value) {
		_value = value;
	}
	
	/**
	 * @return the entry of this wire value, or null.
	 */
	public static AddpEncRealport getType(int value) {
		for(AddpEncRealport t : values())
			if(t._value == value)
				return t;
		return null;
	}
}
