/*
 * Empty marker interface with no methods or constants.
 */
package com.cyvotia.app418621.util;

public interface Marker {

}
