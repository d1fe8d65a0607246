package com.cyvotia.app418621.net;

import android.content.Context;

import com.cyvotia.app418621.callback.MessageListener;
import com.cyvotia.app418621.error.ErrorLog;
import com.cyvotia.app418621.services.LoggingService;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

/**
 * Tries primary first and retries with fallback on any error code except size too large and out of
 * memory.
 */
public final class FallbackDownloader implements Downloader {

	private Downloader primary;
	private Downloader fallback;

	public FallbackDownloader(Downloader primary, Downloader fallback) {
		this.primary = primary;
		this.fallback = fallback;
	}	

	@Override
	public final int download(String url, OutputStream os,
			MessageListener listener) {

		int result;
		try {
			result = primary.download(url, os, listener);
		} catch (Exception e) {
			ErrorLog.logError(e);
			// Runtime exceptions from primary become the generic error code and so trigger the
			// fallback.
			result = 268435712;
		}
		
		// if there was some error other than size too large or out of memory, fall back
		if ((result & 0x11000000) == 268435456 && result != 268439568 && result != 268435472) {
			LoggingService.getLogger().warn("Primary downloader [" + primary.getClass().getSimpleName() + "] failed, falling back to [" + fallback.getClass().getSimpleName() + "]");
			// The fallback downloads from the start, so the bytes the primary wrote before failing
			// are dropped from a buffer first.
			if (os instanceof ByteArrayOutputStream) ((ByteArrayOutputStream) os).reset();
			// The fallback's result is returned as is, even when it is also an error.
			result = fallback.download(url, os, listener);
		}
		return result;
	}

	@Override
	public final DownloadResult fetch(String url, MessageListener listener) {
		DownloadResult result = new DownloadResult();
		// Preset so that an exception in primary.fetch still falls back.
		result.status = 268435712;
		try {
			result = primary.fetch(url, listener);
		} catch (Exception e) {
			ErrorLog.logError(e);
		}
		
		// if there was some error other than size too large or out of memory, fall back
		if ((result.status & 0x11000000) == 268435456 && result.status != 268439568 && result.status != 268435472) {
			LoggingService.getLogger().warn("Primary downloader [" + primary.getClass().getSimpleName() + "] failed, falling back to [" + fallback.getClass().getSimpleName() + "]");
			result = fallback.fetch(url, listener);
		}
		return result;
	}

	@Override
	public final void init(Context ctx) {
		primary.init(ctx);
		fallback.init(ctx);
	}
	
	@Override
	public final void release(Context ctx) {
		primary.release(ctx);
		fallback.release(ctx);
	}

}
