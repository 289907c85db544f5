/*
 * Splits the string form of a value into trimmed, non-empty tokens and returns null instead of an
 * empty array when none remain. getIntegers parses those same tokens. MemCachedPool uses
 * getStrings to turn comma-separated attributes into arrays.
 */
package com.lorvivan.ggyw.utils;

import java.util.ArrayList;

public class SplitUtil {
	public static String[] getStrings(Object obj, String split) {
		if (obj == null)
			return null;

		String str = obj.toString();
		if (str == null)
			return null;
		if (str.trim().equals("")) {
			return null;
		}
		str = str.trim();

		ArrayList strarr = new ArrayList();
		// The separator is a regular expression. For example, " a, ,b " split on "," gives
		// ["a","b"].
		for (String tmp : str.split(split)) {
			tmp = tmp.trim();
			if (!tmp.equals("")) {
				strarr.add(tmp);
			}
		}
		if (strarr.isEmpty())
			return null;
		return (String[]) strarr.toArray(new String[strarr.size()]);
	}

	public static Integer[] getIntegers(Object obj, String split) {
		String[] strs = getStrings(obj, split);
		if (strs == null)
			return null;
		Integer[] ins = new Integer[strs.length];
		for (int i = 0; i < strs.length; i++) {
			// A token that is not an integer throws NumberFormatException.
			ins[i] = Integer.valueOf(strs[i]);
		}
		return ins;
	}

	public static void main(String[] args) {
		String[] addrs = getStrings("  127.0.0.1:11    ", " ");
		System.out.println(addrs.length);
		for (String add : addrs)
			System.out.println(add);
	}
}
