package com.gd.utils;

public class OtherUtil {
	private OtherUtil() {
	}

	/**
	 * 驼峰名转下划线名："GdDebugActivity" → "gd_debug_activity"。
	 * Each upper-case letter after the first character starts a new word.
	 */
	public static String underscoreName(String name) {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (Character.isUpperCase(c) && i > 0) {
				result.append('_');
			}
			result.append(Character.toLowerCase(c));
		}
		return result.toString();
	}
}
