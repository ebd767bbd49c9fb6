package com.pelviza.addp.data;

import java.io.IOException;
import java.util.Arrays;

/**
 * A field whose bytes begin with a length prefix as wide as its FieldDataType's length.
 */
public class PacketFieldDynamic extends PacketField
{
	private PacketFieldDynamic(byte[] data)
	{
		super(data);
	}
	
	/**
	 * Takes the prefix and the bytes it counts from the start of data.
	 */
	public static PacketFieldDynamic parse(FieldDataType type, byte[] data) throws IOException
	{
		long len = new PacketInputStream(data).readInt(type.getLength());
		return new PacketFieldDynamic(Arrays.copyOf(data, type.getLength() + (int)len));
	}
}
