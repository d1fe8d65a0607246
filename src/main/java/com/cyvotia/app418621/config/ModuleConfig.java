/*
 * Describes one module from the configuration's modules array: its name, icon file name, URL,
 * type, and CSS and JS snippets. ConfigLoader.parseModules creates each one and sets every field,
 * any of which may be null when its key is missing. It then stores the module under getUrl, so
 * that value is also its key in AppConfig's module map.
 */
package com.cyvotia.app418621.config;

public final class ModuleConfig
{
	private String name;
	/**
	 * Holds only the last path segment of the configured icon value, for example "home.png".
	 */
	private String icon;
	private String url;
	private String type;
	private String cssSnippet;
	private String jsSnippet;
	
	public ModuleConfig()
	{
	}

	/**
	 * @return the name
	 */
	public final String getName()
	{
		return name;
	}
	
	/**
	 * @return the icon
	 */
	public final String getIcon()
	{
		return icon;
	}

	/**
	 * @param name the name to set
	 */
	public final void setName(String name)
	{
		this.name = name;
	}
	
	/**
	 * @param icon the icon to set
	 */
	public final void setIcon(String icon)
	{
		this.icon = icon;
	}

	/**
	 * @return the url
	 */
	public final String getUrl()
	{
		return url;
	}

	/**
	 * @param url the url to set
	 */
	public final void setUrl(String url)
	{
		this.url = url;
	}

	/**
	 * @return the type
	 */
	public final String getType()
	{
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public final void setType(String type)
	{
		this.type = type;
	}

	/**
	 * @return the cssSnippet
	 */
	public final String getCssSnippet()
	{
		return cssSnippet;
	}

	/**
	 * @param cssSnippet the cssSnippet to set
	 */
	public final void setCssSnippet(String cssSnippet)
	{
		this.cssSnippet = cssSnippet;
	}

	/**
	 * @return the jsSnippet
	 */
	public final String getJsSnippet()
	{
		return jsSnippet;
	}

	/**
	 * @param jsSnippet the jsSnippet to set
	 */
	public final void setJsSnippet(String jsSnippet)
	{
		this.jsSnippet = jsSnippet;
	}

}
