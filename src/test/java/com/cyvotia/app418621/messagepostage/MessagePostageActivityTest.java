/*
 * Runs MessagePostageActivity in Robolectric and checks what the message form sends and shows: the
 * enabling of submit, picture attachments from camera and gallery, the dialogs for success and for
 * each failure, and state that survives a rotation. The first test goes end to end from the main
 * screen's Contact section. It then finds the stored message among the directories of
 * target/backend-store/messages to check its fields and photo. Outcome dialogs are awaited with
 * AppHost.waitFor, as they appear only once the request completes.
 */
package com.cyvotia.app418621.messagepostage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app418621.AppHost;
import com.cyvotia.app418621.Loopback;
import com.cyvotia.app418621.ComponentManager;
import com.cyvotia.app418621.R;
import com.cyvotia.app418621.activity.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MessagePostageActivityTest {

	private static final String MESSAGE_URL = "http://127.0.0.1:18621/message";

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		AppHost.startServer();
		AppHost.install();
	}

	@After
	public void tearDown() throws IOException {
		AppHost.reset();
	}

	@Test
	public void contactSectionPostsTheMessageWithACameraPhoto() throws Exception {
		Activity main = AppHost.start(new Intent(app, MainActivity.class));
		ListView sections = (ListView) main.findViewById(R.id.section_list);
		// each row is built from the adapter and matched by its label, so the Contact section is
		// found wherever it sits in the list
		for (int i = 0; i < sections.getAdapter().getCount(); i++) {
			View row = sections.getAdapter().getView(i, null, sections);
			if (((TextView) row.findViewById(R.id.sectionName)).getText().toString().equals("Contact")) {
				sections.performItemClick(row, i, i);
			}
		}
		Intent next = shadowOf(app).peekNextStartedActivity();
		assertEquals(MESSAGE_URL, next.getStringExtra("com.cyvotia.app418621.UiExtra.URL"));
		MessagePostageActivity form = (MessagePostageActivity) AppHost.follow();

		// the provider must be in place before the camera is chosen, as the class comment below
		// explains
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		// nanoTime makes the text unique, so the search below finds this run's message among any
		// already stored
		String text = "The bench by the harbour is broken " + System.nanoTime();
		form.messageEditor.setText(text);
		IntentForResult camera = chooseAttachment(form, "Take a picture");
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		byte[] photo = { 1, 2, 3, 4 };
		// the camera is only simulated: the bytes go to the file named in EXTRA_OUTPUT and the
		// result carries no data, so the form has to use the file it named
		Files.write(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), photo);
		shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertEquals(View.VISIBLE, form.attachmentIndicator.getVisibility());

		// the attachment dialog is remembered so that the wait after the click skips it
		AlertDialog attachment = ShadowAlertDialog.getLatestAlertDialog();
		form.submitButton.performClick();
		assertEquals("Your message was sent.", outcome(attachment));
		// on success the text is cleared and the attachment dropped
		assertEquals("", form.messageEditor.getText().toString());
		assertEquals(View.GONE, form.attachmentIndicator.getVisibility());

		File stored = null;
		Properties fields = new Properties();
		// each directory holds one message.properties; clear keeps the keys of one directory out
		// of the next, and after the break fields holds the matching message's values
		for (File dir : new File("target/backend-store/messages").listFiles()) {
			fields.clear();
			try (InputStream in = new FileInputStream(new File(dir, "message.properties"))) {
				fields.load(in);
			}
			if (text.equals(fields.getProperty("message"))) {
				stored = dir;
				break;
			}
		}
		assertNotNull("stored", stored);
		assertEquals(AppHost.IMEI, fields.getProperty("device_id"));
		assertEquals("418621", fields.getProperty("application_id"));
		assertEquals("Town News Live", fields.getProperty("application_name"));
		assertEquals("camera_picture.jpg", fields.getProperty("photo"));
		// the photo is stored under the name given in the photo field, with the same four bytes
		// the fake camera wrote
		assertArrayEquals(photo, Files.readAllBytes(new File(stored, "camera_picture.jpg").toPath()));
	}

	@Test
	public void submitIsEnabledOnlyWhileTheTextIsNonBlank() throws Exception {
		ComponentManager.getInstance().start(app);
		MessagePostageActivity form = open(MESSAGE_URL);
		assertFalse(form.submitButton.isEnabled());
		form.messageEditor.setText("Hello");
		assertTrue(form.submitButton.isEnabled());
		// text made only of spaces and a newline counts as blank
		form.messageEditor.setText(" \n ");
		assertFalse(form.submitButton.isEnabled());
	}

	@Test
	public void galleryPictureThatCannotBeReadShowsTheAttachmentError() throws Exception {
		ComponentManager.getInstance().start(app);
		MessagePostageActivity form = open(MESSAGE_URL);
		// a picture of the gallery whose file is gone
		ContentValues picture = new ContentValues();
		picture.put(MediaStore.Images.Media.DISPLAY_NAME, "deleted.jpg");
		picture.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// the row has a name and a type but no file behind it, so the picture can be chosen but
		// not read
		Uri picked = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture);

		form.messageEditor.setText("With a picture");
		IntentForResult gallery = chooseAttachment(form, "Choose from gallery");
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		// the media store names the file after the picture
		assertTrue(form.attachmentFile.getName().startsWith("deleted"));
		assertEquals(View.VISIBLE, form.attachmentIndicator.getVisibility());

		AlertDialog attachment = ShadowAlertDialog.getLatestAlertDialog();
		form.submitButton.performClick();
		assertEquals("The attached picture could not be read.", outcome(attachment));
		assertEquals("With a picture", form.messageEditor.getText().toString());
	}

	@Test
	public void galleryPictureWithoutAFilePathIsNotAttached() throws Exception {
		ComponentManager.getInstance().start(app);
		MessagePostageActivity form = open(MESSAGE_URL);
		// a picker that gives no file path for its picture
		Uri picked = Uri.parse("content://picker/images/1");
		// the row's DATA column is null, as from a picker that gives no file path
		RoboCursor row = new RoboCursor();
		row.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
		row.setResults(new Object[][] { { null } });
		shadowOf(app.getContentResolver()).setCursor(picked, row);

		IntentForResult gallery = chooseAttachment(form, "Choose from gallery");
		shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		// with no path nothing is attached and the indicator stays hidden
		assertNull(form.attachmentFile);
		assertEquals(View.GONE, form.attachmentIndicator.getVisibility());
	}

	@Test
	public void aMessageBeingSentThroughARotationEndsOnTheRecreatedForm() throws Exception {
		ComponentManager.getInstance().start(app);
		ActivityController<MessagePostageActivity> form = build(MESSAGE_URL);
		form.get().messageEditor.setText("Sent while turning");
		form.get().submitButton.performClick();
		// recreate runs while the message is being sent; the outcome must appear on the new form,
		// which clears its editor
		MessagePostageActivity rotated = form.recreate().get();
		assertEquals("Your message was sent.", outcome(null));
		// the success dialog replaces the progress dialog on the form that is showing
		assertEquals(Integer.valueOf(MessagePostageActivity.SUCCESS_DIALOG), shadowOf(rotated).getLastShownDialogId());
		assertEquals("", rotated.messageEditor.getText().toString());
	}

	@Test
	public void aCameraPictureTakenBeforeARotationIsStillSent() throws Exception {
		ComponentManager.getInstance().start(app);
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		ActivityController<MessagePostageActivity> form = build(MESSAGE_URL);
		IntentForResult camera = chooseAttachment(form.get(), "Take a picture");
		Files.write(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), new byte[] { 1, 2, 3, 4 });
		shadowOf(form.get()).receiveResult(camera.intent, Activity.RESULT_OK, null);

		MessagePostageActivity rotated = form.recreate().get();
		// a visible indicator on the new form shows that the camera picture was carried over
		assertEquals(View.VISIBLE, rotated.attachmentIndicator.getVisibility());
		rotated.messageEditor.setText("With a picture");
		rotated.submitButton.performClick();
		// the latest dialog here is the attachment chooser, so the wait needs a newer one
		assertEquals("Your message was sent.", outcome(ShadowAlertDialog.getLatestAlertDialog()));
	}

	@Test
	public void eachDeliveryFailureShowsItsOwnMessageAndKeepsTheText() throws Exception {
		ComponentManager.getInstance().start(app);
		MessagePostageActivity form = open("http://127.0.0.1:18621/no-such-page");
		form.messageEditor.setText("Hello");
		AppHost.tap(form, form.submitButton);
		assertEquals("Server error. Try again later.", outcome(null));
		AlertDialog serverError = ShadowAlertDialog.getLatestAlertDialog();
		// the neutral button dismisses the server error before the same form submits again
		serverError.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

		// with the server stopped the same url now fails to connect, and serverError is passed so
		// the wait does not take the old dialog
		AppHost.stopServer();
		AppHost.tap(form, form.submitButton);
		assertEquals("Network error. Check your connection.", outcome(serverError));
		assertEquals("Hello", form.messageEditor.getText().toString());

		try (ServerSocket dropping = Loopback.dropping()) {
			// captured before the third form so that its secure-connection dialog can be told
			// apart from the network error
			AlertDialog networkError = ShadowAlertDialog.getLatestAlertDialog();
			MessagePostageActivity secure = open("https://127.0.0.1:" + dropping.getLocalPort() + "/message");
			secure.messageEditor.setText("Hello");
			secure.submitButton.performClick();
			assertEquals("A secure connection could not be established.", outcome(networkError));
		}
	}

	/**
	 * the device's media scanner, which Robolectric's media store lacks: for an app that targets an
	 * old SDK the platform has the camera's output file scanned before it starts the camera
	 */
	public static final class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// hands the path given in arg back as a file Uri under EXTRA_STREAM; the other methods
			// return empty results
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			// true marks the provider as loaded
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** the screen for the url, created, started and resumed */
	private ActivityController<MessagePostageActivity> build(String url) {
		Intent intent = new Intent(app, MessagePostageActivity.class);
		intent.putExtra("com.cyvotia.app418621.UiExtra.URL", url);
		return Robolectric.buildActivity(MessagePostageActivity.class, intent).setup();
	}

	private MessagePostageActivity open(String url) throws Exception {
		return build(url).get();
	}

	/**
	 * taps the attach button and the named choice of its dialog
	 *
	 * @return the picture app's intent that the form started
	 */
	private static IntentForResult chooseAttachment(MessagePostageActivity form, String choice) {
		form.findViewById(R.id.message_postage_activity_attachment_button).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// the choice is found by its label among the dialog's items; an unknown label gives index
		// -1
		shadowOf(dialog).clickOnItem(Arrays.asList(shadowOf(dialog).getItems()).indexOf(choice));
		// the started intent is taken off the queue, and it must exist, or else the choice started
		// no picture app
		IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
		assertNotNull(started);
		return started;
	}

	/**
	 * waits for an outcome dialog other than the previous one and returns its message
	 */
	private static String outcome(AlertDialog previous) throws InterruptedException {
		assertTrue(AppHost.waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// ProgressDialog is an AlertDialog too, so it is excluded to wait past the progress
			// shown while sending
			return d != null && d != previous && !(d instanceof ProgressDialog) && d.isShowing();
		}, 8000));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

}
