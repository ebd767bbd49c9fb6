package com.pelviza.addp.data;

import java.util.Arrays;

/**
 * A field of the fixed length that its FieldDataType gives.
 */
public class PacketFieldStatic extends PacketField
{
	private PacketFieldStatic(byte[] data)
	{
		super(data);
	}
	
	/**
	 * Takes the field from the start of data.
	 */
	public static PacketFieldStatic parse(FieldDataType type, byte[] data)
	{
		return new PacketFieldStatic(Arrays.copyOf(data, type.getLength()));
	}
}
