import com.pelviza.addp.AddpClient;
import com.pelviza.addp.AddpDevice;
import com.pelviza.addp.DeviceFoundListener;
import com.pelviza.addp.IpAddress;

import java.util.concurrent.CountDownLatch;

/**
 * Finds the devices, then gives the first one new addresses, turns its DHCP off and reboots it.
 * java -cp target/classes example/AddpExample.java broadcast-ip password ip netmask gateway
 */
public class AddpExample {
	public static void main(String[] args) throws Exception {
		AddpClient.setBroadCastIp(new IpAddress(args[0]));
		AddpClient.setWaitTimeInSeconds(1);
		AddpClient client = new AddpClient();
		
		AddpDevice first = printDevices(client);
		
		CountDownLatch done = new CountDownLatch(1);
		client.searchForDevicesAsync(new DeviceFoundListener() {
			public void onFound(String mac, AddpDevice device) {
				System.out.println("Found in the background: " + mac);
			}
			
			public void onSearchComplete() {
				System.out.println("Background search complete");
				done.countDown();
			}
		});
		done.await();
		
		if(first == null) return;
		String password = args[1];
		System.out.println("setNetwork: " + client.setNetwork(first, new IpAddress(args[2]), new IpAddress(args[4]),
				new IpAddress(args[3]), password));
		System.out.println("setDHCP off: " + client.setDHCP(first, false, password));
		System.out.println("rebootDevice: " + client.rebootDevice(first, password));
		printDevices(client);
	}
	
	/**
	 * Searches, prints each device found and returns the first, or null.
	 */
	private static AddpDevice printDevices(AddpClient client) {
		if(!client.searchForDevices() || client.getDevices().isEmpty()) {
			System.out.println("No device found");
			return null;
		}
		for(AddpDevice device : client.getDevices().values())
			System.out.println(device);
		return client.getDevices().values().iterator().next();
	}
}
