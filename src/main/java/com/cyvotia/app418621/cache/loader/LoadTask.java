package com.cyvotia.app418621.cache.loader;

import android.os.AsyncTask;

import com.cyvotia.app418621.error.ErrorLog;

/**
 * task which pulls items from the queue, and processes them
 */
public final class LoadTask extends AsyncTask<LoadRequest, Integer, Integer>
{
	/**
	 * Set during the background load and read later by onPostExecute. Stays null if params was
	 * empty.
	 */
	private LoadRequest request;

	@Override
	protected final Integer doInBackground(LoadRequest... params)
	{
		return performLoad(params);
	}

	@Override
	protected final void onPostExecute(Integer result)
	{
		// this is only called if we completed without changing
		// (canceling) this task, so we know we were not interrupted
		// so we can trigger the notification
		if (this.request != null && this.request.getListener() != null)
		{
			// onProgress was already sent from the background thread in performLoad. onSuccess
			// follows here, on the thread AsyncTask uses for onPostExecute.
			this.request.getListener().onSuccess(request.getItem(), result);
		}
	}

	private Integer performLoad(LoadRequest[] params)
	{
		Integer result;
		// receive load request
		try
		{
			this.request = params[0];

			// load the item
			result = this.request.getItem().load(request.getContext(), this.request.getListener());
			this.request.getItem().setResultCode(result);

			// notify listener process has finished
			if (this.request.getListener() != null)
			{
				this.request.getListener().onProgress(this.request.getItem(), result);
			}

		}
		catch (Exception e)
		{
			ErrorLog.logError(e);
			// Any failure, including a missing request or item, becomes this fixed code, so get()
			// still returns a value.
			result = 268435712;
		}

		return result;
	}
}
