/*
 * Writes a started session to its file and checks both the reported success and that a file with
 * the session's name exists in the app's private files directory.
 */
package com.cyvotia.app418621.cache.store;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyvotia.app418621.session.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Items kept as key:value lines in a file of their own, such as a session.
 */
@RunWith(RobolectricTestRunner.class)
public class FilePersistableTest {

	@Test
	public void aSessionWrittenToItsFileReportsSuccess() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Session session = new Session("session_1");
		session.markStart();
		assertTrue(session.writeToFile(app));
		// getFileStreamPath resolves the name in the app's private files directory, where
		// writeToFile is expected to put the file.
		assertTrue(app.getFileStreamPath("session_1").isFile());
	}
}
