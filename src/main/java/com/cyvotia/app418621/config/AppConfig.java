/*
 * Holds the settings read from a JSON configuration: the host, numeric and build keys, display
 * name, device id, ad and login options, the module map with its current page, header colours and
 * social keys. ConfigLoader.load creates one instance, fills it through the protected setters and
 * returns it, and other code reads it through the public getters. The three social setters and
 * setSocialEnabled are public, so those values can still change after loading.
 */
package com.cyvotia.app418621.config;

import java.util.Map;

public final class AppConfig
{
	/**
	 * Parsed to an int from application.pk, while buildPk keeps build.pk as a trimmed string.
	 */
	private int pk;
	private String buildPk;
	private String displayName;
	/**
	 * Filled by the loader from TelephonyManager before the config stream is opened, not from the
	 * JSON.
	 */
	private String deviceId;
	private String host;
	private String adTag;
	private String adType;
	private boolean login;
	private String loginUrl;
	/**
	 * Maps each module's URL to its ModuleConfig in the order the modules were listed, because the
	 * loader builds it as a LinkedHashMap.
	 */
	private Map modules;
	/**
	 * The loader sets this to the first entry of modules, and it stays null when no module parsed.
	 */
	private ModuleConfig page;
	private HeaderStyle header;
	private String socialConsumerKey;
	private String socialConsumerSecret;
	private String thirdPartyKey;
	private boolean socialEnabled;
	private String splashUrl;
	private boolean allowUntrustedSsl;
	
	{
		// buildPk starts empty rather than null, and socialEnabled starts true, so a config
		// without socialize_enabled keeps the social features on.
		this.buildPk = "";
		this.socialEnabled = true;
	}
	
	public AppConfig()
	{
	}
	
	public final HeaderStyle getHeader()
	{
		return this.header;
	}
	
	protected final void setHeader(HeaderStyle header)
	{
		this.header = header;
	}
	
	public final ModuleConfig getPage()
	{
		return this.page;
	}
	
	protected final void setPage(ModuleConfig page)
	{
		this.page = page;
	}
	
	public final String getDisplayName()
	{
		return this.displayName;
	}
	
	protected final void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}
	
	public final int getPk()
	{
		return this.pk;
	}
	
	protected final void setPk(int pk)
	{
		this.pk = pk;
	}
	
	public final String getBuildPk()
	{
		return this.buildPk;
	}
	
	protected final void setBuildPk(String buildPk)
	{
		this.buildPk = buildPk;
	}
	
	public final String getDeviceId()
	{
		return this.deviceId;
	}
	
	protected final void setDeviceId(String deviceId)
	{
		this.deviceId = deviceId;
	}
	
	public final String getHost()
	{
		return this.host;
	}
	
	protected final void setHost(String host)
	{
		this.host = host;
	}
	
	public final String getAdType()
	{
		return this.adType;
	}
	
	protected final void setAdType(String adType)
	{
		this.adType = adType;
	}
	
	public final String getAdTag()
	{
		return this.adTag;
	}
	
	protected final void setAdTag(String adTag)
	{
		this.adTag = adTag;
	}
	
	/**
	 * Boxes the primitive field, so the result is never null and is false until the loader reads a
	 * login flag.
	 */
	public final Boolean getLogin()
	{
		return this.login;
	}
	
	protected final void setLogin(boolean login)
	{
		this.login = login;
	}
	
	public final String getLoginUrl()
	{
		return this.loginUrl;
	}
	
	protected final void setLoginUrl(String loginUrl)
	{
		this.loginUrl = loginUrl;
	}
	
	/**
	 * Boxes the primitive field, so the result is never null and defaults to false when the key is
	 * absent.
	 */
	public final Boolean getAllowUntrustedSsl()
	{
		return this.allowUntrustedSsl;
	}
	
	protected final void setAllowUntrustedSsl(boolean allowUntrustedSsl)
	{
		this.allowUntrustedSsl = allowUntrustedSsl;
	}

	public final Map getModules()
	{
		return this.modules;
	}
	
	protected final void setModules(Map modules)
	{
		this.modules = modules;
	}
	
	public final String getSplashUrl()
	{
		return splashUrl;
	}

	protected final void setSplashUrl(String splashUrl)
	{
		this.splashUrl = splashUrl;
	}
	
	public final String getSocialConsumerKey()
	{
		return socialConsumerKey;
	}

	public final void setSocialConsumerKey(String socialConsumerKey)
	{
		this.socialConsumerKey = socialConsumerKey;
	}

	public final String getSocialConsumerSecret()
	{
		return socialConsumerSecret;
	}

	public final void setSocialConsumerSecret(String socialConsumerSecret)
	{
		this.socialConsumerSecret = socialConsumerSecret;
	}

	public final String getThirdPartyKey()
	{
		return thirdPartyKey;
	}

	public final void setThirdPartyKey(String thirdPartyKey)
	{
		this.thirdPartyKey = thirdPartyKey;
	}

	public final boolean getSocialEnabled()
	{
		return socialEnabled;
	}
	
	public final void setSocialEnabled(boolean socialEnabled)
	{
		this.socialEnabled = socialEnabled;
	}
}
