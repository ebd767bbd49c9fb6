package com.pelviza.addp.utils;

public class Convert {
	/**
	 * @return two upper-case hex digits.
	 */
	public static String toHex(byte b) {
		return String.format("%02X", b & 0xFF);
	}
}
