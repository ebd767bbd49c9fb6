/*
 * Describes each ADDP payload field kind by its wire ID, its byte length (-1 where no fixed length
 * is given) and its FieldType category; parse maps a received ID back to its constant.
 */
package com.pelviza.addp.data;

public enum FieldDataType
{
	IP(0x01,4,FieldType.STATIC)
	,PASSWORD_LEN_DATA(0x02,1,FieldType.DYNAMIC)
	,SUBNET(0x04,4,FieldType.STATIC)
	,GATEWAY(0x05,4,FieldType.STATIC)
	,MACADDRESS(0x06,6,FieldType.STATIC)
	,DHCP(0x07,1,FieldType.STATIC)
	,EDP_URL_LEN_DATA(0x08,1,FieldType.DYNAMIC)
	,EDP_ENABLED(0x09,-1,FieldType.STATIC)
	,PAYLOAD(0x0B,-1,FieldType.EXENTED);
	
	private int id;
	private int length;
	private FieldType type;
	private FieldDataType(int id, int len, FieldType type)
	{
		this.id = id;
		this.length = len;
		this.type = type;
	}
	
	public FieldType getFieldType()
	{
		return this.type;
	}
	
	public int getLength()
	{
		return this.length;
	}
	
	public int getID()
	{
		return this.id;
	}
	
	/**
	 * Scans the constants in declaration order and returns null for an ID with no match, such as
	 * 0x03.
	 */
	public static FieldDataType parse(int id)
	{
		for(FieldDataType t : FieldDataType.values())
			if(t.getID() == id)
				return t;
		return null;
	}
}
