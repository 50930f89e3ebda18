package com.solnonia.pt.gamecashflow.util;

import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class Utils {
	/**
	 * Returns true if the String is null or zero length.
	 */
	public static boolean isNullOrEmpty(String s) {
		return (s == null) || (s.length() == 0);
	}
	
	/**
	 * Parse a URL query string into the key-value pairs.
	 */
	public static Bundle parseUrlQueryString(String queryString) {
		Bundle parameters = new Bundle();

		if (!Utils.isNullOrEmpty(queryString)) {
			String array[] = queryString.split("&");

			for (String parameter : array) {
				// "k=" gives one part, so its value is "". "a=b=c" gives three parts and is
				// dropped.
				String v[] = parameter.split("=");

				try {
					if (v.length == 2) {
						// A repeated key keeps its last value.
						parameters.putString(URLDecoder.decode(v[0], "UTF-8"), URLDecoder.decode(v[1], "UTF-8"));
					} else if (v.length == 1) {
						parameters.putString(URLDecoder.decode(v[0], "UTF-8"), "");
					}
				} catch (UnsupportedEncodingException e) {

				}
			}
		}

		return parameters;
	}
}
