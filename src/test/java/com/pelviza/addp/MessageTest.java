/*
 * Checks Message encoding and parsing byte for byte against hand-built packets. wire() builds the
 * expected layout: a 4-byte cookie, a 2-byte big-endian type, a 2-byte big-endian payload length,
 * then the fields as given. check() compares a built request with that layout, then parses the
 * layout back and compares cookie, type and MAC. The answer test feeds a payload of
 * code/length/value runs to AddpDevice and reads it back through the getters.
 */
package com.pelviza.addp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.pelviza.addp.data.FieldDataType;
import com.pelviza.addp.data.Message;
import com.pelviza.addp.enums.AddpError;

import java.io.ByteArrayOutputStream;
import org.junit.Test;

public class MessageTest {
	private static final MagicCookie DIGI = MagicCookie.Parse("DIGI".getBytes(), 0);
	private static final byte[] MAC = {0x00, 0x40, (byte)0x9D, 0x00, 0x00, 0x01};
	/**
	 * A length-prefixed password: one count byte, 6, then the six bytes of "secret".
	 */
	private static final byte[] PASSWORD = {6, 's', 'e', 'c', 'r', 'e', 't'};
	
	private static byte[] concat(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for(byte[] part : parts) out.writeBytes(part);
		return out.toByteArray();
	}
	
	private static byte[] wire(String cookie, int type, byte[]... fields) {
		byte[] payload = concat(fields);
		// Worked: type 0x0005 with a 13-byte payload gives the header 00 05 00 0D; each cast keeps
		// only the low byte of its half.
		byte[] header = {(byte)(type >> 8), (byte)type, (byte)(payload.length >> 8), (byte)payload.length};
		return concat(cookie.getBytes(), header, payload);
	}
	
	private static Message check(Message msg, byte[] expected) throws Exception {
		assertArrayEquals(expected, msg.getBytes());
		Message back = Message.parse(expected);
		assertArrayEquals(DIGI.getBytes(), back.getMagicCookie().getBytes());
		assertEquals(msg.getType(), back.getType());
		// Every request built here carries a MAC, so check can assert it for all of them.
		assertArrayEquals(MAC, back.getData(FieldDataType.MACADDRESS));
		return back;
	}
	
	@Test
	public void requestsFollowTheWireLayoutAndParseBack() throws Exception {
		MacAddress mac = new MacAddress("00:40:9D:00:00:01");
		check(Message.newSearch(DIGI, mac), wire("DIGI", 0x0001, MAC));
		
		Message back = check(Message.rebootDevice(DIGI, mac, "secret"), wire("DIGI", 0x0005, MAC, PASSWORD));
		assertArrayEquals(PASSWORD, back.getData(FieldDataType.PASSWORD_LEN_DATA));
		
		// DHCP stands before MAC in this layout, as one byte that is 1 for on.
		back = check(Message.setDHCP(DIGI, mac, true, "secret"), wire("DIGI", 0x0007, new byte[]{1}, MAC, PASSWORD));
		assertArrayEquals(new byte[]{1}, back.getData(FieldDataType.DHCP));
		assertArrayEquals(PASSWORD, back.getData(FieldDataType.PASSWORD_LEN_DATA));
		
		byte[] ip = {10, 9, 0, 50}, subnet = {(byte)255, (byte)255, 0, 0}, gateway = {10, 9, 0, 1};
		// Message.setNetwork takes ip, subnet, gateway in that order, which is also their order on
		// the wire.
		back = check(Message.setNetwork(DIGI, mac, new IpAddress(ip), new IpAddress(subnet), new IpAddress(gateway), "secret"),
				wire("DIGI", 0x0003, ip, subnet, gateway, MAC, PASSWORD));
		assertArrayEquals(ip, back.getData(FieldDataType.IP));
		assertArrayEquals(subnet, back.getData(FieldDataType.SUBNET));
		assertArrayEquals(gateway, back.getData(FieldDataType.GATEWAY));
		assertArrayEquals(PASSWORD, back.getData(FieldDataType.PASSWORD_LEN_DATA));
	}
	
	@Test
	public void answerFieldsReadThroughTheDevice() throws Exception {
		byte[] id = new byte[16];
		// Bytes 00, 11, 22 up to FF (15 * 0x11), so each formatted group of the ID is easy to
		// check.
		for(int n = 0; n < 16; n++) id[n] = (byte)(n * 0x11);
		// CONF_RESP has no fixed fields, so the whole payload goes through the code/length/value
		// loop; the run with code 0x19 and value 7, 7 is never asserted on.
		AddpDevice device = new AddpDevice(Message.parse(wire("DVKT", 0x0002,
				new byte[]{0x01, 6}, MAC,
				new byte[]{0x19, 2, 7, 7},
				new byte[]{0x02, 4, 10, 9, 0, 2},
				new byte[]{0x04, 7}, "lab-one".getBytes(),
				new byte[]{0x0E, 2, 0x03, 0x02},
				new byte[]{0x1A, 16}, id)));
		
		assertEquals("DVKT", device.getMagicCookie().toString());
		assertEquals("00:40:9D:00:00:01", device.getMAC().toString());
		assertEquals("10.9.0.2", device.getIPAddress().toString());
		assertEquals("lab-one", device.getName());
		// Code 0x0E with the bytes 03 02 reads as one big-endian number, 0x0302.
		assertEquals(0x0302, device.getRealportPort());
		// Sixteen bytes shown as four groups of eight upper-case hex digits joined by dashes.
		assertEquals("00112233-44556677-8899AABB-CCDDEEFF", device.getDeviceID());
		// The answer carries no error code, so the result is NO_RESPONSE and not SUCCESS.
		assertEquals(AddpError.NO_RESPONSE, device.getError());
	}
}
