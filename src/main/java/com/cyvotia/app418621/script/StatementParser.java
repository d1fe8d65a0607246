package com.cyvotia.app418621.script;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.cyvotia.app418621.util.StringUtils;

/**
 * Parses XML into a map of statements keyed by statement id
 */
public final class StatementParser extends DefaultHandler {

	/**
	 * LinkedHashMap keeps statements in document order for execution.
	 */
	private final Map statements = new LinkedHashMap();

	/**
	 * Statement whose text is currently being collected.
	 */
	private Statement current = null;

	/**
	 * Fired on each element. We are just interested in statements here
	 */
	public final void startElement(String uri, String localName, String qName,
			Attributes atts) {
		// The element name is compared ignoring case, so <Statement> also matches.
		if (qName.equalsIgnoreCase("statement")) {
			this.current = new Statement();
			// Attributes.getValue returns null for a missing attribute, so absent fields stay
			// null.
			this.current.setId(atts.getValue("id"));
			this.current.setDependsOn(atts.getValue("depends"));
			this.current.setResult(atts.getValue("result"));
			this.current.setType(atts.getValue("type"));
			this.current.setCondition(atts.getValue("condition"));
			this.current.setMode(atts.getValue("mode"));
			this.current.setRunAt(atts.getValue("runat"));
			
			if ( ! StringUtils.isEmpty(atts.getValue("column_name")))
			{
				this.current.setColumnName(atts.getValue("column_name"));
			}
			if ( ! StringUtils.isEmpty(atts.getValue("dependent")))
			{
			    // dependent stays false unless the attribute is present and non-empty. Only "true"
			    // in any case sets it.
			    this.current.setDependent(Boolean.parseBoolean(atts.getValue("dependent")));
			}

			// put in the map
			this.statements.put(this.current.getId(), this.current);
		}
	}

	/**
	 * Characters get added over the top if this is a statement and we are
	 * currently parsing one
	 */
	public final void characters(char[] ch, int start, int length) {
		if (this.current != null) {
			// SAX may deliver text in several chunks. Each chunk is appended as it is, and
			// endElement trims the whole text.
			String parsed = new String(ch, start, length);
			if (this.current.getSql() == null) {
				this.current.setSql(parsed);
			} else {
				this.current.setSql(this.current.getSql() + parsed);
			}
		}
	}

	/**
	 * Trims the text of the statement that ends here and stops collecting it
	 */
	public final void endElement(String uri, String localName, String qName) {
		if (this.current != null && this.current.getSql() != null) {
			this.current.setSql(this.current.getSql().trim());
		}
		this.current = null;
	}

	/**
	 * Return the map of parsed statements
	 * 
	 * @return the map of parsed statements
	 */
	public final Map getStatements() {
		return this.statements;
	}
}
