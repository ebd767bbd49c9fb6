package com.pelviza.addp.data;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes big-endian numbers of any width.
 */
public class PacketOutputStream extends DataOutputStream
{
	public PacketOutputStream(OutputStream out)
	{
		super(out);
	}
	
	/**
	 * Writes the low n bytes of value.
	 */
	public void writeInt(int value, int n) throws IOException
	{
		for(int i = n - 1; i >= 0; i--)
			write(value >>> (8 * i));
	}
}
