package com.pelviza.addp.data;

/**
 * Message types, each request with its fields in wire order. An answer has no fixed fields.
 */
public enum MessageType
{
	CONF_REQ(0x0001, FieldDataType.MACADDRESS)
	,CONF_RESP(0x0002)
	,SET_ADDR(0x0003, FieldDataType.IP, FieldDataType.SUBNET, FieldDataType.GATEWAY, FieldDataType.MACADDRESS,
			FieldDataType.PASSWORD_LEN_DATA)
	,SET_ADDR_RESP(0x0004)
	,REBOOT(0x0005, FieldDataType.MACADDRESS, FieldDataType.PASSWORD_LEN_DATA)
	,REBOOT_RESP(0x0006)
	,DHCP(0x0007, FieldDataType.DHCP, FieldDataType.MACADDRESS, FieldDataType.PASSWORD_LEN_DATA)
	,DHCP_RESP(0x0008);
	
	private int opcode;
	private FieldDataType[] fields;
	
	private MessageType(int opcode, FieldDataType... fields)
	{
		this.opcode = opcode;
		this.fields = fields;
	}
	
	public int intValue()
	{
		return this.opcode;
	}
	
	public FieldDataType[] getFields()
	{
		return this.fields;
	}
	
	/**
	 * Returns null for an op code that no entry has.
	 */
	public static MessageType getMessageTypeByOpcode(int opcode)
	{
		for(MessageType t : MessageType.values())
			if(t.intValue() == opcode)
				return t;
		return null;
	}
}
