/*
 * Adapts one named EhCache Cache, fetched from EhCacheManager when the client is built, to
 * ICacheClient. Every write stores a plain Element, so add, put, replace and putAsSession all
 * overwrite unconditionally and return true, and the expire arguments are not used. get and
 * getAsSession unwrap the Element's value and return null for absent keys.
 */
package com.lorvivan.ggyw.cache.ehcache;

import com.lorvivan.ggyw.cache.ICacheClient;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.sf.ehcache.Cache;
import net.sf.ehcache.Element;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * EhCache客户端实现
 */
public class EhCacheClient implements ICacheClient{

	private final Logger logger = LoggerFactory.getLogger(EhCacheClient.class);
	
	private Cache cacheClient = null;
	
	private String cacheName = "";
	
	/**
	 * 按缓存名称获取对应的EhCache缓存
	 */
	public EhCacheClient(String cacheName){
		this.cacheName = cacheName;
		// Looked up only once; after EhCacheManager.initAll rebuilds the manager, create new
		// clients rather than reusing this one.
		this.cacheClient = EhCacheManager.getInstance().getCache(this.cacheName);
	}

	@Override
	public boolean add(String key, Object value) {
		cacheClient.put(new Element(key, value));
		return true;
	}

	@Override
	public boolean add(String key, Object value, long expire) {
		// With no expiry set on the Element, the entry takes the time-to-live configured for the
		// cache.
		cacheClient.put(new Element(key, value));
		return true;
	}

	@Override
	public boolean put(String key, Object value) {
		cacheClient.put(new Element(key, value));
		return true;
	}

	@Override
	public boolean put(String key, Object value, long expire) {
		cacheClient.put(new Element(key, value));
		return true;
	}

	@Override
	public boolean replace(String key, Object value) {
		cacheClient.put(new Element(key, value));
		return true;
	}

	@Override
	public boolean replace(String key, Object value, long expire) {
		cacheClient.put(new Element(key, value));
		return true;
	}

	@Override
	public Object get(String key) {
		Element elm = cacheClient.get(key);
		if(elm == null) return null;
		
		return elm.getObjectValue();
	}
	
	@Override
	public boolean remove(String key) {
		// Returns false when the key was not present.
		return cacheClient.remove(key);
	}
	
	@Override
	public Object[] getMultiArray(String[] keys) {
		// Missing keys are absent from the map getAll returns. The results keep the order of keys,
		// so for keys a and b with only b cached the array is null, then b's value.
		final Map<Object, Element> mp = cacheClient.getAll(Arrays.asList(keys));
		final Object[] retVals = new Object[keys.length];
		int i = 0;
		for(final String key : keys){
			final Element e = mp.get(key);
			retVals[i] = (e == null ? null : e.getObjectValue());
			++i;
		}
		return retVals;
	}

	@Override
	public Map<String, Object> getMulti(String[] keys) {
		final Map<Object, Element> mp = cacheClient.getAll(Arrays.asList(keys));
		final Map<String, Object> retVals = new HashMap<String, Object>();
		// Unlike getMultiArray, keys with no entry are left out rather than mapped to null.
		for(final String key : keys){
			final Element e = mp.get(key);
			if(e != null) {
				retVals.put(key, e.getObjectValue());
			}
		}
		return retVals;
	}

	@Override
	public boolean clear() {
		cacheClient.removeAll();
		return true;
	}

	@Override
	public boolean clearRemoteCache(String[] ips) {
		// The ips are not consulted; this only empties the local cache.
		cacheClient.removeAll();
		return true;
	}

	/**
	 * EhCache未实现统计，返回null
	 */
	@Override
	public Map<String, Map<String, String>> stats() {
		return null;
	}

	/**
	 * EhCache未实现统计，返回null
	 */
	@Override
	public Map<String, Map<String, String>> stats(String[] servers) {
		return null;
	}

	@Override
	public Object getAsSession(String key) {
		Element elm = cacheClient.get(key);
		if(elm == null) return null;
		
		return elm.getObjectValue();
	}

	@Override
	public boolean putAsSession(String key, Object val) {
		cacheClient.put(new Element(key, val));
		return true;
	}

	@Override
	public boolean keyExists(String key) {
		return cacheClient.isKeyInCache(key);
	}

	@Override
	public Set<String> getKeySet() {
		Set<String> set = new HashSet<String>();
		// Copies the keys into a new set, so later changes to the cache do not show through it.
		set.addAll(cacheClient.getKeys());
		return set;
	}

	@Override
	public Object getOriginalClient() {
		return cacheClient;
	}
}
