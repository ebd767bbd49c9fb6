/*
 * Checks AddpClient end to end over UDP against two devices with fixed MACs, reached at the
 * address the environment gives. The class setup points every client at that address and sets the
 * wait to one second. Each test that changes a device or a static client setting puts it back in a
 * finally block, because devices and statics both outlive a single test. The later tests search
 * through find() first, so a device's current addresses come from a fresh answer and not from an
 * earlier test.
 */
package com.pelviza.addp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.pelviza.addp.data.AddpUdpSocket;
import com.pelviza.addp.data.Message;
import com.pelviza.addp.enums.AddpError;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs against the stand-in devices of stubs/lab, which sets ADDP_BROADCAST_IP.
 */
public class AddpClientTest {
	private static final String ONE = "00:40:9D:00:00:01", TWO = "00:40:9D:00:00:02";
	/**
	 * An instance field, so JUnit 4 builds a new client for each test method; the static settings
	 * it reads are still shared across tests.
	 */
	private final AddpClient client = new AddpClient();
	
	@BeforeClass
	public static void useTheLab() {
		String ip = System.getenv("ADDP_BROADCAST_IP");
		assertNotNull("ADDP_BROADCAST_IP is unset: run the tests under stubs/lab", ip);
		AddpClient.setBroadCastIp(new IpAddress(ip));
		AddpClient.setWaitTimeInSeconds(1);
	}
	
	/**
	 * Runs a full blocking search, then returns whatever getDevices() holds for that MAC; the
	 * search itself must report success.
	 */
	private AddpDevice find(String mac) {
		assertTrue(client.searchForDevices());
		return client.getDevices().get(mac);
	}
	
	@Test
	public void searchFindsBothDevices() {
		AddpDevice one = find(ONE);
		// Exactly two: a missing answer or an extra one both fail here.
		assertEquals(2, client.getDevices().size());
		assertEquals(ONE, one.getMAC().toString());
		assertEquals("lab-one", one.getName());
		assertEquals("10.9.0.11", one.getIPAddress().toString());
		assertEquals(1, one.getPortCount());
		assertEquals("lab-two", client.getDevices().get(TWO).getName());
	}
	
	@Test
	public void searchInTheBackgroundTellsEachDeviceThenItsEnd() throws Exception {
		// Synchronized because the listener is called from the background search while the test
		// thread later reads these lists.
		List<String> found = Collections.synchronizedList(new ArrayList<String>());
		List<String> completed = Collections.synchronizedList(new ArrayList<String>());
		CountDownLatch done = new CountDownLatch(1);
		assertTrue(client.searchForDevicesAsync(new DeviceFoundListener() {
			public void onFound(String mac, AddpDevice device) {
				found.add(mac);
			}
			
			public void onSearchComplete() {
				// Snapshots found at completion, so the assert below also checks that every
				// onFound came before onSearchComplete.
				completed.add(found.toString());
				done.countDown();
			}
		}));
		// A bounded wait, so a lost onSearchComplete fails the test instead of hanging it.
		assertTrue(done.await(10, TimeUnit.SECONDS));
		// Worked: onFound for ONE, then TWO, makes found read "[00:40:9D:00:00:01,
		// 00:40:9D:00:00:02]", the single string completed must hold.
		assertEquals(List.of(List.of(ONE, TWO).toString()), completed);
	}
	
	@Test
	public void aSearchDuringABackgroundSearchLeavesBothWhole() throws Exception {
		List<String> found = Collections.synchronizedList(new ArrayList<String>());
		CountDownLatch done = new CountDownLatch(1);
		assertTrue(client.searchForDevicesAsync(new DeviceFoundListener() {
			public void onFound(String mac, AddpDevice device) {
				found.add(mac);
			}
			
			public void onSearchComplete() {
				done.countDown();
			}
		}));
		// A blocking search run while the background one is still going; it must still get both
		// devices.
		assertNotNull(find(TWO));
		assertEquals(2, client.getDevices().size());
		assertTrue(done.await(10, TimeUnit.SECONDS));
		// Each device once and in this order, even though a second search ran at the same time.
		assertEquals(List.of(ONE, TWO), found);
	}
	
	@Test
	public void closingOneSocketLeavesAnotherReceiving() throws Exception {
		AddpUdpSocket sock = new AddpUdpSocket(), other = new AddpUdpSocket();
		sock.open(0);
		other.open(0);
		other.close();
		byte[] buf = Message.newSearch(AddpClient.getMagicCookieList().get(0), new MacAddress("FF:FF:FF:FF:FF:FF")).getBytes();
		sock.send(buf, buf.length, InetAddress.getByName(AddpClient.getBroadCastIp().toString()), AddpClient.getBroadCastPort());
		// Polls up to 50 times with 100 ms between checks, so an answer has about five seconds to
		// reach sock.
		for(int n = 0; n < 50 && !sock.available(); n++) Thread.sleep(100);
		// Read before close so that sock is closed even when the assert then fails.
		boolean received = sock.available();
		sock.close();
		assertTrue(received);
	}
	
	@Test
	public void aCookieTakenOutLeavesItsDeviceUnfound() {
		List<MagicCookie> cookies = AddpClient.getMagicCookieList();
		// Index 1 is the second cookie of the shared list; finally puts it back at the same index
		// so later tests see the full list.
		MagicCookie dvkt = cookies.remove(1);
		try {
			assertNotNull(find(ONE));
			assertFalse(client.getDevices().containsKey(TWO));
		} finally {
			cookies.add(1, dvkt);
		}
	}
	
	@Test
	public void setNetworkTakesTheAddressesWithThePasswordOnly() {
		AddpDevice two = find(TWO);
		// The old values are saved first so that finally can restore them.
		IpAddress ip = two.getIPAddress(), netmask = two.getSubnet(), gateway = two.getGateway();
		IpAddress newIp = new IpAddress("10.9.0.50"), newGateway = new IpAddress("10.9.0.254");
		IpAddress newNetmask = new IpAddress("255.255.0.0");
		// The wrong password is tried first, so any change seen afterwards can only have come from
		// "secret".
		assertEquals(AddpError.AUTHENTICATION_FAILURE, client.setNetwork(two, newIp, newGateway, newNetmask, "wrong"));
		try {
			assertEquals(AddpError.SUCCESS, client.setNetwork(two, newIp, newGateway, newNetmask, "secret"));
			AddpDevice after = find(TWO);
			assertEquals("10.9.0.50", after.getIPAddress().toString());
			assertEquals("255.255.0.0", after.getSubnet().toString());
			assertEquals("10.9.0.254", after.getGateway().toString());
		} finally {
			// Argument order is ip, gateway, netmask, as in the calls above; the result of the
			// restore is not checked.
			client.setNetwork(two, ip, gateway, netmask, "secret");
		}
	}
	
	@Test
	public void setDHCPTurnsItOn() {
		AddpDevice one = find(ONE);
		try {
			assertEquals(AddpError.SUCCESS, client.setDHCP(one, true, "secret"));
			// getDHCP reports 1 for on.
			assertEquals(1, find(ONE).getDHCP());
		} finally {
			client.setDHCP(one, false, "secret");
		}
	}
	
	@Test
	public void rebootDeviceSucceeds() {
		assertEquals(AddpError.SUCCESS, client.rebootDevice(find(ONE), "secret"));
	}
	
	@Test
	public void aPortWithoutDevicesGivesNoResponse() {
		AddpDevice one = find(ONE);
		int port = AddpClient.getBroadCastPort();
		// The devices listen only on the default port, so nothing answers on port + 1 and the
		// client returns NO_RESPONSE.
		AddpClient.setBroadCastPort(port + 1);
		try {
			assertEquals(AddpError.NO_RESPONSE, client.rebootDevice(one, "secret"));
		} finally {
			AddpClient.setBroadCastPort(port);
		}
	}
}
