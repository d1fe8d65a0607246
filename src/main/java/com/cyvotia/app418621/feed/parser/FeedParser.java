/*
 * Parses a feed document into a Feed and its Entity list using a namespace-aware DOM. parse tells
 * Atom from RSS by the root element, reads the channel's title and link, then walks items or
 * entries through parseEntry. parseEntry derives each entry's url, body, summary, author, date,
 * media and location. The lookups go through child, text, textNS and atomLink, which look only at
 * direct children; only the media thumbnail and content searches cover the whole subtree. Parse
 * and I/O failures come out as SAXException.
 */
package com.cyvotia.app418621.feed.parser;

import android.text.Html;

import com.cyvotia.app418621.feed.components.Entity;
import com.cyvotia.app418621.feed.components.Feed;
import com.cyvotia.app418621.util.DateFormats;
import com.cyvotia.app418621.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads RSS 2.0, RSS 1.0 (RDF) and Atom feeds. Elements are matched by local name, so the
 * dc:, content:, geo: and georss: extensions are read whatever their prefix.
 */
public class FeedParser extends com.cyvotia.app418621.feed.FeedParser {

	/**
	 * Namespace URIs for the cases where the local name alone is ambiguous: Atom content versus
	 * content:encoded, media elements, and the rdf:about attribute.
	 */
	private static final String ATOM = "http://www.w3.org/2005/Atom";
	private static final String MEDIA = "http://search.yahoo.com/mrss/";
	private static final String RDF = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";

	/**
	 * Shared between calls, and SimpleDateFormat is not thread-safe, hence the lock in parseDate;
	 * parseDate rewrites ISO dates so that this single pattern fits them.
	 */
	private static final DateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH);

	/**
	 * @param url the url the feed was loaded from; it becomes the feed's url
	 */
	@Override
	public Feed parse(String url, InputStream in) throws SAXException, ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Without namespace awareness, getLocalName returns null and every element match below
		// would fail.
		factory.setNamespaceAware(true);
		Element root;
		try {
			root = factory.newDocumentBuilder().parse(in).getDocumentElement();
		} catch (IOException e) {
			// I/O errors are wrapped so callers handle one exception type for unreadable input.
			throw new SAXException(e);
		}
		// The root's namespace is not checked: any root named feed is read as Atom, and anything
		// else must have a channel child.
		boolean atom = "feed".equals(root.getLocalName());
		Element channel = atom ? root : child(root, "channel");
		if (channel == null) {
			throw new SAXException("Not a feed: " + root.getNodeName());
		}

		Feed feed = new Feed();
		feed.setUrl(url);
		feed.setTitle(text(channel, "title"));
		// For Atom, this is the first link whose rel is alternate or missing.
		String link = atom ? atomLink(channel, "alternate") : text(channel, "link");
		// A channel whose link is missing or blank takes the feed's own url as its base.
		feed.setBaseUrl(StringUtils.isEmpty(link) ? url : link);

		// RSS 2.0 items are in the channel; RSS 1.0 items are beside it
		List entries = new ArrayList();
		// Urls already taken in this feed; Set.add returns false for a repeat, so the first item
		// with a url wins.
		Set urls = new HashSet();
		// Choosing the root whenever the channel holds no item covers RDF, and also an RSS 2.0
		// channel with no items, which yields an empty list.
		NodeList items = (atom || child(channel, "item") != null ? channel : root).getChildNodes();
		for (int i = 0; i < items.getLength(); i++) {
			Node n = items.item(i);
			if (n instanceof Element && (atom ? "entry" : "item").equals(n.getLocalName())) {
				Entity e = parseEntry((Element) n, atom);
				// an entry needs a url unique within the feed
				if (e.getUrl() != null && urls.add(e.getUrl())) {
					entries.add(e);
				}
			}
		}
		// Entries keep document order.
		feed.setEntries(entries);
		return feed;
	}

	private static Entity parseEntry(Element item, boolean atom) {
		Entity e = new Entity();
		e.setTitle(text(item, "title"));
		String link = atom ? atomLink(item, "alternate") : text(item, "link");
		e.setLink(link);

		String id = text(item, atom ? "id" : "guid");
		// an RSS guid marked isPermaLink="false" is an identifier, not the item's address
		boolean permaLink = atom || id == null || !"false".equals(child(item, "guid").getAttribute("isPermaLink"));
		// Url precedence: an id starting with http that counts as a permalink, then the link, then
		// rdf:about, then any id (possibly null, which parse drops). A guid without isPermaLink
		// counts as a permalink, because getAttribute returns an empty string for a missing
		// attribute.
		if (id != null && permaLink && id.startsWith("http")) {
			e.setUrl(id);
		} else if (link != null) {
			e.setUrl(link);
		} else if (item.hasAttributeNS(RDF, "about")) {
			e.setUrl(item.getAttributeNS(RDF, "about"));
		} else {
			e.setUrl(id);
		}

		String description = text(item, atom ? "summary" : "description");
		// For Atom, content must be in the Atom namespace; for RSS, content:encoded is matched by
		// its local name encoded.
		String content = atom ? textNS(item, ATOM, "content") : text(item, "encoded");
		e.setContent(content != null ? content : (description != null ? description : ""));
		// The summary prefers the description over the content; Html.fromHtml turns markup and
		// entities into plain text before trimming.
		String summary = description != null ? description : e.getContent();
		e.setSummary(Html.fromHtml(summary).toString().trim());

		String author = text(item, "creator");
		Element atomAuthor = child(item, "author");
		// The fallback runs only when an author element exists: Atom reads its name child, and RSS
		// reads the author element's own text.
		if (author == null && atomAuthor != null) {
			author = atom ? text(atomAuthor, "name") : text(item, "author");
		}
		e.setAuthorName(author);

		// Atom prefers updated over published, while RSS uses pubDate in RFC 1123 form. Without
		// any of these, dc:date is tried in ISO form for both formats.
		String date = atom ? text(item, "updated") : text(item, "pubDate");
		if (atom && date == null) {
			date = text(item, "published");
		}
		e.setPubdate(date != null ? parseDate(date, !atom) : parseDate(text(item, "date"), false));

		// The search covers all descendants, so nested thumbnails are found too; only the first is
		// used.
		NodeList thumbs = item.getElementsByTagNameNS(MEDIA, "thumbnail");
		if (thumbs.getLength() > 0) {
			e.setThumbnailUrl(((Element) thumbs.item(0)).getAttribute("url"));
		}
		// enclosures and media:content, sorted by their type
		NodeList media = item.getElementsByTagNameNS(MEDIA, "content");
		// Media content is read before the enclosures, and addMedia keeps the first url of each
		// kind, so media content wins. The medium attribute stands in when type is empty.
		for (int i = 0; i < media.getLength(); i++) {
			Element m = (Element) media.item(i);
			String type = m.getAttribute("type");
			addMedia(e, m.getAttribute("url"), type.length() > 0 ? type : m.getAttribute("medium"));
		}
		NodeList children = item.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node n = children.item(i);
			if (!(n instanceof Element)) {
				continue;
			}
			Element c = (Element) n;
			// Atom links count only with rel enclosure, so ordinary and alternate links are
			// skipped here.
			if (!atom && "enclosure".equals(c.getLocalName())) {
				addMedia(e, c.getAttribute("url"), c.getAttribute("type"));
			} else if (atom && "link".equals(c.getLocalName()) && "enclosure".equals(c.getAttribute("rel"))) {
				addMedia(e, c.getAttribute("href"), c.getAttribute("type"));
			}
		}

		e.setGeoPointLat(text(item, "lat"));
		e.setGeoPointLong(text(item, "long"));
		String point = text(item, "point");
		// A point is used only when geo:lat is absent. Example: "12.5 34.25" gives lat 12.5 and
		// long 34.25; any other number of parts leaves both null.
		if (e.getGeoPointLat() == null && point != null) {
			String[] parts = point.split("\\s+");
			if (parts.length == 2) {
				e.setGeoPointLat(parts[0]);
				e.setGeoPointLong(parts[1]);
			}
		}
		e.setStatus(0);
		return e;
	}

	private static void addMedia(Entity e, String url, String type) {
		// An empty url, which is what getAttribute returns for a missing attribute, is ignored.
		if (url.length() == 0) {
			return;
		}
		// Matching is by prefix, so a medium of image works like a type of image/jpeg; types
		// outside image, audio and video are ignored.
		if (type.startsWith("image") && e.getImageUrl() == null) {
			e.setImageUrl(url);
		} else if (type.startsWith("audio") && e.getPlayableAudioUrl() == null) {
			e.setPlayableAudioUrl(url);
		} else if (type.startsWith("video") && e.getPlayableVideoUrl() == null) {
			e.setPlayableVideoUrl(url);
		}
	}

	/**
	 * @param rfc1123 true for RSS dates, false for the ISO 8601 dates of Atom and dc:date
	 * @return the date, or null when it can't be read
	 */
	private static Date parseDate(String date, boolean rfc1123) {
		if (date == null) {
			return null;
		}
		DateFormat format = rfc1123 ? DateFormats.rfc1123Format : isoFormat;
		if (!rfc1123) {
			// Fractional seconds are dropped, a trailing Z becomes +0000 and an offset like +05:30
			// becomes +0530, so each value fits the yyyy-MM-dd'T'HH:mm:ssZ pattern; a value
			// without seconds or without an offset still fails.
			date = date.replaceFirst("\\.\\d+", "").replaceFirst("Z$", "+0000").replaceFirst("([+-]\\d\\d):(\\d\\d)$", "$1$2");
		}
		// Locks whichever shared format is used, since SimpleDateFormat keeps its parse state in
		// the instance.
		synchronized (format) {
			try {
				// DateFormat.parse reads from the start and ignores trailing text, so only a
				// string that does not begin with the pattern gives null.
				return format.parse(date);
			} catch (ParseException ex) {
				return null;
			}
		}
	}

	private static String atomLink(Element parent, String rel) {
		NodeList children = parent.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node n = children.item(i);
			if (n instanceof Element && "link".equals(n.getLocalName())) {
				String r = ((Element) n).getAttribute("rel");
				// Example: links with rel self and then rel alternate return the alternate href; a
				// link without rel that comes first is returned at once, and a missing href gives
				// an empty string.
				if (r.length() == 0 || r.equals(rel)) {
					return ((Element) n).getAttribute("href");
				}
			}
		}
		return null;
	}

	/**
	 * Returns the first direct child with that local name in any namespace; descendants are not
	 * searched.
	 */
	private static Element child(Element parent, String localName) {
		NodeList children = parent.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node n = children.item(i);
			if (n instanceof Element && localName.equals(n.getLocalName())) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String text(Element parent, String localName) {
		return textNS(parent, null, localName);
	}

	/**
	 * @return the trimmed text of the first such child that has any (an RSS channel's empty
	 *         atom:link is passed over), or null
	 */
	private static String textNS(Element parent, String ns, String localName) {
		NodeList children = parent.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node n = children.item(i);
			// Blank children are skipped, so a later non-blank one with the same name can still
			// match; getTextContent includes the text of nested elements.
			if (n instanceof Element && localName.equals(n.getLocalName())
					&& (ns == null || ns.equals(n.getNamespaceURI())) && n.getTextContent().trim().length() > 0) {
				return n.getTextContent().trim();
			}
		}
		return null;
	}
}
