/*
 * Join row linking a Feed to an Entity. The two foreign columns hold their ids, taken from the
 * objects when the row is saved.
 */
package com.cyvotia.app418621.feed.components;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Links a feed to one of its entries.
 */
@DatabaseTable(tableName = "FeedEntity")
public class FeedEntity {

	@DatabaseField(generatedId = true, columnName = "id")
	private int id;

	@DatabaseField(foreign = true, columnName = "feed_id")
	private Feed feed;

	@DatabaseField(foreign = true, columnName = "entity_id")
	private Entity entity;

	public FeedEntity() {
	}

	public void setFeed(Feed feed) {
		this.feed = feed;
	}

	public void setEntity(Entity entity) {
		this.entity = entity;
	}
}
