package com.pelviza.addp;

import com.pelviza.addp.utils.Convert;

/**
 * Represents a MAC address in hex form AA:AA:AA:AA:AA:AA.
 */
public class MacAddress {
	private byte[] _mac;
	
	/**
	 * Constructs a MAC address from 6 bytes of binary data.
	 * @param buf
	 */
	public MacAddress(byte[] buf) {
		// A wrong length is only printed; toString still reads indexes 0 to 5 and throws if the
		// array is shorter.
		_mac = buf;
		if(_mac.length != 6) {
			System.out.print("bad mac!");
		}
	}
	
	/**
	 * Constructs a MAC address from a human readable string.
	 * @param mac - string of 6 bytes reperesded as hex values with a format like so AA:AA:AA:AA:AA:AA
	 */
	public MacAddress(String mac) {
		// Parts are parsed as hex, so "FF" becomes 255 and is stored as byte -1. Fewer than six
		// parts prints the message and then throws in the loop.
		String[] split = mac.split(":");		
		if(split.length != 6) {
			System.out.print("bad mac!");
		}
		
		_mac = new byte[6];
		
		for(int n = 0; n < 6; n++)
			_mac[n] = (byte)Integer.parseInt(split[n], 16);
	}
	
	/**
	 * Return the 6 byte MAC address as binary data.
	 * @return MAC address.
	 */
	public byte[] getBytes() {
		return _mac; 
	}
	
	/**
	 * Obtains a string representation of the MAC address in human readable form.
	 * @return MAC address string. The format of a MAC address: AA:AA:AA:AA:AA:AA.
	 */
	@Override
	public String toString() {
		String str = "";
		for(int n = 0; n < 5; n++) {
			str += Convert.toHex(_mac[n])+":";
		}
		str += Convert.toHex(_mac[5]);
		return str;
	}
}
