package com.pelviza.addp;

import java.util.Arrays;

/**
 * The 4-byte magic cookie that starts every ADDP message; a device answers only the cookie it knows.
 */
public class MagicCookie {
	private byte[] _cookie;
	
	private MagicCookie(byte[] cookie) {
		_cookie = cookie;
	}
	
	/**
	 * Reads a cookie from the 4 bytes at offset.
	 */
	public static MagicCookie Parse(byte[] buf, int offset) {
		return new MagicCookie(Arrays.copyOfRange(buf, offset, offset + 4));
	}
	
	public byte[] getBytes() {
		return _cookie;
	}
	
	@Override
	public String toString() {
		return new String(_cookie);
	}
}
