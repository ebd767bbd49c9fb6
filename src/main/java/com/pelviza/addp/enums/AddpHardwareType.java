package com.pelviza.addp.enums;

/**
 * A few hardware types a device reports.
 */
public enum AddpHardwareType {
	SERIAL_SERVER(0x00)
	,TERMINAL_SERVER(0x01)
	,EMBEDDED_MODULE(0x02)
	,CELLULAR_ROUTER(0x03);
	
	private int _value;
	
	private AddpHardwareType(int value) {
		_value = value;
	}
	
	/**
	 * @return the entry of this wire value, or null.
	 */
	public static AddpHardwareType getType(int value) {
		for(AddpHardwareType t : values())
			if(t._value == value)
				return t;
		return null;
	}
}
