package com.pelviza.addp;

import com.pelviza.addp.data.Message;
import com.pelviza.addp.data.PayloadOpCode;
import com.pelviza.addp.enums.AddpEncRealport;
import com.pelviza.addp.enums.AddpError;
import com.pelviza.addp.enums.AddpHardwareType;
import com.pelviza.addp.enums.AddpWlanAuthMode;
import com.pelviza.addp.enums.AddpWlanAutoSSID;
import com.pelviza.addp.enums.AddpWlanEncMode;

import java.lang.reflect.Method;

/**
 * Represents an ADDP end point and its information.
 * Use this class to access a remote network devices network confirugraiton.
 */
public class AddpDevice {
	/**
	 * Every getter reads this message on each call; nothing is cached.
	 */
	private Message _msg;	
	
	/**
	 * Constructs a ADDP device from an ADDP Message.
	 * @param msg - any data that can be used to populate the device.
	 */
	public AddpDevice(Message msg) {
		_msg = msg;		
	}
	
	/**
	 * Get the magic cookie from the ADDP device.
	 * @return magic cookie.
	 */
	public MagicCookie getMagicCookie() {
		return _msg._cookie;
	}
	
	/**
	 * Get the devices IP address. This is either a static IP or a DHCP assigned value. Can be null. 
	 * @return IP, Box IP in 4 byte binary format.
	 */
	public IpAddress getIPAddress() {
		// getData returns null when the field is absent. The bytes are wrapped without a length
		// check.
		byte[] dat = _msg.getData(PayloadOpCode.ADDP_IPADDR);
		if(dat != null) {
			return new IpAddress(dat);
		}
		return null;
	}
	
	/**
	 * Get the devices gateway. This is either a static gateway or assigned via DHCP. Can be null.
	 * @return gateway, in 4 byte binary format.
	 */
	public IpAddress getGateway() {
		byte[] dat = _msg.getData(PayloadOpCode.ADDP_GATEWAY);
		if(dat != null) {
			return new IpAddress(dat);
		}
		return null;
	}
	
	/**
	 * Get the devices subnet mask. This is either a static subnet mask or assigned by DHCP. Can be null.
	 * @return subnet mask, in 4 byte binary format.
	 */
	public IpAddress getSubnet() {
		byte[] dat = _msg.getData(PayloadOpCode.ADDP_SUBMASK);
		if(dat != null) {
			return new IpAddress(dat);
		}
		return null;
	}

	/**
	 * Get the 6 byte MAC address.
	 * @return the MAC address of the device, or null if none was provided.
	 */
	public MacAddress getMAC() {
		byte[] dat = _msg.getData(PayloadOpCode.ADDP_MAC);
		if(dat != null) {
			return new MacAddress(dat);
		}
		return null;
	}
	
	/**
	 * Optional user string (device name) up to 32 characters. Can be null.
	 * @return - the assigned device name, or null.
	 */
	public String getName() {
		return getString(PayloadOpCode.ADDP_NAME);
	}
	
	/**
	 * NULL-terminated hostname/domain that can be assigned for DNS lookup up to 63 char string including NULL. Can be null.
	 * @return - the assigned domain, or null.
	 */
	public String getDomain() {
		return getString(PayloadOpCode.ADDP_DOMAIN);
	}
	
	/**
	 * 2 byte number that indentifies the hardware "type". See hardware type enumeration.
	 * @return hardware type enumeration.
	 */
	public AddpHardwareType getHardwareType() {
		// A missing or unreadable field arrives here as -1.
		return AddpHardwareType.getType(getNumber(PayloadOpCode.ADDP_HWTYPE));
	}
	
	/**
	 * Get the revision of the devices hardware
	 * @return Major/Minor versions of the defives hardware revisions, or -1 if not available.
	 */
	public int getHardwareRevision() {
		return getNumber(PayloadOpCode.ADDP_HWREV);
	}
	
	/**
	 * Get hardware and firmware revision of the device.
	 * @return Typically written as MM.nn where MM = Major version and nn = Build/Minor version of the devices firmware. Can be null.
	 */
	public String getFirmwareRevision() {
		return getString(PayloadOpCode.ADDP_FEPREV);
	}
	
	/**
	 * Get ASCII result / status message as a human readable string. Can be null.
	 * @return ASCII status message. Can be null.
	 */
	public String getMessage() {
		return getString(PayloadOpCode.ADDP_MSG);
	}
	
	/**
	 * Gets the result code reported by the device.
	 * @return - interpret as needed.
	 */
	public int getResult() {
		return getNumber(PayloadOpCode.ADDP_RESULT);
	}
	
	/**
	 * Get the advisory code.
	 * @return - interpret as needed.
	 */
	public int getAdvisory() {
		return getNumber(PayloadOpCode.ADDP_ADVIOSRY);
	}
	
	/**
	 * 32 character hardware name string of remote device.
	 * @return hardware name as a string, or null.
	 */
	public String getHardwareName() {
		return getString(PayloadOpCode.ADDP_HWNAME);
	}
	
	/**
	 * 4 byte port for remote device.
	 * @return port as a number, or -1 if no port information is available.
	 */
	public int getRealportPort() {
		return getNumber(PayloadOpCode.ADDP_REALPORT);
	}
	
	/**
	 * 4 byte DNS IP address used for hostname resolutions.
	 * @return DNS IP in 4 byte binary format. If null means no DNS IP was provided.
	 */
	public IpAddress getDNS() {
		byte[] dat = _msg.getData(PayloadOpCode.ADDP_DNS);
		if(dat != null) {
			return new IpAddress(dat);
		}
		return null;
	}
	
	/**
	 * 1-byte DHCP mode currently set for NIC 1, possible values are (1) DHCP enabled for NIC1 and/or NIC2 and (2) DHCP disabled for NIC1 and/or NIC2
	 * @return DHCP mode, one of two values. See the Wire Protocol for details.
	 */
	public int getDHCP() {
		return getNumber(PayloadOpCode.ADDP_DHCP);
	}
	
	/**
	 * Get a the error type. 
	 * @return error enumeration.
	 */
	public AddpError getError() {
		return AddpError.getType(getNumber(PayloadOpCode.ADDP_ERRCODE));
	}
	
	/**
	 * Get number of device serial ports.
	 * @return number of device ports, or -1 if no port information is available.
	 */
	public int getPortCount() {
		return getNumber(PayloadOpCode.ADDP_PORT_CNT);
	}
	
	/**
	 * Realport Security Configuration in binary format. See security Configuration enumeration for details.
	 * @return Realport security mode enumeration.
	 */
	public AddpEncRealport getRealportSecurity() {
		return AddpEncRealport.getType(getNumber(PayloadOpCode.ADDP_SECURE_RP));
	}
	
	/**
	 * 32 character WLAN SSID string (NULL padded if necessary).
	 * @return the SSID as binary data, or null if none was provided.
	 */
	public byte[] getWlanSSID() {
		return _msg.getData(PayloadOpCode.ADDP_WL_SSID);		
	}
	
	/**
	 * 1-byte Wireless SSID Automatic Configuration Status. See the Wire Protocol for details.
	 * @return SSID auto config status, one of two values. 
	 */
	public AddpWlanAutoSSID getWLanAutoSSID() {
		return AddpWlanAutoSSID.getType(getNumber(PayloadOpCode.ADDP_WL_AUTO_SSID));
	}
	
	/**
	 * 1-byte Wireless 802.11b Authentication Mode Configuration Str; See the Wire Protocol for details.
	 * @return WLAN Authentication mode, one of five values. 
	 */
	public AddpWlanAuthMode getWlanAuthMode() {
		return AddpWlanAuthMode.getType(getNumber(PayloadOpCode.ADDP_WL_AUTH_MODE));
	}
	
	/**
	 * 1-byte Wireless 802.11b Encryption Mode Configuration String. See the Wire Protocol for details.
	 * @return WLAN Encryption mode, one of five values. 
	 */
	public AddpWlanEncMode getWlanEncryptionMode() {
		return AddpWlanEncMode.getType(getNumber(PayloadOpCode.ADDP_WL_ENC_MODE));
	}
	
	/**
	 * 32 character Wireless 802.11b Encryption Key String (NULL padded if necessary).
	 * @return the WLAN Encyrpion key as binary data, or null if none was provided. 
	 */
	public byte[] getWlanEncryptionKey() {
		return _msg.getData(PayloadOpCode.ADDP_WL_ENC_KEY);
	}
	
	/**
	 * 2-byte Binary value that determines the current data WLAN Communication country.
	 * @return WLAN country code.  
	 */
	public int getWlanCurrentCountry() {
		return getNumber(PayloadOpCode.ADDP_WL_CUR_COUNTRY);
	}
	
	/**
	 * 16 Byte EDP Device Identifier (formatted as written).
	 * @return The 16 byte device id formatted in a string like so "XXXXXXXX-XXXXXXXX-XXXXXXXX-XXXXXXXX".
	 * Can be null if no device id is returned by the device.
	 */
	public String getDeviceID() {
		byte[] dat = _msg.getData(PayloadOpCode.ADDP_EDP_DEVID);
		if(dat == null) return null;
		// Requires at least 15 bytes. For 16 bytes, the result is 32 hex digits with dashes after
		// digits 8, 16 and 24.
		if(dat.length < 15) return null;
						
		final String digits = "0123456789ABCDEF";
		StringBuilder hex = new StringBuilder(2 * dat.length);
		int count = 0;
		for (final byte b: dat) {
			// The masks stop sign extension; byte -1 (0xFF) prints as "FF", high nibble first.
			hex.append(digits.charAt((b&0xF0) >> 4)).append(digits.charAt(b&0x0F));
			count+=2;
			// count < 32 prevents a dash after the last group of a 16-byte id.
			if(count % 8 == 0 && count < 32) hex.append('-'); //add - for standard formmating.			
		}
		
		return hex.toString();
	} 
	
	private String getString(PayloadOpCode code) {
		if(_msg.getData(code) != null) {
			// Decoded with the platform default charset; any NULL padding stays in the string.
			return new String(_msg.getData(code));
		} else {return null;} 
	}
	
	private int getNumber(PayloadOpCode code) {
		try {
			// Any failure, such as an absent field, yields -1. The cast keeps only the low 32 bits
			// of the value read.
			return (int) _msg.getDataAsStream(code).readNumber();
		} catch (Exception e) {
			return -1;
		}
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();					
				
		// getMethods includes inherited public methods such as getClass, which is printed too;
		// their order is not fixed.
		Method[] methods = this.getClass().getMethods();
		
		for (Method method : methods) {
			try {				
				String name = method.getName();
				if(name.equals("toString")) continue;				
				if(name.startsWith("get")) {				
					// Pads the name with spaces to 23 characters so the values line up. A getter
					// that throws is skipped silently.
					String str = name + ":";
					while(str.length() < 23) str += ' ';
					str += method.invoke(this, (Object[])null) + "\r\n";
					sb.append(str);
				}
			} catch (Exception e) {}
		}
		
		return sb.toString();
	}		
}
