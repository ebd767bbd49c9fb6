package com.pelviza.addp.data;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads big-endian numbers of any width from a byte array.
 */
public class PacketInputStream extends DataInputStream
{
	public PacketInputStream(byte[] data)
	{
		super(new ByteArrayInputStream(data));
	}
	
	/**
	 * Reads n bytes as an unsigned number.
	 */
	public long readInt(int n) throws IOException
	{
		long ret = 0;
		for(int i = 0; i < n; i++)
			ret = (ret << 8) | readUnsignedByte();
		return ret;
	}
	
	/**
	 * Reads all the bytes left as an unsigned number.
	 */
	public long readNumber() throws IOException
	{
		return readInt(available());
	}
}
