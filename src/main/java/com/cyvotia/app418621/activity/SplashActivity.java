/*
 * Splash screen that starts the app's services in a fixed order and then moves to the login or
 * main screen. When a splash URL is configured, it shows the splash layout and subscribes a
 * SplashTaskCallback to the feed for the last-visited or start page. It then starts a daemon
 * SplashTimerThread with the configured maximum wait. Message 10001 marks the feed loaded and
 * holds the splash until the minimum time has passed, then calls goToMain. With no splash URL, or
 * on any startup error, it calls goToMain at once.
 */
package com.cyvotia.app418621.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app418621.ComponentManager;
import com.cyvotia.app418621.R;
import com.cyvotia.app418621.util.StringUtils;
import com.cyvotia.app418621.config.AppConfig;
import com.cyvotia.app418621.error.ErrorLog;
import com.cyvotia.app418621.history.HistoryEntry;
import com.cyvotia.app418621.login.LoginActivity;
import com.cyvotia.app418621.services.LoggingService;

public class SplashActivity extends BaseActivity
{

	/**
	 * Set when the splash layout appears; handleMessage measures the minimum display time from it.
	 */
	long startTime;
	/**
	 * Reset in onCreate and set true by message 10001 before the minimum-time wait.
	 */
	boolean feedLoaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		feedLoaded = false;
		try
		{
			// Preferences start before anything below reads getConfig; if any start throws, the
			// remaining ones are skipped and the catch goes straight to goToMain.
			ComponentManager.getInstance().getLogger().start(this);
			ComponentManager.getInstance().getPreferences().start(this);
			ComponentManager.getInstance().getRouter().start(this);
			ComponentManager.getInstance().getCacheDirs().start(this);
			ComponentManager.getInstance().getImages().start(this);
			ComponentManager.getInstance().getDatabase().start(this);
			ComponentManager.getInstance().getFeeds().start(this);

			LoggingService.getLogger().log("Splash Activity Starting");

			this.getWindow().setWindowAnimations(0);

			if (!StringUtils.isNullString(ComponentManager.getInstance().getPreferences().getConfig().getSplashUrl()))
			{
				this.setContentView(R.layout.splash_screen);
				startTime = System.currentTimeMillis();
				// Defaults apply when the config store lacks the keys: at most 5000 ms here and at
				// least 3000 ms in handleMessage.
				int splashTimeout = ComponentManager.getInstance().getPreferences().getConfigStore()
				    .getInt("splash.max.ms", 5000);

				String url;
				HistoryEntry entry = ComponentManager.getInstance().getRouter().getLastEntry();
				if( entry != null )
				{
					url = entry.key;
				}
				else
				{
					url = ComponentManager.getInstance().getPreferences().getConfig().getPage().getUrl();
				}

				SplashTaskCallback callback = new SplashTaskCallback(this);
				ComponentManager.getInstance().getFeeds().getFeeds().subscribe(url, callback);

				Thread splashTimer = new SplashTimerThread(this, splashTimeout, callback);
				// As a daemon, the timer thread never keeps the process alive on its own.
				splashTimer.setDaemon(true);
				splashTimer.start();
			}
			else
			{
				goToMain();
			}
		}
		catch (Exception e)
		{
			ErrorLog.logError(e);
			goToMain();
		}

	}

	final void goToMain()
	{
		LoggingService.getLogger().log("Splash screen going to main...");
		AppConfig config = ComponentManager.getInstance().getPreferences().getConfig();
		// When login is enabled it comes before the main screen, and the configured login URL is
		// passed under the extra key shown.
		if (config.getLogin())
		{
			String loginUrl = ComponentManager.getInstance().getPreferences().getConfig()
					.getLoginUrl();
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("com.cyvotia.app418621.UiExtra.URL", loginUrl);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

			SplashActivity.this.startActivity(intent);
			// finish takes the splash off the back stack, and overridePendingTransition(0, 0)
			// after startActivity and finish suppresses the switch animation.
			SplashActivity.this.finish();
			this.overridePendingTransition(0, 0);
		}
		else
		{
			Intent intent = new Intent(SplashActivity.this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

			SplashActivity.this.startActivity(intent);
			SplashActivity.this.finish();
			this.overridePendingTransition(0, 0);
		}
	}

	@Override
	protected final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 10001:

			try
			{
				feedLoaded = true;
				int minDisplayTime = ComponentManager.getInstance().getPreferences().getConfigStore()
				    .getInt("splash.min.ms", 3000);

				long currentTime = System.currentTimeMillis();
				long timeSinceDisplayStart = currentTime - startTime;

				// With the 3000 ms default and the feed ready after 1200 ms, the handler sleeps
				// 1800 ms; at 3000 ms or later there is no wait.
				if (timeSinceDisplayStart < minDisplayTime)
				{
					try
					{
						Thread.sleep(minDisplayTime - timeSinceDisplayStart);
					}
					catch (InterruptedException e)
					{
						/* this is an 'as-you-were' response */
					}
				}
			}
			catch (Exception e)
			{
				ErrorLog.logError(e);
			}
			finally
			{
				// finally ensures goToMain runs even if reading the config or sleeping fails.
				goToMain();
			}
			break;
		}

	}

}
