/*
 * Turns a JSON configuration stream into an AppConfig. Subclasses supply the stream through
 * openStream and get it back in onStreamLoaded, together with the parsed JSON or null. load calls
 * onStreamLoaded from its finally block, so a subclass can close or cache the stream. load never
 * calls prepare, so a caller must call it first for subclasses such as RemoteConfigSource that set
 * up paths there. Missing required keys throw JSONException or NumberFormatException. Optional
 * keys are guarded with has/isNull checks or swallowed exceptions and leave AppConfig's defaults
 * in place.
 */
package com.cyvotia.app418621.config;

import android.content.Context;
import android.graphics.Color;
import android.telephony.TelephonyManager;

import com.cyvotia.app418621.util.JsonUtils;
import com.cyvotia.app418621.util.StringUtils;
import com.cyvotia.app418621.error.ErrorLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ConfigLoader 
{
	/**
	 * Allows inheriting objects to prepare for loading, such as getting remote
	 * configurations
	 * 
	 * @param context
	 */
	public void prepare(Context context)
	{
	}
	
	public abstract InputStream openStream(Context context) throws IOException;
	
	public final AppConfig load(Context context) throws IOException, JSONException
    {
		JSONObject data = null;
		
		AppConfig config = new AppConfig();
    	TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    	
    	// Read before the stream is opened, so it does not depend on the config content.
    	config.setDeviceId(tm.getDeviceId());
    			
        //load config file
        InputStream is = null;
        
		try
		{
	        is = this.openStream(context);
	    	// data stays null if opening or reading fails, and onStreamLoaded receives that null.
	    	data = JsonUtils.readJson(is);
	    	
	        JSONObject application = data.getJSONObject("application");
            
	        // cyvotia_host is read from the top level, while pk and display_name come from the
	        // application object. All three are required and trimmed, and pk must parse as an
	        // integer.
	        config.setHost(data.getString("cyvotia_host").trim());
            config.setPk(Integer.parseInt(application.getString("pk").trim()));
            config.setDisplayName(application.getString("display_name").trim());
            if (application.has("socialize_enabled") && !application.isNull("socialize_enabled"))
            	config.setSocialEnabled(application.getBoolean("socialize_enabled"));
            config.setSocialConsumerKey(getStringOrNull(application, "socialize_consumer_key"));
            config.setSocialConsumerSecret(getStringOrNull(application, "socialize_consumer_secret"));
            
            // Scans every third-party entry, and only one whose fields.company parses to 1 sets
            // the key. If several match, the last one wins. A non-numeric company value throws
            // NumberFormatException and aborts the whole load.
            if (data.has("third_party_auths") && !data.isNull("third_party_auths"))
            {
            	JSONArray thirdPartyAuths = data.getJSONArray("third_party_auths");
            	if (thirdPartyAuths.length() > 0)
            	{
	        		for (int i = 0; i < thirdPartyAuths.length(); i++)
	        		{
	        			JSONObject jo = thirdPartyAuths.getJSONObject(i);
	        			if (jo.has("fields") && !jo.isNull("fields"))
	        			{
	        				JSONObject fields = jo.getJSONObject("fields");
	        				if (fields.has("company") && !fields.isNull("company"))
	        				{
		        				String companyValue = fields.getString("company").trim();
		        				if (companyValue.length() > 0)
		        				{
		        	        		switch (Integer.parseInt(companyValue))
		        	        		{
		        	        			case 1:
		        	        				config.setThirdPartyKey(getStringOrNull(fields, "key"));
		        	        				break;
		        	        		}
		        				}
	        				}
	        			}
	        		}
            	}
            }

        	// configuration is required, and parseHeaderStyle needs all fifteen of its colour
        	// components as integer strings.
        	JSONObject configuration = data.getJSONObject("configuration");
            config.setHeader(parseHeaderStyle(configuration));
            
            // Each optional value below has its own try, so a missing or mistyped key leaves only
            // that one field at its default. splash_url and allow_untrusted_ssl_certificates are
            // read from application, the rest from configuration.
            try
            {
            	config.setSplashUrl(application.getString("splash_url"));
            }
            catch (JSONException e)
            {
            	
            }
            
            try
            {
            	config.setAdTag(configuration.getString("ad_tag"));
            }
            catch (JSONException e)
            {
            	
            }
            
            try
            {
            	config.setAdType(configuration.getString("ad_type"));
            }
            catch (JSONException e)
            {
            	
            }
            
            try
            {
            	config.setLogin(configuration.getBoolean("login"));
            }
            catch (JSONException e)
            {
            	
            }
            
            try
            {
            	config.setLoginUrl(configuration.getString("login_url"));
            }
            catch (JSONException e)
            {
            	
            }
            
            try
            {
            	config.setAllowUntrustedSsl(application.getBoolean("allow_untrusted_ssl_certificates"));
            }
            catch (JSONException e)
            {
            	
            }
            
            JSONObject build = data.getJSONObject("build");
            config.setBuildPk(build.getString("pk").trim());

            // Because the map keeps file order, the first module that parsed becomes the page.
            Map modules = parseModules(data);
            config.setModules(modules);
            
            // make the first page in the list of modules the "current" page
            if (modules.size() > 0)
            	config.setPage(((ModuleConfig)modules.values().iterator().next()));
            
		}
		finally
		{
			// Runs on success and failure alike. If an exception is already propagating, an
			// IOException thrown here replaces it.
			this.onStreamLoaded(context, is, data);
		}
		
		return config;
    }
	
	/**
	 * Gives null for an absent key or an explicit JSON null instead of throwing.
	 */
	private static String getStringOrNull(JSONObject obj, String key) throws JSONException
	{
		return obj.has(key) && !obj.isNull(key)
			? obj.getString(key)
			: null;
	}
	
    private static HeaderStyle parseHeaderStyle(JSONObject configuration) throws JSONException
    {
		HeaderStyle headerStyle = new HeaderStyle();

		// Each colour is built from three trimmed integer strings passed to Color.rgb. For
		// example, "255", "128", "0" gives 0xFFFF8000.
		headerStyle.setHeaderBg(Color.rgb(
				Integer.parseInt(configuration.getString("header_bg_red").trim()),
				Integer.parseInt(configuration.getString("header_bg_green").trim()),
				Integer.parseInt(configuration.getString("header_bg_blue").trim())));
		
		headerStyle.setHeaderTitleBg(Color.rgb(
		        Integer.parseInt(configuration.getString("header_title_bg_red").trim()),
		        Integer.parseInt(configuration.getString("header_title_bg_green").trim()), 
		        Integer.parseInt(configuration.getString("header_title_bg_blue").trim())));
		
		headerStyle.setSectionHeaderBg(Color.rgb(
		        Integer.parseInt(configuration.getString("section_header_bg_red").trim()),
		        Integer.parseInt(configuration.getString("section_header_bg_green").trim()), 
		        Integer.parseInt(configuration.getString("section_header_bg_blue").trim())));
		
		headerStyle.setRowDesc(Color.rgb(
		        Integer.parseInt(configuration.getString("row_desc_red").trim()),
		        Integer.parseInt(configuration.getString("row_desc_green").trim()), 
		        Integer.parseInt(configuration.getString("row_desc_blue").trim())));
	    
	    headerStyle.setRowTitle(Color.rgb(
	        Integer.parseInt(configuration.getString("row_title_red").trim()),
	        Integer.parseInt(configuration.getString("row_title_green").trim()), 
	        Integer.parseInt(configuration.getString("row_title_blue").trim())));
	    // Re-parses the row_title components into text. For example, 12, 34, 56 gives
	    // "rgb(12,34,56)", and parseInt drops leading zeros, so "007" appears as 7.
	    headerStyle.setColorString("rgb(" 
	        + Integer.parseInt(configuration.getString("row_title_red").trim()) + "," 
	        + Integer.parseInt(configuration.getString("row_title_green").trim()) + "," 
	        + Integer.parseInt(configuration.getString("row_title_blue").trim())+ ")");
		
		//check to see if we need to use an image for the header
		String headerImage = null;
		// getString throws when header_image is absent, which leaves headerImage null.
		try
		{
			headerImage = configuration.getString("header_image");
		}
		catch (JSONException e)
		{
			// no header image defined
		}
		boolean hasImage = false;
		// Any value that StringUtils.isNullString rejects leaves headerImage unset and hasImage
		// false.
		if (!StringUtils.isNullString(headerImage))
		{
		    headerStyle.setHeaderImage(headerImage);
		    hasImage = true;
		   
		}
		
		headerStyle.setHasImage(hasImage);
		
		return headerStyle;
    }

	/**
	 * Builds a URL-keyed map in file order. Each module is parsed in its own try, so a malformed
	 * entry is logged and skipped without stopping the rest, but a missing modules array still
	 * throws. Two modules with the same url leave only the later one, in the earlier one's
	 * position, and a module without a url is keyed by null.
	 */
	private static Map parseModules(JSONObject jsonobject) throws JSONException
	{
        JSONArray modules = jsonobject.getJSONArray("modules");
        int count = modules.length();
        Map modulesMap = new LinkedHashMap();
        
        for(int i = 0; i < count; i++)
        {
        	//try to load the fields for the module
            try
            {
            	JSONObject jsonmodule = modules.getJSONObject(i);
            	JSONObject fields = jsonmodule.getJSONObject("fields");
            	
            	String name = getOptionalString(fields, "name");
            	String url = getOptionalString(fields, "url");
            	String type = getOptionalString(fields, "type");
            	String cssSnippet = getOptionalString(fields, "css_snippet");
            	String jsSnippet = getOptionalString(fields, "js_snippet");
            	String icon = getOptionalString(fields, "icon");
            	
            	String iconUrl = null;
            	// Keeps only the text after the last slash, so "images/icons/home.png" gives
            	// "home.png". A missing icon leaves iconUrl null.
            	String urlParts[] = icon == null ? new String[0] : icon.split("/");
            	if (urlParts.length > 0)
            	    iconUrl = urlParts[urlParts.length - 1].substring(0, urlParts[urlParts.length - 1].length());

            	ModuleConfig module = new ModuleConfig();
				module.setIcon(iconUrl);
				module.setUrl(url);
				module.setName(name);
				module.setType(type);
				module.setCssSnippet(cssSnippet);
				module.setJsSnippet(jsSnippet);

	            modulesMap.put(module.getUrl(), module);
            }
            catch(Exception e)
            {
            	ErrorLog.logError(e);
            }
        }
        
        return modulesMap;
	}
	
	/**
	 * Converts any value type to text through toString, so numbers and booleans become strings. A
	 * null obj, or an absent key that makes get throw, gives null.
	 */
	private static String getOptionalString(JSONObject obj, String key)
	{
		try
		{
			if (obj != null)
			{
				Object o = obj.get(key);
				if (o != null)
					return o.toString();
			}
		}
		catch (JSONException e)
		{
			return null;
		}
		
		return null;
	}

	public abstract void onStreamLoaded(Context context, InputStream stream, JSONObject data) throws IOException;
}
