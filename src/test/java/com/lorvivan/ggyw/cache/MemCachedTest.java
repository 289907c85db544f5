package com.lorvivan.ggyw.cache;

import static org.junit.Assert.*;

import com.lorvivan.ggyw.cache.memcached.memcachedjavaclient.MemCachedPool;
import com.lorvivan.ggyw.cache.memcached.memcachedjavaclient.SMemCachedClient;
import com.schooner.MemCached.SchoonerSockIOPool;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Runs against the memcached server that .ci/run starts on 127.0.0.1:11211. */
public class MemCachedTest {

	/**
	 * The same address appears in the pool's server list, is used as the key in stats, and is
	 * passed to clearRemoteCache.
	 */
	private static final String SERVER = "127.0.0.1:11211";

	private SMemCachedClient client;

	@BeforeClass
	public static void initPools() {
		MemCachedPool.getInstance().initAll();
	}

	@Before
	public void flush() {
		client = new SMemCachedClient("default");
		assertTrue(client.clear());
	}

	@Test
	public void poolTakesTheNodeAttributes() {
		SchoonerSockIOPool pool = SchoonerSockIOPool.getInstance("default");
		assertArrayEquals(new String[] { SERVER }, pool.getServers());
		// The pool should take a connection limit of 50 and Nagle turned off from the default
		// node's attributes.
		assertEquals(50, pool.getMaxConn());
		assertFalse(pool.getNagle());
	}

	@Test
	public void storeAndRead() {
		assertTrue(client.put("a", "1"));
		// Add fails when the key already exists, and replace (below) fails when the key is absent.
		assertFalse(client.add("a", "2"));
		assertTrue(client.add("b", 2));
		assertFalse(client.replace("c", "3"));
		assertTrue(client.replace("a", "4"));
		assertEquals("4", client.get("a"));
		// Results keep the order of the request, with null in the slot for the missing "x".
		assertArrayEquals(new Object[] { "4", null, 2 }, client.getMultiArray(new String[] { "a", "x", "b" }));
		Map<String, Object> multi = client.getMulti(new String[] { "a", "b" });
		assertEquals("4", multi.get("a"));
		assertEquals(2, multi.get("b"));
		assertTrue(client.keyExists("a"));
		assertTrue(client.remove("a"));
		assertNull(client.get("a"));
		assertFalse(client.keyExists("a"));
		assertTrue(client.stats().containsKey(SERVER));
	}

	@Test
	public void expiryInSeconds() throws InterruptedException {
		// Expiry is in seconds. The 3-second sleep gives margin for the 1-second entry to expire
		// while the 60-second entry stays.
		assertTrue(client.put("short", "v", 1));
		assertTrue(client.put("long", "v", 60));
		Thread.sleep(3000);
		assertNull(client.get("short"));
		assertEquals("v", client.get("long"));
	}

	@Test
	public void keySetAndClear() {
		// A key containing a space is expected back unchanged from getKeySet.
		client.put("a b", "1");
		client.put("c", "2");
		assertEquals(new HashSet<String>(Arrays.asList("a b", "c")), client.getKeySet());
		assertTrue(client.clearRemoteCache(new String[] { SERVER }));
		assertNull(client.get("a b"));
		assertNull(client.get("c"));
	}

	@Test
	public void session() {
		assertTrue(client.putAsSession("s", "v"));
		assertEquals("v", client.getAsSession("s"));
	}

	@Test
	public void shutDownThenInitBringsThePoolBack() {
		// The shutdown must come before init, or init would meet a pool that is still open.
		MemCachedPool.getInstance().shutDown("default");
		MemCachedPool.getInstance().init("default");
		SMemCachedClient fresh = new SMemCachedClient("default");
		assertTrue(fresh.put("k", "v"));
		assertEquals("v", fresh.get("k"));
	}
}
