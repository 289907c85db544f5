/*
 * Chooses between the EhCache and memcached backends by the cache type that Configure reads from
 * memcached.xml, and hands out ICacheClient instances for that backend. A static block initialises
 * the chosen backend once when the class loads, so every static method can assume its manager or
 * pool exists. Each method reads the type again and dispatches with the same switch, falling back
 * to EhCache in the default branch. The pool methods forward to EhCacheManager or MemCachedPool.
 */
package com.lorvivan.ggyw.cache;

import com.lorvivan.ggyw.cache.ehcache.EhCacheClient;
import com.lorvivan.ggyw.cache.ehcache.EhCacheManager;
import com.lorvivan.ggyw.cache.memcached.memcachedjavaclient.MemCachedPool;
import com.lorvivan.ggyw.cache.memcached.memcachedjavaclient.SMemCachedClient;

/**
 * 缓存客户端生成工厂
 */
public class CacheFactory {
	
	static{
		/**
		 * 获取配置的缓存类型
		 */
		final CacheType cacheType = Configure.getInstance().getCacheType();
		
		// Runs before any method of this class is used, so clients from getCacheClient find an
		// initialised manager or pool.
		switch(cacheType){
			case EhCache:
				EhCacheManager.getInstance().initAll();
				break;
			case MemCached:
				MemCachedPool.getInstance().initAll();
				break;
			default:
				EhCacheManager.getInstance().initAll();
				break;
		}
	}
	
	/**
	 * 根据配置的cachetype生成缓存客户端接口实现，默认EhCache（缓存名session）
	 */
	public static ICacheClient getCacheClient(){

		/**
		 * 获取配置的缓存类型
		 */
		final CacheType cacheType = Configure.getInstance().getCacheType();

		switch(cacheType){
			case EhCache:
				// Uses the fixed cache name session, which must be defined in the EhCache
				// configuration that EhCacheManager.initAll loads.
				return new EhCacheClient("session");
			case MemCached:
				/**
				 * 配置参考memcached.xml中name="default"的节点设置
				 */
				return new SMemCachedClient("default");
			default:
				return new EhCacheClient("session");
		}
	}
	
	/**
	 * For EhCache, cacheName must name a cache the manager holds. Otherwise the client wraps null
	 * and its methods throw NullPointerException.
	 */
	public static ICacheClient getCacheClient(String cacheName){

		/**
		 * 获取配置的缓存类型
		 */
		final CacheType cacheType = Configure.getInstance().getCacheType();

		switch(cacheType){
			case EhCache:
				return new EhCacheClient(cacheName);
			case MemCached:
				return new SMemCachedClient(cacheName);
			default:
				return new EhCacheClient(cacheName);
		}
	}
	
	
	/**
	 * 重新初始化全部缓存池
	 */
	public static void cachePoolReInitAll(){
		/**
		 * 获取配置的缓存类型
		 */
		final CacheType cacheType = Configure.getInstance().getCacheType();
		
		switch(cacheType){
			case EhCache:
				// For EhCache this shuts the current manager down and builds a new one, so clients
				// created earlier still hold the old Cache objects.
				EhCacheManager.getInstance().initAll();
				break;
			case MemCached:
				MemCachedPool.getInstance().initAll();
				break;
			default:
				EhCacheManager.getInstance().initAll();
				break;
		}
	}
	
	/**
	 * 重置（新增）指定的缓存池
	 */
	public static void cachePoolReInit(String cacheName){
		/**
		 * 获取配置的缓存类型
		 */
		final CacheType cacheType = Configure.getInstance().getCacheType();
		
		switch(cacheType){
			case EhCache:
				// Adds a cache built from EhCache's default settings; the manager must already be
				// initialised.
				EhCacheManager.getInstance().init(cacheName);
				break;
			case MemCached:
				MemCachedPool.getInstance().init(cacheName);
				break;
			default:
				EhCacheManager.getInstance().init(cacheName);
				break;
		}
	}
	
	/**
	 * 关闭缓存池
	 */
	public static void cachePoolShutDownAll(){
		/**
		 * 获取配置的缓存类型
		 */
		final CacheType cacheType = Configure.getInstance().getCacheType();
		
		switch(cacheType){
			case EhCache:
				EhCacheManager.getInstance().shutDownAll();
				break;
			case MemCached:
				MemCachedPool.getInstance().shutDownAll();
				break;
			default:
				EhCacheManager.getInstance().shutDownAll();
				break;
		}
	}
	
	/**
	 * 关闭指定的缓存池
	 */
	public static void cachePoolShutDown(String cacheName){
		/**
		 * 获取配置的缓存类型
		 */
		final CacheType cacheType = Configure.getInstance().getCacheType();
		
		switch(cacheType){
			case EhCache:
				EhCacheManager.getInstance().shutDown(cacheName);
				break;
			case MemCached:
				MemCachedPool.getInstance().shutDown(cacheName);
				break;
			default:
				EhCacheManager.getInstance().shutDown(cacheName);
				break;
		}
	}
	
}
