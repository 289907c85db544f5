/*
 * Defines the cache operations that CacheFactory returns for either backend, so callers stay
 * independent of EhCache or memcached. In EhCacheClient, expiry arguments and server lists have no
 * effect.
 */
package com.lorvivan.ggyw.cache;

import java.util.Map;
import java.util.Set;

public interface ICacheClient {

	
	boolean add(String key, Object value);
	
	boolean add(String key, Object value, long expire);
	
	boolean put(String key, Object value);
	
	boolean put(String key, Object value, long expire);
	
	boolean replace(String key, Object value);
	
	boolean replace(String key, Object value, long expire);
	
	Object get(String key);
	
	boolean remove(String key);
	
	Object[] getMultiArray(String[] keys);

	Map<String, Object> getMulti(String[] keys);
	
	boolean clear();

	boolean clearRemoteCache(String[] ips);

	Map<String, Map<String, String>> stats();

	Map<String, Map<String, String>> stats(String[] servers);
	
	Object getAsSession(String key);
	
	boolean putAsSession(String key, Object value);
	

	boolean keyExists(String key);

	Set<String> getKeySet();


	/**
	 * Returns the backend object itself, for example the EhCache Cache, for calls outside this
	 * interface.
	 */
	Object getOriginalClient();

}
