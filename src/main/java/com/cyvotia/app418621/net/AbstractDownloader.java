/*
 * Copies a resource into a caller's stream. download gets an open stream and a status from the
 * subclass's fetch, and returns that status at once if the fetch failed. Otherwise it copies the
 * stream in buffer-sized chunks, reporting progress and enforcing maxDataSize. The output is
 * flushed but never closed here, while the fetched stream is closed in the finally block.
 */
package com.cyvotia.app418621.net;

import android.content.Context;

import com.cyvotia.app418621.R;
import com.cyvotia.app418621.callback.MessageListener;
import com.cyvotia.app418621.error.ErrorLog;
import com.cyvotia.app418621.services.LoggingService;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public abstract class AbstractDownloader implements Downloader {

	/**
	 * A limit of zero or less turns off the size check in download.
	 */
	private long maxDataSize = 5 * 1024 * 1024; // 5mb
	private int bufferSize = 4096;
	
	private final NumberFormat percentFormat = new DecimalFormat("##0");
	private final NumberFormat kbFormat = new DecimalFormat("##,##0KB");
	protected Context context;


	public AbstractDownloader(Context context) {
		this.context = context;
	}
	
	@Override
	public final int download(String url, OutputStream output, MessageListener listener) {
		int result;
		
		InputStream is = null;
		
		try {
			DownloadResult r = fetch(url, listener);
			// under the 0x11000000 mask, 0x01000000 marks success and 0x10000000 an error
			if ((r.status & 0x11000000) == 16777216) {
				is = r.stream;
			} else {
				if (listener != null) listener.onMessage(context.getString(R.string.net_error));
				return r.status;
			}

			int bytesRead = 0;
			long totalRead = 0;
			if (listener != null) listener.onMessage(context.getString(R.string.net_downloading));
			// Success code, kept unless the size limit or an IOException replaces it.
			result = 16777217;
			InputStream in = new BufferedInputStream(is, bufferSize);
			byte[] buf = new byte[bufferSize];
			
			// Zero or negative lengths, such as the default -1, count as unknown and switch
			// progress reporting to kilobytes.
			boolean lengthKnown = (r.contentLength > 0);
			while ((bytesRead = in.read(buf, 0, buf.length)) >= 0) {
				if (bytesRead == 0) continue;
				LoggingService.getLogger().debug("Read [" + bytesRead + "] bytes");
				totalRead += bytesRead;
				
				if (listener != null) {
					if (lengthKnown) {
						// Example: 2048 of 8192 bytes gives 25, so the message ends in 25%.
						float percent = ((float) totalRead / r.contentLength) * 100;
						listener.onMessage(context.getString(R.string.net_downloading) + percentFormat.format(percent) + "%");
					} else {
						float kb = (float) totalRead / 1024;
						listener.onMessage(context.getString(R.string.net_downloading) + kbFormat.format(kb));
					}
				}

				// The chunk that crosses the limit is not written, but earlier chunks already
				// were, so the output holds a partial copy.
				if (maxDataSize > 0 && totalRead > maxDataSize) {
					// size too large
					result = 268439568;
					break;
				} else {
					LoggingService.getLogger().debug("Writing [" + bytesRead + "] bytes");
					output.write(buf, 0, bytesRead);
				}
			}
			output.flush();
			
		} catch (IOException e) {
			ErrorLog.logError(e);
			// Read or write failures after a successful fetch return the same code both fetch
			// implementations use for a connection failure.
			result = 268435473;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					ErrorLog.logError(e);
				}
			}
		}
		return result;
	}
	
	public final long getMaxDataSize() {
		return maxDataSize;
	}

	public final void setMaxDataSize(long maxDataSize) {
		this.maxDataSize = maxDataSize;
	}

	@Override
	public abstract DownloadResult fetch(String url, MessageListener listener);
}
