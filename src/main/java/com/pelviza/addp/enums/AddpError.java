package com.pelviza.addp.enums;

/**
 * Error codes of a set or reboot answer; NO_RESPONSE when no answer or no code arrived.
 */
public enum AddpError {
	NO_RESPONSE(-1)
	,SUCCESS(0x00)
	,AUTHENTICATION_FAILURE(0x01)
	,UNIT_HAS_ADDRESS(0x02)
	,INVALID_VALUE(0x03)
	,INVALID_DATA(0x04)
	,UNSUPPORTED_COMMAND(0x05)
	,UNABLE_TO_SAVE(0xFF);
	
	private int _value;
	
	private AddpError(int value) {
		_value = value;
	}
	
	/**
	 * @return the entry of this wire value, or null.
	 */
	public static AddpError getType(int value) {
		for(AddpError t : values())
			if(t._value == value)
				return t;
		return null;
	}
}
