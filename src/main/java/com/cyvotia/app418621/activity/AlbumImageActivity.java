/*
 * Shows one album image full screen with its caption, under a social action bar. onCreate reads
 * the "url" and "caption" extras, inflates the layout through SocializeActionBar, and builds a
 * ThumbnailLoadHandler around the flipper, image and caption views. It then asks the shared image
 * cache to load the url with an ActivityProgressCallback bound to this activity. Message code
 * 10002 is passed to the ThumbnailLoadHandler, and onDestroy recycles the cached bitmap.
 */
package com.cyvotia.app418621.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app418621.ComponentManager;
import com.cyvotia.app418621.R;
import com.cyvotia.app418621.services.LoggingService;
import com.cyvotia.app418621.socialize.SocializeActionBar;
import com.cyvotia.app418621.thumbnail.callback.ActivityProgressCallback;
import com.cyvotia.app418621.thumbnail.loading.ThumbnailLoadHandler;

public class AlbumImageActivity extends BaseActivity
{
	private ThumbnailLoadHandler imageViewer;
	private ActivityProgressCallback imageCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		getWindow().setFlags(
		    WindowManager.LayoutParams.FLAG_FULLSCREEN,
		    WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The launching intent must carry extras, because getExtras() returns null for an intent
		// without any and this call would then throw.
		String imageUrl = getIntent().getExtras().getString("url");
		String imageCaption = getIntent().getExtras().getString("caption");

		SocializeActionBar bar = new SocializeActionBar();
		View contentView = bar.inflateActionBar(AlbumImageActivity.this, R.layout.album_image_view, imageUrl);
		setContentView(contentView);

		ViewFlipper flipper = (ViewFlipper) this.findViewById(R.id.album_content_flipper);
		ImageView imageView = (ImageView) this.findViewById(R.id.album_image);
		TextView caption = (TextView) this.findViewById(R.id.album_caption);
		// The flipper starts on its first child; the same flipper is handed to
		// ThumbnailLoadHandler below.
		flipper.setDisplayedChild(0);
		if (imageViewer != null)
		{
			LoggingService.getLogger().log("Disposing image");
			ThumbnailLoadHandler.recycleCachedBitmap();
		}
		imageViewer = new ThumbnailLoadHandler(flipper, imageView, caption, imageUrl, imageCaption);
		this.imageCallback = new ActivityProgressCallback(this);

		ComponentManager.getInstance().getImages().getImageCache().loadItem(imageUrl, imageCallback);
	}

	@Override
	protected final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		// Code 10002 is forwarded with the activity to the handler built in onCreate; any other
		// code is ignored.
		case 10002:
			imageViewer.deliver(AlbumImageActivity.this, msg);
			break;
		}
	}

	@Override
	protected void onDestroy()
	{
		// recycleCachedBitmap is static, so it acts on the class rather than on this viewer; the
		// null check only ensures onCreate got as far as building the viewer.
		if (imageViewer != null)
		{
			LoggingService.getLogger().log("Disposing image");
			ThumbnailLoadHandler.recycleCachedBitmap();
		}

		super.onDestroy();
	}

}
