/*
 * Builds and parses ADDP datagrams laid out as a magic cookie, a two-byte message type, a two-byte
 * payload length and then the payload. The static factories create a typed Message and fill its
 * Payload through putData with MAC, password and other fields; getBytes serializes the result.
 * parse reads the same layout back from received bytes. The getters look fields up by
 * FieldDataType or by PayloadOpCode and return null when the payload has no such field.
 */
package com.pelviza.addp.data;

import com.pelviza.addp.IpAddress;
import com.pelviza.addp.MacAddress;
import com.pelviza.addp.MagicCookie;

import java.io.ByteArrayOutputStream;

public class Message
{
	public MagicCookie _cookie;
	private MessageType _type;
	private Payload _payload;

	/**
	 * The payload gets the same message type; parse later replaces it with one decoded from the
	 * received bytes.
	 */
	public Message(MagicCookie cookie, MessageType type)
	{
		this._type = type;
		this._cookie = cookie;
		this._payload = new Payload(type);
	}
	
	public MagicCookie getMagicCookie()
	{
		return this._cookie;
	}
	
	public MessageType getType()
	{
		return this._type;
	}
	
	/**
	 * This type of get is used when getting static or dynamic field data.
	 */
	public byte[] getData(FieldDataType t)
	{
		// Returns null when no field of this kind is present, so callers must check before using
		// the array.
		PacketField field = this._payload.getData(t);
		if(field != null)
			return field.getData();
		return null;
	}
	
	public PacketInputStream getDataAsStream(FieldDataType t)
	{
		PacketField field = this._payload.getData(t);
		if(field != null)
			return field.getDataAsStream();
		return null;
	}
	
	/**
	 * This type of get is used to get extended fields.
	 */
	public byte[] getData(PayloadOpCode code)
	{
		PacketField field = this._payload.getData(code);
		if(field != null)
			return field.getData();
		return null;
	}
	
	public PacketInputStream getDataAsStream(PayloadOpCode code)
	{
		PacketField field = this._payload.getData(code);
		if(field != null)
			return field.getDataAsStream();
		return null;
	}
	
	public byte[] getBytes()
	{
		try
		{
			// A 12-byte payload gives the cookie bytes, the opcode in two bytes, the value 12 in
			// two bytes, and then those 12 bytes. Any exception returns null instead of a partial
			// array.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			PacketOutputStream stream = new PacketOutputStream(baos);
			stream.write(this._cookie.getBytes());
			// Write the op code.
			stream.writeInt(this._type.intValue(), 2);
			
			byte[] payloadData = this._payload.getBytes();
			// Write the payload length field.
			stream.writeInt(payloadData.length, 2);
			// Write the entire payload data.
			stream.write(payloadData);
			//Get the data of the entire stream so far.
			return baos.toByteArray();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	public static Message newSearch(MagicCookie cookie,MacAddress mac)
	{
		try
		{
			Message ret = new Message(cookie,MessageType.CONF_REQ);
			ret.setMAC(mac);
			return ret;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Unlike newSearch, a failure here returns null without printing a trace.
	 */
	public static Message rebootDevice(MagicCookie cookie, MacAddress mac, String password)
	{
		try
		{
			Message ret = new Message(cookie,MessageType.REBOOT);
			ret.setMAC(mac);
			ret.setPassword(password);
			return ret;
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	public static Message setDHCP(MagicCookie cookie, MacAddress mac, boolean enable, String password)
	{
		try
		{
			Message ret = new Message(cookie,MessageType.DHCP);
			ret.setMAC(mac);
			ret.setPassword(password);
			
			// The DHCP field is a single byte: 0x01 to enable, 0x00 to disable.
			PacketField field = PacketFieldStatic.parse(FieldDataType.DHCP, new byte[]{(byte)(enable == true ? 0x01 : 0x00)});
			ret._payload.putData(FieldDataType.DHCP, field);
			return ret;
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	public static Message setNetwork(MagicCookie cookie,MacAddress mac, IpAddress ip, IpAddress subnet,
			IpAddress gateway, String password)
	{
		try
		{
			Message ret = new Message(cookie,MessageType.SET_ADDR);
			ret.setMAC(mac);
			ret.setPassword(password);
			// Each address goes in as its own static field. If ip, subnet or gateway is null, this
			// throws, the trace is printed and the method returns null.
			PacketField field = PacketFieldStatic.parse(FieldDataType.IP, ip.getBytes());
			ret._payload.putData(FieldDataType.IP, field);
			field = PacketFieldStatic.parse(FieldDataType.SUBNET, subnet.getBytes());
			ret._payload.putData(FieldDataType.SUBNET, field);
			field = PacketFieldStatic.parse(FieldDataType.GATEWAY, gateway.getBytes());
			ret._payload.putData(FieldDataType.GATEWAY, field);
			return ret;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The field is a one-byte length prefix followed by the password bytes in the platform default
	 * charset, so a three-character ASCII password gives four bytes with prefix 3. Errors are only
	 * printed and the field is left out, so the calling factory still returns a message.
	 */
	private void setPassword(String password)
	{
		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			PacketOutputStream stream = new PacketOutputStream(baos);
			byte[] passwordBytes = password.getBytes();
			// The length prefix must count the encoded bytes that follow.
			stream.writeInt(passwordBytes.length, FieldDataType.PASSWORD_LEN_DATA.getLength());
			stream.write(passwordBytes);
			PacketField field = PacketFieldDynamic.parse(FieldDataType.PASSWORD_LEN_DATA, baos.toByteArray());
			this._payload.putData(FieldDataType.PASSWORD_LEN_DATA, field);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * As in setPassword, a failure is only printed, so the message is still returned, without a
	 * MAC field.
	 */
	private void setMAC(MacAddress address)
	{
		try
		{
			PacketField field = PacketFieldStatic.parse(FieldDataType.MACADDRESS, address.getBytes());
			this._payload.putData(FieldDataType.MACADDRESS, field);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static Message parse(byte[] data) throws Exception
	{
		// Reads four cookie bytes, a two-byte opcode and a two-byte length L, then exactly L
		// payload bytes. A header that announces 20 bytes gives a 20-byte array, which is decoded
		// according to the message type.
		PacketInputStream stream = new PacketInputStream(data);
		// Read magic cookie from packet.
		byte [] cookie_buffer = new byte[4];
		stream.read(cookie_buffer);
		
		// Parse the cookie.
		MagicCookie cookie = MagicCookie.Parse(cookie_buffer,0);
		short opcode = stream.readShort();
		Message msg = new Message(cookie,MessageType.getMessageTypeByOpcode(opcode));
		
		msg._type = MessageType.getMessageTypeByOpcode(opcode);
		// Read the length of payload data.
		int len = (int)stream.readInt(2);
		// Read payload.
		byte[] payload = new byte[len];
		stream.read(payload);
		// Parse payload.
		msg._payload = Payload.parse(msg._type,payload);
		return msg;
	}
}
