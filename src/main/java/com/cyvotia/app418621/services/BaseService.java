package com.cyvotia.app418621.services;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

/**
 * Base functionality for all services.
 */
public abstract class BaseService implements Lifecycle {

    /**
     * Set only from init's result, so a failed or throwing init leaves it false.
     */
    private boolean started = false;

    @Override
    public final void start(final Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException {
        // init runs only while not started; calling start again after a success does nothing.
        if (!started) {
            started = init(context);
        }
    }

    @Override
    public final void stop(final Context context) throws IOException {
        // The flag is cleared before release, so a release that throws still leaves the service
        // stopped, and a second stop does nothing.
        if (started) {
            started = false;
            release(context);
        }
    }

    /**
     * @param context the Android context this is running in
     * @return true if successfully initiated; false if there were errors
     * @throws IOException            if an IO error occurs, like a failed resource file load
     * @throws ClassNotFoundException if a class could not be found
     * @throws IllegalAccessException if a class could not be instantiated
     * @throws InstantiationException if a class could not be instantiated
     * @throws JSONException          for problems processing JSON data
     */
    protected abstract boolean init(final Context context) throws IOException,
            ClassNotFoundException, IllegalAccessException,
            InstantiationException, JSONException;

    /**
     * Services are required unless they override this.
     */
    @Override
	public boolean isRequired() {
		return true;
	}

	/**
     * Called when the service is stopped.
     *
     * @param context the Android context this is running in
     * @throws IOException if an IO error occurs
     */
    protected void release(final Context context) throws IOException {
    }

    /**
     * The session and resume hooks do nothing by default, so subclasses override only the ones
     * they use.
     */
    @Override
    public void onSessionStart(final Context context) {

    }

    @Override
    public void onSessionEnd(final Context context) {

    }

    @Override
    public void onResume(final Context context) {

    }

    @Override
    public void onPause(final Context context) {

    }
}
