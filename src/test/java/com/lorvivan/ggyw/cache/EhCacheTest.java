/*
 * Tests the cache layer as configured by memcached.xml: Configure is expected to report the
 * EhCache type, and the default client is expected to wrap an EhCache Cache. storeAndRead runs
 * each ICacheClient operation against that client, and pools checks that named pools stay
 * separate. The tests share the factory's static pools, so storeAndRead clears before and after it
 * runs, and pools ends by reinitialising every pool.
 */
package com.lorvivan.ggyw.cache;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import net.sf.ehcache.Cache;

import org.junit.Test;

public class EhCacheTest {

	@Test
	public void configureReadsMemcachedXml() {
		Configure conf = Configure.getInstance();
		assertEquals(CacheType.EhCache, conf.getCacheType());
		assertEquals("127.0.0.1:11211", conf.getMemCachedAttributeValue("default", "servers"));
		// An unknown node yields an empty string, while an unknown attribute on a known node
		// yields null.
		assertEquals("", conf.getMemCachedAttributeValue("nosuchnode", "servers"));
		assertNull(conf.getMemCachedAttributeValue("default", "nosuchattribute"));
	}

	@Test
	public void storeAndRead() {
		ICacheClient client = CacheFactory.getCacheClient();
		assertTrue(client.getOriginalClient() instanceof Cache);
		client.clear();
		assertTrue(client.put("a", "1"));
		assertTrue(client.add("b", 2));
		// Replace is expected to store "c" even though it is absent, as the read below confirms.
		assertTrue(client.replace("c", "3"));
		assertEquals("1", client.get("a"));
		assertEquals("3", client.get("c"));
		// getMultiArray keeps one slot per requested key, with null for the missing "x", whereas
		// getMulti leaves missing keys out, so its size is 1.
		assertArrayEquals(new Object[] { "1", null, 2 }, client.getMultiArray(new String[] { "a", "x", "b" }));
		Map<String, Object> multi = client.getMulti(new String[] { "a", "x" });
		assertEquals(1, multi.size());
		assertEquals("1", multi.get("a"));
		assertTrue(client.keyExists("a"));
		assertEquals(new HashSet<String>(Arrays.asList("a", "b", "c")), client.getKeySet());
		assertTrue(client.remove("a"));
		assertNull(client.get("a"));
		assertFalse(client.keyExists("a"));
		assertTrue(client.putAsSession("s", "v"));
		assertEquals("v", client.getAsSession("s"));
		// This backend is expected to give null for stats.
		assertNull(client.stats());
		client.clear();
		assertTrue(client.getKeySet().isEmpty());
	}

	@Test
	public void pools() {
		CacheFactory.cachePoolReInit("extra");
		ICacheClient extra = CacheFactory.getCacheClient("extra");
		extra.put("k", "v");
		assertEquals("v", extra.get("k"));
		CacheFactory.getCacheClient().put("k", "s");

		// Both pools hold key "k" with different values. After "extra" shuts down, its client has
		// no underlying cache, but the default pool still returns "s".
		CacheFactory.cachePoolShutDown("extra");
		assertNull(CacheFactory.getCacheClient("extra").getOriginalClient());
		assertEquals("s", CacheFactory.getCacheClient().get("k"));

		CacheFactory.cachePoolReInitAll();
		// Reinitialising every pool is expected to drop the default pool's entries.
		assertNull(CacheFactory.getCacheClient().get("k"));
	}
}
