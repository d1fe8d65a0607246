/*
 * Tests the album section reached from the News screen: the grid of photo thumbnails, the
 * full-size image screen and its flipper states, and the image cache index that outlives a reset.
 * Each test starts through FeedSectionTest.openNews, so the News list has loaded first. tearDown
 * resets the app, which writes the cache index and makes the next test start cold.
 */
package com.cyvotia.app418621.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app418621.AppHost;
import com.cyvotia.app418621.ComponentManager;
import com.cyvotia.app418621.R;
import com.cyvotia.app418621.image.cache.ImageCacheRef;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The album section (photos.xml of the back end's stand-in) as a grid, its images opened full
 * size, and the image cache that serves their thumbnails.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumSectionTest {

	/**
	 * URL of the album's first photo on the local back end port, the key it is cached under.
	 */
	private static final String BOAT = "http://127.0.0.1:18621/images/boat.png";

	@After
	public void tearDown() throws Exception {
		AppHost.reset();
	}

	private static ImageCacheRef cached(String url) {
		return (ImageCacheRef) ComponentManager.getInstance().getImages().getImageCache().get(url);
	}

	@Test
	public void photosShowAsAGridOfCachedThumbnailsAndACellOpensItsImageWithCaption() throws Exception {
		MainActivity main = FeedSectionTest.openNews();
		((ListView) main.findViewById(R.id.section_list)).performItemClick(null, 1, 1);
		GridView grid = (GridView) main.findViewById(R.id.albumview);
		// Waits until the flipper shows the grid with both cells laid out and visible.
		assertTrue(AppHost.waitFor(() -> FeedSectionTest.shown(main) == grid && grid.getChildCount() == 2
				&& grid.getChildAt(0).getVisibility() == View.VISIBLE && grid.getChildAt(1).getVisibility() == View.VISIBLE, 8000));
		ImageCacheRef boat = cached(BOAT);
		assertTrue(boat.isLoaded());
		assertTrue(boat.getFile(main).isFile());
		// The thumbnail file sits next to the full image, at its path plus "_thumb".
		assertTrue(new File(boat.getFile(main) + "_thumb").isFile());

		grid.performItemClick(grid.getChildAt(0), 0, 0);
		AlbumImageActivity image = (AlbumImageActivity) AppHost.follow();
		ViewFlipper flipper = (ViewFlipper) image.findViewById(R.id.album_content_flipper);
		// Child 0 stays until loading ends; 1 is the loaded image, while the error test below
		// expects 2.
		assertTrue(AppHost.waitFor(() -> flipper.getDisplayedChild() != 0, 8000));
		assertEquals(1, flipper.getDisplayedChild());
		assertNotNull(((ImageView) image.findViewById(R.id.album_image)).getDrawable());
		assertEquals("Red boat", ((TextView) image.findViewById(R.id.album_caption)).getText().toString());
	}

	@Test
	public void anImageThatCantBeHadShowsTheErrorViewAndHoldsNoConnection() throws Exception {
		MainActivity main = FeedSectionTest.openNews();
		// Three failing loads in a row; the grid must still load its two cells afterwards, so
		// failed image loads must not keep connections busy.
		for (int i = 0; i < 3; i++) {
			Intent intent = new Intent(main, AlbumImageActivity.class);
			intent.putExtra("url", "http://127.0.0.1:18621/images/missing" + i + ".png");
			intent.putExtra("caption", "Missing");
			AlbumImageActivity image = (AlbumImageActivity) AppHost.start(intent);
			ViewFlipper flipper = (ViewFlipper) image.findViewById(R.id.album_content_flipper);
			assertTrue(AppHost.waitFor(() -> flipper.getDisplayedChild() != 0, 8000));
			// 2 is the flipper's error child.
			assertEquals(2, flipper.getDisplayedChild());
		}

		((ListView) main.findViewById(R.id.section_list)).performItemClick(null, 1, 1);
		// The album section is opened only after the failures, so its thumbnails need the
		// connections the failed loads used.
		GridView grid = (GridView) main.findViewById(R.id.albumview);
		assertTrue(AppHost.waitFor(() -> FeedSectionTest.shown(main) == grid && grid.getCount() == 2, 8000));
	}

	@Test
	public void theCacheIndexIsSavedOnReleaseAndServesThumbnailsAfterTheNextStart() throws Exception {
		MainActivity main = FeedSectionTest.openNews();
		ListView list = (ListView) main.findViewById(R.id.feedview);
		String thumb = "http://127.0.0.1:18621/images/concert.png";
		// Waiting for the first News row's thumbnail makes sure it has been downloaded into the
		// cache.
		assertTrue(AppHost.waitFor(() -> FeedSectionTest.visible(list.getChildAt(0), R.id.entryIcon), 8000));
		String downloaded = (String) cached(thumb).toMap().get("lastTimeLoadedFromProvider");
		// The download time must have been recorded, so it differs from "-1".
		assertNotEquals("-1", downloaded);
		File dir = ComponentManager.getInstance().getCacheDirs().getStrategy().getCacheDir(main);
		// The cache dir is taken while components still run; reset then saves the index as
		// image.cache in it.
		AppHost.reset();
		assertTrue(new File(dir, "image.cache").isFile());

		MainActivity next = FeedSectionTest.openNews();
		ListView nextList = (ListView) next.findViewById(R.id.feedview);
		assertTrue(AppHost.waitFor(() -> FeedSectionTest.visible(nextList.getChildAt(0), R.id.entryIcon), 8000));
		ImageCacheRef ref = cached(thumb);
		// The same download time after restart shows the thumbnail was served from the saved
		// index, not downloaded again.
		assertEquals(downloaded, ref.toMap().get("lastTimeLoadedFromProvider"));
		assertEquals(16777233, ref.getResultCode());
	}

	@Test
	public void aPhotoWithAnEmptyImageUrlLeavesTheCacheIndexReadable() throws Exception {
		MainActivity main = FeedSectionTest.openNews();
		Intent intent = new Intent(main, AlbumImageActivity.class);
		// An empty url is given to the image screen; the index that reset then saves must still
		// load on the next start.
		intent.putExtra("url", "");
		intent.putExtra("caption", "No image");
		AppHost.start(intent);
		File dir = ComponentManager.getInstance().getCacheDirs().getStrategy().getCacheDir(main);
		AppHost.reset();

		FeedSectionTest.openNews();
		// Opening again reads the saved index, and the file must still be there afterwards.
		assertTrue(new File(dir, "image.cache").isFile());
	}
}
