/*
 * Names the two backends; toString gives lower case for configuration matching.
 */
package com.lorvivan.ggyw.cache;

/**
 * 缓存类型枚举
 */
public enum CacheType {
	
	EhCache, MemCached;
	
	
	@Override
	public String toString() {
		return super.toString().toLowerCase();
	}
}
