package com.pelviza.addp.data;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Multi-network interface UDP socket class. ADDP needs to handle multiple
 * physical network interface cards. This class will create a UDP socket on
 * each of the non-loopback IPv4 addresses available on the computer. When a
 * message is sent via the send(...) method, it will send the message on each
 * of these sockets. If data comes in on any one of the sockets, available()
 * will return true.
 */
public class AddpUdpSocket
{
	/**
	 * One socket per non-loopback IPv4 address; send() writes on every one of them.
	 */
	private List<DatagramSocket> _sockets = null;
	/**
	 * Unbounded queue filled by the listener threads and drained by receive().
	 */
	private BlockingQueue<byte[]> _incoming = new LinkedBlockingQueue<byte[]>();
	private volatile boolean _running = true;
	
	/**
	 * Bind a UDP socket to an ephemeral port on each non-loopback IPv4
	 * address of every network interface.
	 * @param port Unused; sockets are bound to port 0.
	 * @return True if successfully opened each interface, false otherwise. 
	 */
	public Boolean open(int port)
	{
		_sockets = new LinkedList<DatagramSocket>();
		// A fresh queue per open() means datagrams queued before an earlier close() are not
		// returned.
		_incoming = new LinkedBlockingQueue<byte[]>();
		try
		{
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces.hasMoreElements())
			{
				NetworkInterface networkInterface = interfaces.nextElement();
				Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
				while (addresses.hasMoreElements())
				{
					InetAddress current_addr = addresses.nextElement();
					
					// Skip if this is a loopback address or an IPv6 address.
					if (current_addr.isLoopbackAddress()
							|| current_addr instanceof Inet6Address)
						continue;
					
					// Created unbound so SO_REUSEADDR can be set before bind; the option has to be
					// in place before binding to take effect.
					DatagramSocket socket = new DatagramSocket(null);
					socket.setReuseAddress(true); 
					// Port 0 lets the system pick an ephemeral port for each address, so replies
					// come back to that port.
					socket.bind(new InetSocketAddress(current_addr, 0));
					_sockets.add(socket);
					
					// Must be true before the listener starts, or its loop exits at once.
					_running = true;
					(new Thread(new SocketListener(socket),
							("AddpUDPSocket: " + current_addr.toString()))).start();
				}
				
			}
		}
		catch (Exception e)
		{
			System.out.println(e.getMessage());
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	@Override
	protected void finalize() throws Throwable
	{
		close();
		super.finalize();
	}
	
	/**
	 * Closes all the open UDP sockets.
	 */
	public void close()
	{
		if (_sockets == null)
			return;
		
		_running = false;
	
		try
		{
			// Listeners wake at least every 100 ms through their receive timeout, so this wait
			// lets them see _running go false before their sockets close.
			Thread.sleep(500);
		}
		catch (InterruptedException e1)
		{
			e1.printStackTrace();
		}
		
		for (DatagramSocket socket : _sockets)
		{
			socket.disconnect();
			socket.close();
		}
		_sockets.clear();
		_sockets = null;
	}
	
	/**
	 * Sends a datagram message on each open socket.
	 * @param msg Data to send.
	 * @param length Length of the message.
	 * @param dst Address to send to.
	 * @param port Port to send to.
	 * @throws Exception If open has not been called.
	 */
	public void send(byte [] msg, int length, InetAddress dst, int port) throws Exception
	{
		if (_sockets == null)
			throw new Exception("Error, must call open first.");
		
		for (DatagramSocket socket : _sockets)
		{
			DatagramPacket packet = new DatagramPacket(msg, length, dst, port);
			socket.send(packet);
		}
	}
	
	/**
	 * @return True if a message is available on any interface, false otherwise.
	 * @throws Exception If open has not been called.
	 */
	public Boolean available() throws Exception
	{
		if (_sockets == null)
			throw new Exception("Error, must call open first.");

		if (_incoming.size() > 0)
			return true;
		return false;
	}
	
	/**
	 * Receives an incoming datagram message.
	 * @return Received message as a byte array, or null if none is queued.
	 */
	public byte[] receive()
	{
		// Does not block: with nothing queued it returns null straight away.
		if (_incoming.size() == 0)
			return null;

		try
		{
			return _incoming.take();
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * This class runs as a thread to listen to incoming UDP packets.
	 */
	private class SocketListener implements Runnable
	{
		private DatagramSocket _socket;
		public SocketListener(DatagramSocket socket)
		{
			_socket = socket;
		}
		
		public void run()
		{
			// Datagrams longer than 7168 bytes are truncated to the buffer size.
			byte [] buffer = new byte[7168];
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			try
			{
				// The timeout makes receive return regularly. A SocketTimeoutException is not a
				// SocketException, so the outer catch takes it and the loop rechecks _running.
				_socket.setSoTimeout(100);
			}
			catch (SocketException e1)
			{
				e1.printStackTrace();
			}
			
			while (_running)
			{
				try
				{
					try
					{
						_socket.receive(packet);
					}
					catch (SocketException e)
					{
						System.err.println("Socket error while trying to read from Datagram Socket");
						e.printStackTrace();
					}
					if (packet.getLength() == 0)
						continue;
	
					int len = packet.getLength();
					// The buffer is reused by the next receive, so only the received length is
					// copied out.
					byte [] tmp = new byte[len];
					System.arraycopy(buffer, 0, tmp, 0, len);
					_incoming.put(tmp);
				}
				catch (Throwable e)
				{}
			}
		}
	}
}
