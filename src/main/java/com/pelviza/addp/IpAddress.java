package com.pelviza.addp;

/**
 * Represents a IP address. Access to the binary form of the IP address or can generate a "human redable"
 * form of the IP address in the for of: x.x.x.x <br />
 */
public class IpAddress {
	private byte[] _IP;	
	
	/**
	 * Constructs a new IP address object from binary data.
	 * @param buf IP address data; must be 4 bytes in length.
	 */
	public IpAddress(byte[] buf) {
		// Keeps the caller's array without checking its length; toString reads indexes 0 to 3.
		_IP = buf;
	}
	
	/**
	 * Constructs a new IP address from a string. Will throw an exception
	 * if the string is not formatted correctly.
	 * @param ip - xxx.xxx.xxx.xxx where xxx is from 0 - 255 represents a decimal value of
	 * the IP byte, and where the period represents a byte boundary.
	 * No validation is done on the string.
	 */
	public IpAddress(String ip) {
		// The dot is escaped because split takes a regex. For example, 200 is stored as byte -56
		// and printed as 200 again. Fewer than four parts throws.
		String[] split = ip.split("\\.");
		_IP = new byte[4];
		for(int n = 0; n < 4; n++)
			_IP[n] = (byte)Integer.parseInt(split[n], 10);
	}
	
	/**
	 * Get the 4 byte IP address.
	 * @return the IP address.
	 */
	public byte[] getBytes() {
		return _IP;
	}
	
	/**
	 * Represents the IP address in "human" form: x.x.x.x.
	 */
	@Override
	public String toString() {		
		String str = "";
		for(int n = 0; n < 3; n++) {
			// & 0xFF turns a negative byte back into 0 to 255.
			str+= Integer.toString(_IP[n] & 0xFF)+ ".";
		}
		str += Integer.toString(_IP[3] & 0xFF);
		return str;
	}
}
