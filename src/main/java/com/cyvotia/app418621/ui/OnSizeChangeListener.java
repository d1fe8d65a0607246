/*
 * Abstract class with no members; any behavior comes from its subclasses.
 */
package com.cyvotia.app418621.ui;

public abstract class OnSizeChangeListener {
}
