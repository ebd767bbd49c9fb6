package com.pelviza.addp.data;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

/**
 * A message's payload: a request's fields by FieldDataType, an answer's by PayloadOpCode.
 */
public class Payload
{
	private MessageType _type;
	private Map<FieldDataType, PacketField> _fields = new EnumMap<FieldDataType, PacketField>(FieldDataType.class);
	private Map<PayloadOpCode, PacketField> _extended = new EnumMap<PayloadOpCode, PacketField>(PayloadOpCode.class);
	
	public Payload(MessageType type)
	{
		this._type = type;
	}
	
	public void putData(FieldDataType t, PacketField field)
	{
		this._fields.put(t, field);
	}
	
	public PacketField getData(FieldDataType t)
	{
		return this._fields.get(t);
	}
	
	public PacketField getData(PayloadOpCode code)
	{
		return this._extended.get(code);
	}
	
	/**
	 * Writes the request's fields in wire order; a field never put is left out.
	 */
	public byte[] getBytes()
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		for(FieldDataType t : this._type.getFields())
			if(this._fields.containsKey(t))
				baos.writeBytes(this._fields.get(t).getData());
		return baos.toByteArray();
	}
	
	/**
	 * Reads the type's fields in wire order, then the rest as code/length/value fields; a code
	 * without a PayloadOpCode is passed over.
	 */
	public static Payload parse(MessageType type, byte[] data) throws IOException
	{
		Payload ret = new Payload(type);
		int pos = 0;
		for(FieldDataType t : type.getFields())
		{
			byte[] rest = Arrays.copyOfRange(data, pos, data.length);
			PacketField field = t.getFieldType() == FieldType.DYNAMIC
					? PacketFieldDynamic.parse(t, rest) : PacketFieldStatic.parse(t, rest);
			ret._fields.put(t, field);
			pos += field.getData().length;
		}
		PacketInputStream stream = new PacketInputStream(Arrays.copyOfRange(data, pos, data.length));
		while(stream.available() > 0)
		{
			PayloadOpCode code = PayloadOpCode.parse((int)stream.readInt(1));
			byte[] value = new byte[(int)stream.readInt(1)];
			stream.readFully(value);
			if(code != null)
				ret._extended.put(code, new PacketField(value));
		}
		return ret;
	}
}
