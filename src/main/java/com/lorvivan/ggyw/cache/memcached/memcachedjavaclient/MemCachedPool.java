/*
 * Keeps one SchoonerSockIOPool per configured memcached entry and sets each one up by reflection
 * from that entry's attribute map, which comes from the memcached environment in Configure.
 * initAll shuts down and forgets every tracked pool, then builds one pool per entry of
 * "memcacheds_list". init does the same for a single name. The pools map is the shared state.
 * shutDown and shutDownAll remove its entries, so a later initPool fetches the pool by name again
 * before configuring it.
 */
package com.lorvivan.ggyw.cache.memcached.memcachedjavaclient;

import com.schooner.MemCached.SchoonerSockIOPool;
import com.lorvivan.ggyw.cache.Configure;
import com.lorvivan.ggyw.utils.SplitUtil;
import com.lorvivan.ggyw.utils.StringExtUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MemCachedPool {
	private final Logger logger = LoggerFactory.getLogger(MemCachedPool.class);

	/**
	 * Keyed by each entry's "name" attribute, and holds only pools reached through initPool, so
	 * shutDownAll stops only those.
	 */
	private Map<String, SchoonerSockIOPool> pools = new HashMap<String, SchoonerSockIOPool>();

	private static final MemCachedPool memCachedPool = new MemCachedPool();

	private MemCachedPool() {
	}

	public static MemCachedPool getInstance() {
		return memCachedPool;
	}

	public void initAll() {

		shutDownAll();

		// The list is read without a null check, so Configure must already hold "memcacheds_list",
		// and each element must carry a "memcached_map" of attributes.
		List<Map> memcachedList = (List<Map>) Configure.getInstance().getMemcachedEnvMap().get(
				"memcacheds_list");
		for (Map memcachedmp : memcachedList) {
			Map mp = (Map) memcachedmp.get("memcached_map");
			initPool(mp);
		}
	}

	public void init(String memcachedName) {
		shutDown(memcachedName);

		List<Map> memcachedList = (List<Map>) Configure.getInstance().getMemcachedEnvMap().get(
				"memcacheds_list");
		for (Map memcachedmp : memcachedList) {
			Map mp = (Map) memcachedmp.get("memcached_map");
			String name = StringExtUtil.getString(mp.get("name"));
			// If no entry matches, the named pool stays shut down and out of the map.
			if (memcachedName.equals(name))
				initPool(mp);
		}
	}

	private void initPool(Map mp) {

		String name = StringExtUtil.getString(mp.get("name"));

		SchoonerSockIOPool sockIOPool = pools.get(name);
		if (sockIOPool == null) {
			sockIOPool = SchoonerSockIOPool.getInstance(name);
			pools.put(name, sockIOPool);
		}

		// A running pool is stopped first, so the settings applied below take effect when
		// initialize is called at the end.
		if (sockIOPool.isInitialized()) {
			sockIOPool.shutDown();
		}

		// Each attribute name is tried as a bean property of the pool. For example, "a:11211,
		// b:11211" bound to an array-typed property is split on commas into {"a:11211","b:11211"}
		// and then converted to that array type. Attributes with no matching property are skipped.
		Iterator keyIter = mp.keySet().iterator();
		while (keyIter.hasNext()) {
			String key = (String) keyIter.next();
			String value = StringExtUtil.getString(mp.get(key));
			try {
				Class type = PropertyUtils.getPropertyType(sockIOPool, key);
				if (type == null)
					continue;
				logger.debug("Type=" + type + ";Key=" + key + ";Value=" + value);

				Object val = null;
				if (type.isArray()) {
					val = ConvertUtils.convert(SplitUtil.getStrings(value, ","), type);
				} else {
					val = ConvertUtils.convert(value, type);
				}
				PropertyUtils.setSimpleProperty(sockIOPool, key, val);

			} catch (IllegalAccessException e) {
				logger.error("解析memcached.xml的" + key + "发生错误：", e);
			} catch (InvocationTargetException e) {
				logger.error("解析memcached.xml的" + key + "发生错误：", e);
			} catch (NoSuchMethodException e) {
				logger.error("解析memcached.xml的" + key + "发生错误：", e);
			}
		}

		// Must run after every property has been set.
		sockIOPool.initialize();
	}

	public void shutDownAll() {
		Iterator itk = pools.keySet().iterator();
		while (itk.hasNext()) {
			SchoonerSockIOPool p = pools.get(itk.next());
			p.shutDown();
		}
		pools.clear();
	}

	/**
	 * Names that are not tracked are ignored.
	 */
	public void shutDown(String memcachedName) {
		SchoonerSockIOPool p = pools.get(memcachedName);
		if (p != null) {
			p.shutDown();
			pools.remove(memcachedName);
		}
	}
}
