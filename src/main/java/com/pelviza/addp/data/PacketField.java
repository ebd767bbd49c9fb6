package com.pelviza.addp.data;

/**
 * The bytes of one field, as they stand in the payload.
 */
public class PacketField
{
	private byte[] _data;
	
	public PacketField(byte[] data)
	{
		this._data = data;
	}
	
	public byte[] getData()
	{
		return this._data;
	}
	
	public PacketInputStream getDataAsStream()
	{
		return new PacketInputStream(this._data);
	}
}
