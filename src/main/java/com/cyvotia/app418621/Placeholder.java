/*
 * Empty final class with no members or behavior.
 */
package com.cyvotia.app418621;

public final class Placeholder {
}
