/*
 * Loads memcached.xml from the classpath once, in an eagerly created singleton, and answers
 * lookups against the resulting nested maps: the backend type and the attributes of named
 * memcached nodes.
 */
package com.lorvivan.ggyw.cache;

import com.lorvivan.ggyw.utils.StringExtUtil;
import com.lorvivan.ggyw.utils.XMLUtil;

import java.util.List;
import java.util.Map;

/**
 * 分布式缓存系统的配置文件管理类
 */
@SuppressWarnings("unchecked")
public class Configure {
	
	private static final Configure configure = new Configure();
	
	private Map memcachedEnvMap = null;
	
	/**
	 * 从memcached.xml中加载配置文件信息
	 */
	private Configure(){
		loadMemCachedXml();
	}
	
	public static Configure getInstance(){
		return configure;
	}
	
	/**
	 * 加载memcached.xml配置文件
	 */
	private void loadMemCachedXml(){
		if(this.memcachedEnvMap != null) this.memcachedEnvMap.clear();
						
		this.memcachedEnvMap = XMLUtil.getMapFromXML(this.getClass().getClassLoader().getResourceAsStream("memcached.xml"));
	}

	public Map getMemcachedEnvMap() {
		return memcachedEnvMap;
	}

	public CacheType getCacheType() {
		// Compares cachetype, ignoring case, with the lower-case enum names, so MemCached or
		// MEMCACHED both give MemCached; anything else gives EhCache.
		final String type = StringExtUtil.getString(((Map) memcachedEnvMap.get("memcacheds_map")).get("cachetype"));
		for(final CacheType ct : CacheType.values()){
			if(ct.toString().equalsIgnoreCase(type)) return ct;
		}
		//默认EhCache
		return CacheType.EhCache;
	}
	
	/**
	 * 获取memcached.xml文件中指定节点的属性值，找不到时返回空串
	 * @param memcachedName 节点名称
	 * @param attributeName 属性名称
	 */
	public String getMemCachedAttributeValue(String memcachedName, String attributeName){
		final List<Map> ls = (List<Map>) memcachedEnvMap.get("memcacheds_list");
		// Scans memcacheds_list in order and stops at the first entry whose memcached_map name
		// matches, so a later entry with the same name is never read.
		for(final Map<String, Map> mp : ls){
			final Map mc = mp.get("memcached_map");
			if(memcachedName.equals(StringExtUtil.getString(mc.get("name")))){
				return StringExtUtil.getString(mc.get(attributeName));
			}
		}
		
		return "";
	}

}
