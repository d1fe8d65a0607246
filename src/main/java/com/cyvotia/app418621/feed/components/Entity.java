/*
 * ORMLite-mapped row for one feed item, keyed by url both as database id and as Identifiable
 * identifier. The parser fills it, and FeedEntity rows link it to feeds. Status and the two date
 * columns have setters only, so this class writes them to the database but gives no way to read
 * them back.
 */
package com.cyvotia.app418621.feed.components;

import com.cyvotia.app418621.db.Identifiable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * A feed entry, identified by its url. Status 0 is unread, 1 read (hidden from the list).
 */
@DatabaseTable(tableName = "Entity")
public class Entity implements Identifiable {

	/**
	 * Primary key, so two items with the same url share one row; the parser keeps only the first
	 * of a feed's items with a given url.
	 */
	@DatabaseField(id = true, columnName = "url")
	private String url;

	/**
	 * The item's page link; it can differ from url, which may come from a guid, an Atom id or
	 * rdf:about instead.
	 */
	@DatabaseField(columnName = "link")
	private String link;

	@DatabaseField(columnName = "title")
	private String title;

	/**
	 * Plain text: the parser strips the HTML and trims the result.
	 */
	@DatabaseField(columnName = "summary")
	private String summary;

	/**
	 * Never null after parsing: the parser falls back to the description, then to an empty string.
	 */
	@DatabaseField(columnName = "content")
	private String content;

	@DatabaseField(columnName = "authorName")
	private String authorName;

	/**
	 * Null when the feed gives no date or the date can't be parsed.
	 */
	@DatabaseField(columnName = "pubdate")
	private Date pubdate;

	/**
	 * The first media thumbnail anywhere inside the item.
	 */
	@DatabaseField(columnName = "thumbnailUrl")
	private String thumbnailUrl;

	@DatabaseField(columnName = "imageUrl")
	private String imageUrl;

	/**
	 * First audio url among the item's media content and enclosures, matched by type prefix; media
	 * content is checked first.
	 */
	@DatabaseField(columnName = "playableAudioUrl")
	private String playableAudioUrl;

	@DatabaseField(columnName = "playableVideoUrl")
	private String playableVideoUrl;

	/**
	 * Kept as the text the feed wrote, not parsed into numbers, and null when absent.
	 */
	@DatabaseField(columnName = "geoPointLat")
	private String geoPointLat;

	@DatabaseField(columnName = "geoPointLong")
	private String geoPointLong;

	/**
	 * The parser always sets 0.
	 */
	@DatabaseField(columnName = "status")
	private int status;

	@DatabaseField(columnName = "dateCreated")
	private Date dateCreated;

	@DatabaseField(columnName = "dateModified")
	private Date dateModified;

	/**
	 * No-argument constructor that ORMLite uses to build objects from rows.
	 */
	public Entity() {
	}

	/**
	 * The same value as getUrl, so the identifier is null until a url is set.
	 */
	@Override
	public Object getIdentifier() {
		return url;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public Date getPubdate() {
		return pubdate;
	}

	public void setPubdate(Date pubdate) {
		this.pubdate = pubdate;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getPlayableAudioUrl() {
		return playableAudioUrl;
	}

	public void setPlayableAudioUrl(String playableAudioUrl) {
		this.playableAudioUrl = playableAudioUrl;
	}

	public String getPlayableVideoUrl() {
		return playableVideoUrl;
	}

	public void setPlayableVideoUrl(String playableVideoUrl) {
		this.playableVideoUrl = playableVideoUrl;
	}

	public String getGeoPointLat() {
		return geoPointLat;
	}

	public void setGeoPointLat(String geoPointLat) {
		this.geoPointLat = geoPointLat;
	}

	public String getGeoPointLong() {
		return geoPointLong;
	}

	public void setGeoPointLong(String geoPointLong) {
		this.geoPointLong = geoPointLong;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setDateCreated(Date dateCreated) {
		this.dateCreated = dateCreated;
	}

	public void setDateModified(Date dateModified) {
		this.dateModified = dateModified;
	}
}
