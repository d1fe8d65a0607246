/*
 * Declares an empty final class with no fields or methods.
 */
package com.cyvotia.app418621.feed;

public final class FeedDefaults {
}
