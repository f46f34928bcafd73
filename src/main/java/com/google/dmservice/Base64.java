/*
 * Wraps the platform encoder; NO_WRAP keeps it from inserting line breaks into the output.
 */
package com.google.dmservice;

/**
 * Base64 for the CD-key query.
 */
public class Base64
{
	/**
	 * Standard alphabet with padding, on one line (no line breaks).
	 */
	public static String encode(byte[] data)
	{
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
