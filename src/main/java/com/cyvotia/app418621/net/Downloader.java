/*
 * init and release bracket use; fetch opens a stream with a status, and download copies it into an
 * output and returns a status.
 */
package com.cyvotia.app418621.net;

import android.content.Context;

import com.cyvotia.app418621.callback.MessageListener;

import java.io.OutputStream;

public interface Downloader {
	public void init (Context ctx);
	public void release (Context ctx);
	public DownloadResult fetch(String url, MessageListener listener);
	public int download(String url, OutputStream output, MessageListener listener);
}
