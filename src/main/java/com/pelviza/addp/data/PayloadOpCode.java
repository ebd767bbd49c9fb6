package com.pelviza.addp.data;

/**
 * Op codes of extended payload fields with their data length in bytes. -1 marks a variable-length
 * value such as a string. 0x19 has no entry, and 0xE0 to 0xE7 are the wireless settings.
 */
public enum PayloadOpCode
{
	ADDP_PAD(0x00,-1)
	,ADDP_MAC(0x01,6)
	,ADDP_IPADDR(0x02,4)
	,ADDP_SUBMASK(0x03,4)
	,ADDP_NAME(0x04,-1)
	,ADDP_DOMAIN(0x05,-1)
	,ADDP_HWTYPE(0x06,1)
	,ADDP_HWREV(0x07,1)
	,ADDP_FEPREV(0x08,-1)
	,ADDP_MSG(0x09,-1)//s[msg]
	,ADDP_RESULT(0x0A,1)//(0x00 - set/refresh okay, 0x01 = fail)
	,ADDP_GATEWAY(0x0B,4)
	,ADDP_ADVIOSRY(0x0C,2)
	,ADDP_HWNAME(0x0D,-1)//s[HW name]
	,ADDP_REALPORT(0x0E,2)
	,ADDP_DNS(0x0F,4)//p[32bits]
	,ADDP_DHCP(0x10,1)//d[boolean]
	,ADDP_ERRCODE(0x11,1)//[refresh] returns error code instead of failed result
	,ADDP_PORT_CNT(0x12,1)
	,ADDP_SECURE_RP(0x13,1)//[set] the use of secure REBOOT messages*
	,ADDP_VERSION(0x14,2)//[fetchresponse]
	,ADDP_VENDOR_GUID(0x15,16)//[mixed] the vendor ID used
	,ADDP_IF_TYPE(0x16,1)//[fetchresponse] returns values (wireless, wifi, Ethernet)
	,ADDP_CHALLENGE(0x17,14)//d[bytes] (RANDOM)
	,ADDP_CAP_PORT(0x18,2)
	
	,ADDP_EDP_DEVID(0x1A,16)//r[edp device id]
	,ADDP_EDP_ENABLED(0x1B,1)//wr[BOOLEAN]
	,ADDP_EDP_URL(0x1C,-1)//wr[STRING]
	
	,ADDP_WL_SSID(0xE0,-1)//wr[STRING]
	,ADDP_WL_AUTO_SSID(0xE1,2)
	,ADDP_WL_TX_ENH_POWR(0xE2,2)
	,ADDP_WL_AUTH_MODE(0xE3,2)
	,ADDP_WL_ENC_MODE(0xE4,2)
	,ADDP_WL_ENC_KEY(0xE5,-1)//w[STRING]
	,ADDP_WL_CUR_COUNTRY(0xE6,2)
	,ADDP_WL_COUNTRY_LIST(0xE7,-1)//string
	;
	private int opcode;
	private int length;
	
	private PayloadOpCode(int opcode, int length)
	{
		this.opcode = opcode;
		this.length = length;
	}

	public int intValue()
	{
		return this.opcode;
	}
	
	public int length()
	{
		return this.length;
	}
	
	/**
	 * Linear search; returns null for any code without an entry, including 0x19.
	 */
	public static PayloadOpCode parse(int opcode)
	{
		for(PayloadOpCode pc : PayloadOpCode.values())
			if(pc.intValue() == opcode)
				return pc;
		return null;
	}
}
