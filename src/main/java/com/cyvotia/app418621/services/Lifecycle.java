package com.cyvotia.app418621.services;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

/**
 * Base interface for all services that have a life cycle.
 */
public interface Lifecycle {

    /**
     * Enables the instance of this class to be setup.
     */
    void start(final Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException;

    /**
     * @return true if the service is required
     */
    boolean isRequired();

    /**
     * Called when the service is stopped.
     *
     * @param context the Android context this is running in
     * @throws IOException if an IO error occurs
     */
    void stop(final Context context) throws IOException;

    /**
     * Called when a session starts.
     *
     * @param context the Android context this is running in
     */
    void onSessionStart(final Context context);

    /**
     * Called when a session ends.
     *
     * @param context the Android context this is running in
     */
    void onSessionEnd(final Context context);

    /**
     * Called when the application resumes.
     *
     * @param context the Android context this is running in
     */
    void onResume(final Context context);

    /**
     * Called when the application pauses.
     *
     * @param context the Android context this is running in
     */
    void onPause(final Context context);
}
