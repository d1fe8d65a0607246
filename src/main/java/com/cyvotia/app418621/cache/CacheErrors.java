/*
 * Maps integer status codes to log names and to user-facing string resources. describe names each
 * known code, and getMessage picks a specific text for six error codes.
 */
package com.cyvotia.app418621.cache;

import android.content.Context;

import com.cyvotia.app418621.R;

/**
 * Names and user texts of the load status codes. A code masked with 0x11000000 gives 0x01000000
 * on success and 0x10000000 on error.
 */
public final class CacheErrors
{
	private CacheErrors()
	{
	}

	/**
	 * @return the code's name and hex value, for the log
	 */
	public static String describe(int code)
	{
		String name;
		// Codes not listed here, including any combination of listed values, are logged as UNKNOWN
		// but still carry their hex value.
		switch (code)
		{
			case 16777216: name = "SUCCESS"; break;
			case 16777217: name = "LOADED"; break;
			case 16777232: name = "ALREADY_LOADED"; break;
			case 16777233: name = "CACHE_HIT"; break;
			case 17895697: name = "NOT_LOADED_YET"; break;
			case 256: name = "EXPIRED"; break;
			case 268435456: name = "ERROR"; break;
			case 268435457: name = "NOT_FOUND"; break;
			case 268435472: name = "OUT_OF_MEMORY"; break;
			case 268435473: name = "IO_ERROR"; break;
			case 268435712: name = "GENERAL_ERROR"; break;
			case 268435713: name = "NO_PROVIDER"; break;
			case 268435729: name = "PARSE_ERROR"; break;
			case 268439552: name = "CONNECTION_TIMEOUT"; break;
			case 268439553: name = "INVALID_URL"; break;
			case 268439568: name = "TOO_LARGE"; break;
			case 268439569: name = "INTERNAL_ERROR"; break;
			case 268439824: name = "NO_NETWORK"; break;
			default: name = "UNKNOWN";
		}
		// Example: 268435457 gives "NOT_FOUND (0x10000001)"; %08X pads to eight upper-case hex
		// digits, so 256 gives "EXPIRED (0x00000100)".
		return name + " (0x" + String.format("%08X", Integer.valueOf(code)) + ")";
	}

	/**
	 * @return the text shown to the user for an error code
	 */
	public static String getMessage(Context context, int code)
	{
		int text;
		switch (code)
		{
			case 268439824: text = R.string.error_no_network; break;
			case 268435457: text = R.string.error_not_found; break;
			case 268439552: text = R.string.error_timeout; break;
			case 268439568: text = R.string.error_too_large; break;
			case 268435729: text = R.string.error_parse; break;
			case 268435472: text = R.string.error_memory; break;
			// Every unlisted code falls to the general error text, success codes and IO_ERROR
			// included.
			default: text = R.string.error_general;
		}
		return context.getString(text);
	}
}
