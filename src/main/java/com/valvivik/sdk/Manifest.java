/*
 * Holds one string constant naming the C2D_MESSAGE permission under this package.
 */
package com.valvivik.sdk;

public final class Manifest
{
	public static final class permission
	{
		public static final String	C2D_MESSAGE							= "com.valvivik.sdk.permission.C2D_MESSAGE";
	}
}
