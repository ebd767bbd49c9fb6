package com.pelviza.addp;

import com.pelviza.addp.data.AddpUdpSocket;
import com.pelviza.addp.data.Message;
import com.pelviza.addp.enums.AddpError;
import com.pelviza.addp.utils.Globals;

import java.net.InetAddress;
import java.util.List;

/**
 * The ADDP client. Use this to search for and configure Devcie in the local broadcast domain.
 */
public class AddpClient {
	/**
	 * One socket serves the blocking search and sendAndReceive, and the background worker has its
	 * own; each opens it on entry and closes it in a finally block.
	 */
	private AddpUdpSocket _sock;
	
	/**
	 * Replaced by a new list at the start of every search, so it holds only the latest search's
	 * results; it is null until the first search.
	 */
	private AddpDeviceList _devices;	
	
	/**
	 * Constructs a ADDP client.
	 */
	public AddpClient() {		
		_sock = new AddpUdpSocket();		
	}
	
	/**
	 * Get the broadcast port used by this client.
	 * @return broadcast port.
	 */
	public static int getBroadCastPort() {
		return Globals.BROADCAST_PORT;
	}
	
	/**
	 * Sets the broadcast port used by the client.
	 * @param port - new broadcast port.
	 */
	public static void setBroadCastPort(int port) {
		// These setters write static Globals fields, so a change applies to every AddpClient in
		// the process, not just this one.
		Globals.BROADCAST_PORT = port;
	}
	
	/**
	 * Get the broadcast IP address used by this client.
	 * @return broadcast IP address.
	 */
	public static IpAddress getBroadCastIp() {
		return Globals.BROADCAST_IP;
	}
	
	/**
	 * Sets the broadcast IP address used by the client.
	 * @param ip - new broadcast IP.
	 */
	public static void setBroadCastIp(IpAddress ip) {
		Globals.BROADCAST_IP = ip;
	}
	
	/**
	 * Get the wait time used during a device search. Wait time is reset by a receipt of 
	 * a device broadcast packet.
	 * @return wait time in seconds.
	 */
	public static int getWaitTimeInSeconds() {
		return Globals.QUERY_TIMEOUT;
	}
	
	/**
	 * Sets the wait time in seconds.
	 * @param n - wait time in seconds.
	 */
	public static void setWaitTimeInSeconds(int n) {
		// Seconds; searches multiply by 1000. Because each received packet restarts the wait, a
		// search can run much longer than this value.
		Globals.QUERY_TIMEOUT = n;
	}
	
	/**
	 * Get the list of Magic Cookies used to search for Devices.
	 * @return list of magic cookies.
	 */
	public static List<MagicCookie> getMagicCookieList() {
		// Returns the Globals list itself, so adding or removing entries changes which cookies
		// every later search sends.
		return Globals.COOKIES;	
	}
	
	/**
	 * Sends out a search to the broadcast IP with all available magic cookies
	 * waits for the given time-out value for a response. Adds any devices that replies to the search
	 * to the device list.
	 * Send a series of broadcast packets to the configured broadcast IP and port 
	 * for any remote device.
	 * Be aware that multiple Responses from the same Magic-Number and MAC-Address can occur during
	 * retransmission. Therefore, entries in the Device-List are tagged by MAC address.<br />
	 * <p>
	 * <i>Note: this is a slow blocking call</i>
	 * </p>
	 * @return true if the search was successful.
	 */
	public Boolean searchForDevices() {
		// Created before the try, so a failed search leaves an empty list rather than the previous
		// results.
		_devices = new AddpDeviceList();
		
		try {												
			InetAddress destIP = InetAddress.getByName(Globals.BROADCAST_IP.toString());						
			_sock.open(0);			
			
			// send broadcast search
			for(int n = 0; n < Globals.COOKIES.size(); n++) {
				// One search per cookie, all sent to the all-ones MAC, so devices with any MAC can
				// answer.
				Message msg = Message.newSearch(Globals.COOKIES.get(n), new MacAddress("FF:FF:FF:FF:FF:FF"));
				byte[] buf = msg.getBytes();				
				_sock.send(buf, buf.length, destIP, Globals.BROADCAST_PORT);						
			}
						
			// With a wait of 2, the deadline is now + 2000 ms. Each reply pushes it out again, so
			// the search ends only after 2 s with no packets.
			long timeout = System.currentTimeMillis() + Globals.QUERY_TIMEOUT * 1000;
			
			//wait for response
			while(timeout > System.currentTimeMillis()) {
				// Polls every 100 ms instead of blocking in receive, so the deadline is checked at
				// least that often.
				if(!_sock.available()) {
					Thread.sleep(100);
				} else {
					byte[] buf = _sock.receive();
					
					if(buf != null) {
						Message msg = Message.parse(buf);				
						
						AddpDevice device = new AddpDevice(msg); 
						// Keyed by MAC string, so a retransmitted reply overwrites the earlier
						// entry instead of adding a duplicate. A reply without a MAC makes getMAC
						// return null and throws here, which ends the search with false.
						_devices.put(device.getMAC().toString(), device);
					}					
					
					//reset timeout.
					timeout = System.currentTimeMillis() + Globals.QUERY_TIMEOUT * 1000;
				}
			}		
		} catch(Exception e) {
			System.out.println(e.getMessage());	
			e.printStackTrace();
			// Any exception ends the search; devices stored before it remain in _devices.
			return false;		
		} finally {
			_sock.close();
		}
		return true;
	}	
	
	private Worker worker = null;
	
	/**
	 * Asynchronous search for Devices.
	 * @param listener - the listener that will be called when a device is found.
	 */
	public boolean searchForDevicesAsync(DeviceFoundListener listener) {
		// Rejected up front because the worker calls the listener on every path, including the
		// finally block.
		if(listener == null) return false;
		
		if(worker != null) {
			try {
				// Waits up to twice the wait time for a previous worker; for example, 3 s gives
				// 6000 ms. An interrupt is ignored, and the state check below decides.
				worker.join(Globals.QUERY_TIMEOUT * 2000);
			} catch (InterruptedException e) {}
			if(worker.getState() != Thread.State.TERMINATED) { 
				return false;
			}
		}

		
		// Replaced only after any earlier worker has terminated, so a running worker never loses
		// its list.
		_devices = new AddpDeviceList();
		
		worker = new Worker(listener);
		
		// The constructor either returns an object or throws, so this branch always returns true.
		if(worker != null) return true;
		return false;
	}
	
	/**
	 * Background thread for searching for devices.
	 */
	private class Worker extends Thread {			
		private DeviceFoundListener listener = null;	
		private AddpUdpSocket _sock = new AddpUdpSocket();
		private AddpDeviceList _devices = AddpClient.this._devices;
		
		/**
		 * Constuctor starts the worker tread.
		 * @param listener
		 */
		public Worker(DeviceFoundListener listener) {
			this.setName("Device hunter");
			this.listener = listener;
			// Starts the thread from the constructor, so run() can begin before the caller
			// receives the Worker.
			this.start();			
		}
		
		@Override
		public void run() {				
			// Thread.run with no Runnable does nothing; the search is the code below.
			super.run();			
			
			try {												
				InetAddress destIP = InetAddress.getByName(Globals.BROADCAST_IP.toString());						
				_sock.open(0);			
				
				// send broadcast search
				for(int n = 0; n < Globals.COOKIES.size(); n++) {
					Message msg = Message.newSearch(Globals.COOKIES.get(n), new MacAddress("FF:FF:FF:FF:FF:FF"));
					byte[] buf = msg.getBytes();				
					_sock.send(buf, buf.length, destIP, Globals.BROADCAST_PORT);						
				}
							
				long timeout = System.currentTimeMillis() + Globals.QUERY_TIMEOUT * 1000;
				
				//wait for response
				while(timeout > System.currentTimeMillis()) {
					if(!_sock.available()) {
						Thread.sleep(100);
					} else {
						byte[] buf = _sock.receive();
						
						if(buf != null) {
							Message msg = Message.parse(buf);				
							
							AddpDevice device = new AddpDevice(msg); 
							// Stored before the listener is notified, so getDevices already holds
							// the device during onFound. Both callbacks run on this worker thread.
							_devices.put(device.getMAC().toString(), device);
							
							//Notify listener
							listener.onFound(device.getMAC().toString(), device);										
						}					
						
						//reset timeout.
						timeout = System.currentTimeMillis() + Globals.QUERY_TIMEOUT * 1000;
					}
				}		
			} catch(Exception e) {
				// Errors are only printed; the search still ends through the finally block.
				e.printStackTrace();		
			} finally {
				// The socket is closed first, then onSearchComplete is called, on every exit path,
				// including after an exception.
				_sock.close();
				
				//notify listener that search has stopped			
				listener.onSearchComplete();
			}	
		}
		
	}
		
	/**
	 * Get the last list of devices found by a search.
	 * @return a list of Devices.
	 */
	public AddpDeviceList getDevices() {
		// May be null before any search. During an async search, this is the list the worker is
		// still filling.
		return _devices;
	}
	
	/**
	 * Sends the given magic cookie and MAC address a command to initiate a device reboot. 
	 * Any devices that continue to respond to the request that contains the supplied Magic Cookie
	 * with the given MAC address will be rebooted.<br />
	 * <p>
	 * <i>NOTE: Not all Devices with different Magic
	 * cookies will reboot if they share the same MAC address. This behavior is unpredictable.</i>
	 * </p>
	 * <p>
	 * <i>Note: this is a blocking call</i>
	 * </p>
	 * @param device - the remote device to reboot. This information must come from the 
	 * the AddpDevice's that were populated by the searchForDevices() method call.
	 * @param password - the remote device's password. 
	 * @return An ADDP error code indicating the success or failure of the call.
	 */
	public AddpError rebootDevice(AddpDevice device, String password) {		
		Message msg = Message.rebootDevice(device.getMagicCookie(), device.getMAC(), password);
		// A message that cannot be built is reported as NO_RESPONSE without sending anything.
		if(msg == null) return AddpError.NO_RESPONSE;
		Message retMsg = sendAndReceive(msg.getBytes());
		
		// retMsg is null when nothing arrived or an error occurred. getNumber then catches the
		// failure and getError maps -1.
		return new AddpDevice(retMsg).getError();
	}
	
	/**
	 * Sends the given magic cookie and MAC address a command to set the DHCP mode of the device. 
	 * If the device is up, you will need to find the device and perform a reboot in order for the 
	 * settings to take effect.
	 * Any device that continue to respond to the request that contains the supplied Magic Cookie 
	 * with the given MAC address will have its DHCP mode set.<br/>
	 * <p>
	 * <i>Note: this is a blocking call</i>
	 * </p>
	 * @param device - the remote device to configure. This information must come from the 
	 * the AddpDevice's that were populated by the searchForDevices() method call.
	 * @param dhcp - true to enable DHCP, false to disable it.
	 * @param password - the remote device's password.
	 * @return An ADDP error code indicating the success or failure of the call.
	 */
	public AddpError setDHCP(AddpDevice device, boolean dhcp, String password) {		
		Message msg = Message.setDHCP(device.getMagicCookie(), device.getMAC(), dhcp, password);
		if(msg == null) return AddpError.NO_RESPONSE;
		Message retMsg = sendAndReceive(msg.getBytes());		
		return new AddpDevice(retMsg).getError();		
	}
	
	/**
	 * Sends the given magic cookie and MAC address a command to configure the settings of the the 
	 * device's network. If the device is up, you will need to find the device and perform 
	 * a reboot in order for the new settings to take effect.
	 * Any device that continue to respond to the request that contains the supplied Magic Cookie
	 * with the given MAC address will have its settings configured.
	 * @param device - the remote device to configure. This information must come from the 
	 * the AddpDevice's that were populated by the searchForDevices() method call.
	 * @param ip - if DHCP is disabled, then ip, gateway, and netmask are used to as STATIC settings.
	 * @param gateway - if DHCP is disabled, then ip, gateway, and netmask are used to as STATIC settings.
	 * @param netmask - if DHCP is disabled, then ip, gateway, and netmask are used to as STATIC settings.
	 * @param password - the remote device's password.
	 * @return An ADDP error code indicating the success or failure of the call.
	 */
	public AddpError setNetwork(AddpDevice device, IpAddress ip, IpAddress gateway, IpAddress netmask, String password) {
		Message msg = Message.setNetwork(device.getMagicCookie(), device.getMAC(), ip, netmask, gateway, password);		
		if(msg == null) return AddpError.NO_RESPONSE;
		Message retMsg = sendAndReceive(msg.getBytes());				
		return new AddpDevice(retMsg).getError();				
	}
	
	/**
	 * Sends message to the broadcast IP for a response from the Addressed device.
	 * @param buf - ADDP Message bytes. 
	 * @return The first ADDP Message received, or null if none arrived or an error occurred.
	 */
	private Message sendAndReceive(byte[] buf) {				
		try {					
			// Sent to the broadcast address rather than the device IP; the cookie and MAC inside
			// the message select the device.
			InetAddress destIP = InetAddress.getByName(Globals.BROADCAST_IP.toString());						
			_sock.open(0);			

			//send message.			
			_sock.send(buf, buf.length, destIP, Globals.BROADCAST_PORT);					
						
			long timeout = System.currentTimeMillis() + Globals.QUERY_TIMEOUT * 1000;
			
			//wait for response
			while(timeout > System.currentTimeMillis()) {
				if(!_sock.available()) {
					Thread.sleep(100);
				} else {
					byte[] dat = _sock.receive();
					
					if(dat != null) {						
						// Returns the first non-null packet as parsed, without comparing its MAC
						// to the one addressed.
						return Message.parse(dat);						
					}					
					
					//reset timeout.
					timeout = System.currentTimeMillis() + Globals.QUERY_TIMEOUT * 1000;
				}
			}
		} catch(Exception e) {
			System.out.println(e.getMessage());	
			e.printStackTrace();
		} finally {
			_sock.close();
		}
		return null;
	}
}
