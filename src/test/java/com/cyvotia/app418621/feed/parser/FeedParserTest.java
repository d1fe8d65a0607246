/*
 * Feeds literal XML of each format through FeedParser and checks the Feed and Entity fields it
 * fills. The tests cover which element becomes an entry's url, how duplicates and entries without
 * a url are dropped, and how each format's date ends as the same millisecond value. XML that is no
 * feed must end in a SAXException.
 */
package com.cyvotia.app418621.feed.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.cyvotia.app418621.feed.components.Entity;
import com.cyvotia.app418621.feed.components.Feed;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.SAXException;

/**
 * RSS 2.0, RSS 1.0 (RDF) and Atom mapped to the stored feed model.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedParserTest {

	private static Feed parse(String url, String xml) throws Exception {
		// the parser takes a stream, so the XML is encoded as UTF-8 bytes first
		return new FeedParser().parse(url, new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	private static Entity entry(Feed feed, int i) {
		// each entry is cast to Entity to reach its fields
		return (Entity) feed.getEntries().get(i);
	}

	@Test
	public void anRss2GuidThatIsNoPermalinkLeavesTheLinkAsUrl() throws Exception {
		// with isPermaLink='false' the guid is an id and not an address, so the link becomes the
		// url
		Feed feed = parse("http://h/rss", "<rss version='2.0'><channel><title>T</title><item><title>A</title>"
				+ "<link>http://h/stories/a.html</link><guid isPermaLink='false'>http://h/id/a-1</guid></item></channel></rss>");
		assertEquals("http://h/stories/a.html", entry(feed, 0).getUrl());
	}

	@Test
	public void rss2ItemsTakeGuidOrLinkAsUrlAndSortEnclosuresByType() throws Exception {
		Feed feed = parse("http://h/rss", "<rss version='2.0' xmlns:media='http://search.yahoo.com/mrss/' xmlns:atom='http://www.w3.org/2005/Atom'>"
				+ "<channel><title>T</title><atom:link rel='self' href='http://h/rss'/><link>http://h/</link>"
				+ "<item><title>A</title><guid isPermaLink='false'>a-1</guid><link>http://h/a</link>"
				+ "<description>&lt;p&gt;One &lt;b&gt;two&lt;/b&gt;&lt;/p&gt;</description><author>Al</author>"
				+ "<pubDate>Tue, 15 Dec 2026 18:00:00 GMT</pubDate>"
				+ "<enclosure url='http://h/a.mp4' type='video/mp4'/><enclosure url='http://h/a.jpg' type='image/jpeg'/>"
				+ "<enclosure url='http://h/a.mp3' type='audio/mpeg'/></item>"
				+ "<item><title>B</title><guid>http://h/b</guid><media:content url='http://h/b.png' medium='image'/></item>"
				+ "<item><title>Dup</title><link>http://h/a</link></item>"
				+ "<item><title>No url</title></item></channel></rss>");

		assertEquals("http://h/rss", feed.getUrl());
		assertEquals("T", feed.getTitle());
		assertEquals("http://h/", feed.getBaseUrl());
		List<?> entries = feed.getEntries();
		// four items give two entries: Dup has the same url as A and is dropped, and the last item
		// has neither guid nor link, so it has no url at all
		assertEquals(2, entries.size());
		Entity a = entry(feed, 0);
		// A's guid is no permalink, so its link is the url, as in the test above
		assertEquals("http://h/a", a.getUrl());
		// the summary is the description's HTML with its tags stripped, while the content keeps
		// the unescaped markup
		assertEquals("One two", a.getSummary());
		assertEquals("<p>One <b>two</b></p>", a.getContent());
		assertEquals("Al", a.getAuthorName());
		assertEquals(1797357600000L, a.getPubdate().getTime());
		// the three enclosures are sorted by MIME type into video, image and audio, whatever their
		// order in the item
		assertEquals("http://h/a.mp4", a.getPlayableVideoUrl());
		assertEquals("http://h/a.jpg", a.getImageUrl());
		assertEquals("http://h/a.mp3", a.getPlayableAudioUrl());
		Entity b = entry(feed, 1);
		// a guid without isPermaLink counts as a permalink and becomes the url; media:content with
		// medium='image' fills the image url
		assertEquals("http://h/b", b.getUrl());
		assertEquals("http://h/b.png", b.getImageUrl());
		// with no description the content is an empty string rather than null, whereas a missing
		// pubDate leaves the date null
		assertEquals("", b.getContent());
		assertNull(b.getPubdate());
	}

	@Test
	public void rdfItemsBesideTheChannelReadDublinCoreAndGeoRss() throws Exception {
		Feed feed = parse("http://h/rdf", "<rdf:RDF xmlns:rdf='http://www.w3.org/1999/02/22-rdf-syntax-ns#'"
				+ " xmlns='http://purl.org/rss/1.0/' xmlns:dc='http://purl.org/dc/elements/1.1/' xmlns:georss='http://www.georss.org/georss'>"
				+ "<channel rdf:about='http://h/'><title>R</title><link>http://h/</link>"
				+ "<items><rdf:Seq><rdf:li rdf:resource='http://h/r1'/></rdf:Seq></items></channel>"
				+ "<item rdf:about='http://h/r1'><title>R1</title><description>Short</description>"
				+ "<dc:creator>Di</dc:creator><dc:date>2026-12-15T19:00:00+01:00</dc:date>"
				+ "<georss:point>54.5 -3.25</georss:point></item></rdf:RDF>");

		assertEquals("R", feed.getTitle());
		assertEquals("http://h/", feed.getBaseUrl());
		// the item sits beside the channel, not inside it, and is still read; its rdf:about
		// supplies the url
		assertEquals(1, feed.getEntries().size());
		Entity r = entry(feed, 0);
		assertEquals("http://h/r1", r.getUrl());
		assertEquals("Short", r.getSummary());
		assertEquals("Di", r.getAuthorName());
		// 19:00 at +01:00 is 18:00 GMT, the same instant as in the RSS test, so the value is again
		// 1797357600000
		assertEquals(1797357600000L, r.getPubdate().getTime());
		// the georss point is split at the space into latitude, then longitude, both kept as
		// strings
		assertEquals("54.5", r.getGeoPointLat());
		assertEquals("-3.25", r.getGeoPointLong());
	}

	@Test
	public void atomEntriesReadLinksContentAuthorAndIsoDates() throws Exception {
		Feed feed = parse("http://h/atom", "<feed xmlns='http://www.w3.org/2005/Atom' xmlns:media='http://search.yahoo.com/mrss/'>"
				+ "<title>At</title><link rel='self' href='http://h/atom'/><link href='http://h/home'/>"
				+ "<entry><title>E1</title><id>urn:uuid:1</id><link rel='enclosure' type='audio/mpeg' href='http://h/e1.mp3'/>"
				+ "<link rel='alternate' href='http://h/e1'/><updated>2026-12-15T18:00:00.250Z</updated>"
				+ "<author><name>Ed</name></author><summary>Sum</summary><content type='html'>&lt;p&gt;Body&lt;/p&gt;</content>"
				+ "<media:thumbnail url='http://h/e1.png'/></entry>"
				+ "<entry><title>E2</title><id>urn:uuid:2</id><published>2026-12-14T18:00:00Z</published></entry></feed>");

		assertEquals("At", feed.getTitle());
		// the base url comes from the link without rel, not from the self link
		assertEquals("http://h/home", feed.getBaseUrl());
		Entity e1 = entry(feed, 0);
		// the alternate link gives both url and link, and the enclosure link is read as the
		// playable audio
		assertEquals("http://h/e1", e1.getUrl());
		assertEquals("http://h/e1", e1.getLink());
		assertEquals("Sum", e1.getSummary());
		assertEquals("<p>Body</p>", e1.getContent());
		assertEquals("Ed", e1.getAuthorName());
		// the .250 fraction is not kept: the value ends in 000 and equals the RSS test's 18:00
		assertEquals(1797357600000L, e1.getPubdate().getTime());
		assertEquals("http://h/e1.mp3", e1.getPlayableAudioUrl());
		assertEquals("http://h/e1.png", e1.getThumbnailUrl());
		Entity e2 = entry(feed, 1);
		// with no link the id becomes the url, and published is used because there is no updated;
		// it is one day earlier, 1797357600000 − 86400000 = 1797271200000
		assertEquals("urn:uuid:2", e2.getUrl());
		assertEquals(1797271200000L, e2.getPubdate().getTime());
	}

	@Test
	public void xmlThatIsNoFeedIsRejected() throws Exception {
		try {
			// well-formed XML whose root is no feed element; returning any Feed here fails the
			// test
			parse("http://h/x", "<html><body>Not a feed</body></html>");
			fail();
		} catch (SAXException expected) {
		}
	}
}
