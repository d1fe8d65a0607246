/*
 * Tests ConfigLoader.load without I/O. openStream is overridden to serve a JSON string, and
 * onStreamLoaded does nothing. COLOURS supplies the colour keys that every config carries, and
 * module() builds one module entry. The tests cover defaults for absent keys, reading optional
 * keys, module order and a missing required key.
 */
package com.cyvotia.app418621.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {

	/**
	 * Row title colour 10,20,30 is what becomes the header colour string "rgb(10,20,30)" in the
	 * first test; the header_bg values 1,2,3 do not appear in it.
	 */
	private static final String COLOURS = "\"header_bg_red\":\"1\",\"header_bg_green\":\"2\",\"header_bg_blue\":\"3\","
			+ "\"header_title_bg_red\":\"0\",\"header_title_bg_green\":\"0\",\"header_title_bg_blue\":\"0\","
			+ "\"section_header_bg_red\":\"0\",\"section_header_bg_green\":\"0\",\"section_header_bg_blue\":\"0\","
			+ "\"row_desc_red\":\"0\",\"row_desc_green\":\"0\",\"row_desc_blue\":\"0\","
			+ "\"row_title_red\":\"10\",\"row_title_green\":\"20\",\"row_title_blue\":\"30\"";

	private static AppConfig load(final String json) throws Exception {
		return new ConfigLoader() {
			@Override
			public InputStream openStream(Context context) {
				return new ByteArrayInputStream(json.getBytes());
			}

			@Override
			public void onStreamLoaded(Context context, InputStream stream, JSONObject data) {
			}
		}.load(RuntimeEnvironment.getApplication());
	}

	private static String module(String type, String url, String extra) {
		// For example, module("html", "u3", "") gives
		// {"fields":{"type":"html","name":"html","url":"u3"}}. Any extra text must start with a
		// comma.
		return "{\"fields\":{\"type\":\"" + type + "\",\"name\":\"" + type + "\",\"url\":\"" + url + "\"" + extra + "}}";
	}

	@Test
	public void requiredKeysOnlyGiveTheDefaultsAndModulesKeyedByUrlInOrder() throws Exception {
		AppConfig config = load("{\"cyvotia_host\":\" http://h \",\"application\":{\"pk\":\" 7 \",\"display_name\":\"D\"},"
				+ "\"configuration\":{" + COLOURS + "},\"build\":{\"pk\":\"3\"},\"modules\":["
				+ module("rss", "u2", ",\"icon\":\"http://x/icons/b.png\"") + ","
				+ module("album", "u1", ",\"icon\":\"a.png\"") + ","
				+ module("html", "u3", "") + "]}");

		assertEquals("http://h", config.getHost());
		assertEquals(7, config.getPk());
		assertEquals("3", config.getBuildPk());
		// With those keys absent, social is on, login is off, and splash and ad type are null.
		assertTrue(config.getSocialEnabled());
		assertFalse(config.getLogin());
		assertNull(config.getSplashUrl());
		assertNull(config.getAdType());
		assertEquals("rgb(10,20,30)", config.getHeader().getColorString());
		// the modules keep their order, keyed by url; the one without an icon has none
		assertEquals(Arrays.asList("u2", "u1", "u3"), new ArrayList(config.getModules().keySet()));
		assertEquals("b.png", ((ModuleConfig) config.getModules().get("u2")).getIcon());
		assertNull(((ModuleConfig) config.getModules().get("u3")).getIcon());
		// The first module, u2, becomes the page.
		assertEquals("u2", config.getPage().getUrl());
	}

	@Test
	public void optionalKeysAreRead() throws Exception {
		AppConfig config = load("{\"cyvotia_host\":\"h\",\"application\":{\"pk\":1,\"display_name\":\"D\","
				+ "\"socialize_enabled\":false,\"splash_url\":\"s\",\"allow_untrusted_ssl_certificates\":true},"
				+ "\"third_party_auths\":[{\"fields\":{\"company\":\"2\",\"key\":\"no\"}},{\"fields\":{\"company\":\"1\",\"key\":\"fb\"}}],"
				+ "\"configuration\":{" + COLOURS + ",\"login\":true,\"login_url\":\"l\",\"ad_type\":\"debug\",\"ad_tag\":\"t\"},"
				+ "\"build\":{\"pk\":\"3\"},\"modules\":[]}");

		assertFalse(config.getSocialEnabled());
		assertEquals("s", config.getSplashUrl());
		assertTrue(config.getAllowUntrustedSsl());
		// The key is taken from the auth whose company is "1"; the company "2" entry is skipped
		// even though it comes first.
		assertEquals("fb", config.getThirdPartyKey());
		assertTrue(config.getLogin());
		assertEquals("l", config.getLoginUrl());
		assertEquals("debug", config.getAdType());
		assertEquals("t", config.getAdTag());
		// With an empty modules list there is no page.
		assertNull(config.getPage());
	}

	@Test
	public void aMissingRequiredKeyFailsTheLoad() throws Exception {
		try {
			load("{\"cyvotia_host\":\"h\",\"application\":{\"pk\":1,\"display_name\":\"D\"},"
					+ "\"configuration\":{" + COLOURS + "},\"modules\":[]}");
			// The JSON has no build key, so load must throw a JSONException; reaching this line
			// fails the test.
			fail("loaded without build");
		} catch (JSONException expected) {
		}
	}
}
