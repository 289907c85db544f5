/*
 * Implements ICacheClient over a MemCachedClient bound by name to a pool that MemCachedPool sets
 * up under the same name. Most methods forward straight to the client. Expiry arguments are
 * seconds, turned into a Date of expire*1000 milliseconds. The session methods read a per-pool
 * "sessionTimeOut" attribute from Configure and rewrite the entry with that expiry on every
 * session read or write. getKeySet lists keys by walking item stats and cache dumps server by
 * server.
 */
package com.lorvivan.ggyw.cache.memcached.memcachedjavaclient;

import com.whalin.MemCached.MemCachedClient;
import com.lorvivan.ggyw.cache.Configure;
import com.lorvivan.ggyw.cache.ICacheClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SMemCachedClient implements ICacheClient {
	private final Logger logger = LoggerFactory.getLogger(SMemCachedClient.class);

	private MemCachedClient cachedClient = null;

	/**
	 * Used to look up per-pool attributes such as sessionTimeOut in Configure.
	 */
	private String poolName = "";

	public SMemCachedClient(String memcachedName) {
		this.poolName = memcachedName;
		this.cachedClient = new MemCachedClient(memcachedName);
	}

	public boolean add(String key, Object value) {
		return cachedClient.add(key, value);
	}

	/**
	 * expire is in seconds: 60 becomes new Date(60000). The other expiring overloads use the same
	 * conversion.
	 */
	public boolean add(String key, Object value, long expire) {
		return this.cachedClient.add(key, value, new Date(expire * 1000));
	}

	/**
	 * Maps to memcached set, which stores whether or not the key exists. add stores only when the
	 * key is absent, and replace only when it is present.
	 */
	public boolean put(String key, Object value) {
		return this.cachedClient.set(key, value);
	}

	public boolean put(String key, Object value, long expire) {
		return this.cachedClient.set(key, value, new Date(expire * 1000));
	}

	public boolean replace(String key, Object value) {
		return cachedClient.replace(key, value);
	}

	public boolean replace(String key, Object value, long expire) {
		return cachedClient.replace(key, value, new Date(expire * 1000));
	}

	public Object get(String key) {
		return cachedClient.get(key);
	}

	public boolean remove(String key) {
		return cachedClient.delete(key);
	}

	public Object[] getMultiArray(String[] keys) {
		return cachedClient.getMultiArray(keys);
	}

	public Map<String, Object> getMulti(String[] keys) {
		return cachedClient.getMulti(keys);
	}

	public boolean clear() {
		return cachedClient.flushAll();
	}

	public boolean clearRemoteCache(String[] ips) {
		return cachedClient.flushAll(ips);
	}

	public Map<String, Map<String, String>> stats() {
		return cachedClient.stats();
	}

	public Map<String, Map<String, String>> stats(String[] servers) {
		return cachedClient.stats(servers);
	}

	private Map<String, Map<String, String>> statsItems() {
		return cachedClient.statsItems();
	}

	private Map<String, Map<String, String>> statsItems(String[] servers) {
		return cachedClient.statsItems(servers);
	}

	private Map<String, Map<String, String>> statsSlabs() {
		return cachedClient.statsSlabs();
	}

	private Map<String, Map<String, String>> statsSlabs(String[] servers) {
		return cachedClient.statsSlabs(servers);
	}

	private Map<String, Map<String, String>> statsCacheDump(int slabNumber, int limit) {
		return cachedClient.statsCacheDump(slabNumber, limit);
	}

	private Map<String, Map<String, String>> statsCacheDump(String[] servers, int slabNumber, int limit) {
		return cachedClient.statsCacheDump(servers, slabNumber, limit);
	}

	/**
	 * Sliding expiry: a hit is written back with the configured timeout, so the entry's lifetime
	 * restarts on each read. A miss returns null without writing. Without a configured timeout the
	 * value is returned without a write, and a non-numeric timeout makes Long.parseLong throw
	 * NumberFormatException.
	 */
	public Object getAsSession(String key) {
		Object val = cachedClient.get(key);
		if (val == null)
			return null;

		String timeout = Configure.getInstance().getMemCachedAttributeValue(this.poolName, "sessionTimeOut");
		if (timeout == null)
			return val;
		put(key, val, Long.parseLong(timeout));
		return val;
	}

	public boolean putAsSession(String key, Object val) {
		String timeout = Configure.getInstance().getMemCachedAttributeValue(this.poolName, "sessionTimeOut");
		if (timeout == null) {
			// No timeout configured, so the value is stored without an expiry argument.
			return put(key, val);
		}
		return put(key, val, Long.parseLong(timeout));
	}

	public boolean keyExists(String key) {
		return cachedClient.keyExists(key);
	}

	/**
	 * For each server, every stats key shaped like "items:<slab>:number" gives a slab id and an
	 * item count. For example, "items:3:number" = "12" requests a dump of slab 3 from that server,
	 * limited to 12 entries. The cached keys in that dump are URL-decoded as UTF-8 and gathered
	 * into a set, so a key reported more than once is kept once.
	 */
	public Set<String> getKeySet() {
		Set keys = new HashSet();
		Map<String, Map<String, String>> statsItems = cachedClient.statsItems();
		Map statsItems_sub = null;
		String statsItems_sub_key = null;
		int items_number = 0;
		String server = null;
		Map statsCacheDump = null;
		Map statsCacheDump_sub = null;

		String statsCacheDumpsub_key = null;
		String statsCacheDumpsub_key_value = null;
		for (Iterator iterator = statsItems.keySet().iterator(); iterator.hasNext();) {
			server = (String) iterator.next();

			statsItems_sub = statsItems.get(server);
			for (Iterator iterator_item = statsItems_sub.keySet().iterator(); iterator_item.hasNext();) {
				statsItems_sub_key = (String) iterator_item.next();
				// Prefix and suffix are matched without regard to case.
				if ((statsItems_sub_key.toUpperCase().startsWith("items:".toUpperCase())) && (statsItems_sub_key.toUpperCase().endsWith(":number".toUpperCase()))) {
					items_number = Integer.parseInt(((String) statsItems_sub.get(statsItems_sub_key)).trim());
					statsCacheDump = cachedClient.statsCacheDump(
							new String[] { server }, Integer.parseInt(statsItems_sub_key.split(":")[1]
									.trim()), items_number);

					// The dump is keyed by server, and each inner map is keyed by the cached key.
					for (Iterator statsCacheDump_iterator = statsCacheDump.keySet().iterator(); statsCacheDump_iterator
							.hasNext();) {
						statsCacheDump_sub = (Map) statsCacheDump.get(statsCacheDump_iterator.next());
						for (Iterator iterator_keys = statsCacheDump_sub.keySet().iterator(); iterator_keys.hasNext();) {
							statsCacheDumpsub_key = (String) iterator_keys.next();
							// The value is read only for the debug log below.
							statsCacheDumpsub_key_value = (String) statsCacheDump_sub.get(statsCacheDumpsub_key);
							try {
								keys.add(URLDecoder.decode(statsCacheDumpsub_key, "UTF-8"));
								if (this.logger.isDebugEnabled())
									this.logger.debug("key->" + statsCacheDumpsub_key + ": value->" + statsCacheDumpsub_key_value);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
		return keys;
	}

	/**
	 * Gives callers the underlying MemCachedClient for calls that ICacheClient does not offer.
	 */
	public Object getOriginalClient() {
		return this.cachedClient;
	}
}
