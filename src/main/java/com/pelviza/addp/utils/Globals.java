/*
 * Public, static and mutable defaults for the process: a UDP port, a multicast address, a timeout
 * in seconds and the cookie list.
 */
package com.pelviza.addp.utils;

import com.pelviza.addp.IpAddress;
import com.pelviza.addp.MagicCookie;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings shared by every AddpClient in the process.
 */
public class Globals {
	public static int BROADCAST_PORT = 2362;
	public static IpAddress BROADCAST_IP = new IpAddress("224.0.5.128");
	/** Seconds. */
	public static int QUERY_TIMEOUT = 2;
	/**
	 * Wrapped in an ArrayList because a List.of list alone rejects add and remove, and callers
	 * take cookies out and put them back.
	 */
	public static List<MagicCookie> COOKIES = new ArrayList<MagicCookie>(List.of(
			MagicCookie.Parse("DIGI".getBytes(), 0),
			MagicCookie.Parse("DVKT".getBytes(), 0),
			MagicCookie.Parse("DGDP".getBytes(), 0)));
}
