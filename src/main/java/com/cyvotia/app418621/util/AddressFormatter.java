/*
 * Joins the parts of an Android Address into one space-separated line. The parts are added in a
 * fixed order: feature name, then each address line, then locality, admin area and country. Any
 * part that is null, blank or the text "null" is skipped.
 */
package com.cyvotia.app418621.util;

import android.location.Address;

/**
 * A class for formatting addresses.
 */
public final class AddressFormatter {

	/**
	 * Generates a single address string from an <code>Address</code> object.
	 *
	 * @param address the address object to format
	 * @return a complete address string
	 */
	public static final String formatAddress(final Address address) {

		StringBuilder sb = new StringBuilder();
		if (!StringUtils.isNullString(address.getFeatureName())) {
			sb.append(address.getFeatureName());
			sb.append(" ");
		}
		// getMaxAddressLineIndex returns -1 when there are no address lines, so the loop body
		// never runs in that case.
		for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
			if (!StringUtils.isNullString(address.getAddressLine(i))) {
				sb.append(address.getAddressLine(i));
				sb.append(" ");
			}
		}
		if (!StringUtils.isNullString(address.getLocality())) {
			sb.append(address.getLocality());
			sb.append(" ");
		}
		if (!StringUtils.isNullString(address.getAdminArea())) {
			sb.append(address.getAdminArea());
			sb.append(" ");
		}
		if (!StringUtils.isNullString(address.getCountryName())) {
			sb.append(address.getCountryName());
			sb.append(" ");
		}
		return sb.toString().trim();
	}
}
