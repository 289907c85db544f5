/*
 * Holds the single EhCache CacheManager behind a singleton. initAll must run before init or
 * getCache, since the manager field starts null; CacheFactory's static block does this. initAll
 * tears down any running manager first, then builds a fresh one from ehcache.xml on the classpath.
 */
package com.lorvivan.ggyw.cache.ehcache;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Status;

/**
 * EhCache管理器
 */
public class EhCacheManager {

	private static final EhCacheManager ehcacheManager = new EhCacheManager();
	
	private CacheManager cacheManager = null;
	
	private EhCacheManager(){
		
	}
	
	public static EhCacheManager getInstance(){
		return ehcacheManager;
	}
	
	/**
	 * 初始缓存池
	 */
	public void initAll(){
		//先清空当前缓存池，再初始化
		shutDownAll();
		
		cacheManager = CacheManager.newInstance(this.getClass().getClassLoader().getResource("ehcache.xml"));
	}
	
	public void init(String cacheName){
		cacheManager.addCache(cacheName);
	}
	
	public void shutDownAll(){
		// Only a live manager is cleared and shut down, so calling this twice or before initAll
		// does nothing.
		if(cacheManager != null && cacheManager.getStatus().equals(Status.STATUS_ALIVE)){
			cacheManager.clearAll();
			cacheManager.removeAllCaches();
			cacheManager.shutdown();
		}
	}
	
	public void shutDown(String cacheName){
		if(cacheManager != null){
			cacheManager.removeCache(cacheName);
		}
	}
	
	public Cache getCache(String cacheName){
		return cacheManager.getCache(cacheName);
	}
}
