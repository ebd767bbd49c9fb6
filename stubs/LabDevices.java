/*
 * A stand-in for two ADDP devices, for the tests and the example: no real device is run or emulated
 * beyond the requests of ../shared/addp-wire.md. It decodes each request by itself and answers from
 * each device's own state in memory. Run it inside the test network that stubs/lab makes:
 *     java stubs/LabDevices.java
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

/**
 * Answers ADDP requests on UDP 2362 for two in-memory devices with different cookies: each request
 * goes to each device, which replies, or returns null for a cookie, type or MAC it does not take.
 */
public class LabDevices {
	static final int PORT = 2362;
	static final byte[] EVERY_MAC = {-1, -1, -1, -1, -1, -1};

	static class Device {
		final String cookie, name, password = "secret";
		final byte[] mac, deviceId = new byte[16];
		byte[] ip, mask = {(byte)255, (byte)255, (byte)255, 0}, gateway = {10, 9, 0, 1};
		boolean dhcp = false;

		Device(String cookie, int n, String name) {
			this.cookie = cookie;
			this.name = name;
			mac = new byte[] {0x00, 0x40, (byte)0x9D, 0x00, 0x00, (byte)n};
			ip = new byte[] {10, 9, 0, (byte)(10 + n)};
			System.arraycopy(mac, 0, deviceId, 10, 6);
		}

		/** The answer to a request, or null when this device gives none. */
		byte[] answer(ByteBuffer in) {
			byte[] cookie = take(in, 4);
			int type = in.getShort() & 0xFFFF;
			in.getShort();
			if(!this.cookie.equals(new String(cookie)) || type < 1 || type > 7 || type % 2 == 0)
				return null;
			if(type == 1) {
				byte[] to = take(in, 6);
				if(!Arrays.equals(to, mac) && !Arrays.equals(to, EVERY_MAC))
					return null;
				return message(2, field(0x01, mac), field(0x02, ip), field(0x03, mask), field(0x04, name.getBytes()),
						field(0x06, new byte[] {0x02}), field(0x08, "1.2.3".getBytes()), field(0x0B, gateway),
						field(0x0D, "LabModule".getBytes()), field(0x10, new byte[] {(byte)(dhcp ? 1 : 0)}),
						field(0x12, new byte[] {mac[5]}), field(0x1A, deviceId));
			}
			byte[] newIp = null, newMask = null, newGateway = null;
			int newDhcp = 0;
			if(type == 3) {
				newIp = take(in, 4);
				newMask = take(in, 4);
				newGateway = take(in, 4);
			}
			if(type == 7)
				newDhcp = in.get();
			byte[] to = take(in, 6);
			String given = new String(take(in, in.get() & 0xFF));
			if(!Arrays.equals(to, mac))
				return null;
			// Every device here accepts only the fixed password "secret". A reboot request (type
			// 5) gets an answer but restarts nothing and leaves state unchanged, unlike a real
			// device, which restarts.
			boolean ok = password.equals(given);
			if(ok && type == 3) {
				ip = newIp;
				mask = newMask;
				gateway = newGateway;
			}
			if(ok && type == 7)
				dhcp = newDhcp == 1;
			return message(type + 1, field(0x01, mac), field(0x0A, new byte[] {(byte)(ok ? 0 : 1)}),
					field(0x09, (ok ? "Operation Successful" : "Authentication Failure").getBytes()),
					field(0x11, new byte[] {(byte)(ok ? 0 : 1)}));
		}

		byte[] message(int type, byte[]... fields) {
			ByteArrayOutputStream payload = new ByteArrayOutputStream();
			for(byte[] f : fields)
				payload.writeBytes(f);
			ByteBuffer out = ByteBuffer.allocate(8 + payload.size());
			out.put(cookie.getBytes()).putShort((short)type).putShort((short)payload.size()).put(payload.toByteArray());
			return out.array();
		}
	}

	static byte[] take(ByteBuffer in, int n) {
		byte[] b = new byte[n];
		in.get(b);
		return b;
	}

	static byte[] field(int code, byte[] value) {
		byte[] f = new byte[2 + value.length];
		f[0] = (byte)code;
		f[1] = (byte)value.length;
		System.arraycopy(value, 0, f, 2, value.length);
		return f;
	}

	public static void main(String[] args) throws IOException {
		List<Device> devices = List.of(new Device("DIGI", 1, "lab-one"), new Device("DVKT", 2, "lab-two"));
		DatagramSocket socket = new DatagramSocket(PORT);
		System.out.println("LabDevices: listening on UDP " + PORT);
		byte[] buf = new byte[2048];
		while(true) {
			DatagramPacket request = new DatagramPacket(buf, buf.length);
			socket.receive(request);
			for(Device device : devices) {
				byte[] answer;
				try {
					answer = device.answer(ByteBuffer.wrap(buf, 0, request.getLength()));
				} catch(RuntimeException e) {
					continue; // too short a request
				}
				if(answer == null)
					continue;
				try {
					socket.send(new DatagramPacket(answer, answer.length, request.getSocketAddress()));
				} catch(IOException e) {
					// the sender is not reachable from the lab: passed over
				}
			}
		}
	}
}
