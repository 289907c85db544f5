package com.lorvivan.ggyw.utils;

public class StringExtUtil {
	/**
	 * Null gives null, anything else its toString().
	 */
	public static String getString(Object obj) {
		if (obj == null)
			return null;
		return obj.toString();
	}
}
