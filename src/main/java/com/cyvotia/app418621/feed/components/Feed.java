/*
 * ORMLite row for a feed with a generated integer id. The entries list is a plain field, filled by
 * the parser or by the caller, and findByUrl searches it linearly.
 */
package com.cyvotia.app418621.feed.components;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * A stored feed. Its entries are not a column: they are read from the Entity table through
 * FeedEntity, or set by the parser.
 */
@DatabaseTable(tableName = "Feed")
public class Feed {

	/**
	 * Assigned by the database on insert and without a setter, so a Feed built by the parser
	 * reports 0 until it is saved.
	 */
	@DatabaseField(generatedId = true, columnName = "id")
	private int id;

	@DatabaseField(columnName = "url")
	private String url;

	@DatabaseField(columnName = "title")
	private String title;

	/**
	 * The feed's site link, or its own url when the feed gives none.
	 */
	@DatabaseField(columnName = "baseUrl")
	private String baseUrl;

	@DatabaseField(columnName = "lastUpdated")
	private Date lastUpdated;

	private List entries;

	public Feed() {
	}

	public int getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public void setLastUpdated(Date lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public List getEntries() {
		return entries;
	}

	public void setEntries(List entries) {
		this.entries = entries;
	}

	/**
	 * @return the entry with this url, or null
	 */
	public Entity findByUrl(String url) {
		if (entries != null) {
			for (Iterator i = entries.iterator(); i.hasNext();) {
				Entity e = (Entity) i.next();
				// The list must hold Entity objects with non-null urls, because of the cast and
				// the call to equals; the parser only adds entries of that kind.
				if (e.getUrl().equals(url)) {
					return e;
				}
			}
		}
		// Also returned when entries was never set.
		return null;
	}
}
