package com.cyvotia.app418621.script;

import static org.junit.Assert.assertEquals;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.SAXParserFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SQL scripts: statements parsed from XML and run in order, each gated by its dependency.
 */
@RunWith(RobolectricTestRunner.class)
public class SqliteScriptRunnerTest {

	private SQLiteDatabase db;

	@Before
	public void openDatabase() {
		db = SQLiteDatabase.create(null);
	}

	@After
	public void closeDatabase() {
		db.close();
	}

	private long count(String table, String where) {
		return DatabaseUtils.queryNumEntries(db, table, where);
	}

	@Test
	public void theCreateScriptRunsEveryStatementOfTheAsset() throws Exception {
		assertEquals(3, new SqliteScriptRunner(db, "db_create.xml").runFromAssets(RuntimeEnvironment.getApplication()));
		assertEquals(3, count("sqlite_master", "type='table' AND name IN ('Feed', 'Entity', 'FeedEntity')"));
	}

	@Test
	public void statementsRunOnlyWithAModeAndAPassingDependency() throws Exception {
		String xml = "<script>"
				+ "<statement id='create' mode='update'>CREATE TABLE T (a INTEGER)</statement>"
				+ "<statement id='has_t' dependent='true' type='bool' condition='exists' result='true'>"
				+ "SELECT name FROM sqlite_master WHERE name='T'</statement>"
				+ "<statement id='no_b' dependent='true' type='bool' condition='column_exists' column_name='b' result='false'>"
				+ "SELECT * FROM T</statement>"
				+ "<statement id='one_row' dependent='true' type='integer' condition='equal' result='1'>"
				+ "SELECT 'rows', count(*) FROM T</statement>"
				+ "<statement id='no_t' dependent='true' type='bool' condition='exists' result='false'>"
				+ "SELECT name FROM sqlite_master WHERE name='T'</statement>"
				+ "<statement id='first' mode='insert' depends='has_t'>INSERT INTO T (a) VALUES (1)</statement>"
				+ "<statement id='add_b' mode='update' depends='no_b'>ALTER TABLE T ADD COLUMN b TEXT</statement>"
				+ "<statement id='second' mode='insert' depends='one_row'>INSERT INTO T (a, b) VALUES (2, 'x')</statement>"
				+ "<statement id='no_mode'>INSERT INTO T (a) VALUES (3)</statement>"
				+ "<statement id='gated' mode='insert' depends='no_t'>INSERT INTO T (a) VALUES (4)</statement>"
				+ "<statement id='after' mode='insert'>INSERT INTO T (a) VALUES (5)</statement>"
				+ "</script>";
		StatementParser parser = new StatementParser();
		SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), parser);

		// a failed dependency holds back only its own statement
		assertEquals(5, new SqliteScriptRunner(db, null).executeScripts(parser.getStatements()));
		assertEquals(3, count("T", null));
		assertEquals(1, count("T", "a=2 AND b='x'"));
		assertEquals(0, count("T", "a IN (3, 4)"));
	}

	@Test
	public void aDependencyWithAnUnknownTypeConditionOrModeStopsNoOtherStatement() throws Exception {
		String xml = "<script>"
				+ "<statement id='create' mode='update'>CREATE TABLE T (a INTEGER)</statement>"
				+ "<statement id='bad_type' dependent='true' type='boolean' condition='exists' result='true'>SELECT 1</statement>"
				+ "<statement id='bad_condition' dependent='true' type='bool' condition='exist' result='true'>SELECT 1</statement>"
				+ "<statement id='bad_mode' dependent='true' mode='selct' type='bool' condition='exists' result='true'>SELECT 1</statement>"
				+ "<statement id='one' mode='insert' depends='bad_type'>INSERT INTO T (a) VALUES (1)</statement>"
				+ "<statement id='two' mode='insert' depends='bad_condition'>INSERT INTO T (a) VALUES (2)</statement>"
				+ "<statement id='three' mode='insert' depends='bad_mode'>INSERT INTO T (a) VALUES (3)</statement>"
				+ "<statement id='four' mode='insert'>INSERT INTO T (a) VALUES (4)</statement>"
				+ "</script>";
		StatementParser parser = new StatementParser();
		SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), parser);

		// an unknown type or condition holds back its statement; an unknown mode falls back to select
		assertEquals(3, new SqliteScriptRunner(db, null).executeScripts(parser.getStatements()));
		assertEquals(2, count("T", "a IN (3, 4)"));
	}

	@Test
	public void aStatementDeliveredInSeveralChunksKeepsItsSpaces() throws Exception {
		// the parser delivers the text before, at and after the entity as three chunks
		String xml = "<script>\n"
				+ "  <statement id='create' mode='update'>\n    CREATE TABLE T (a TEXT)\n  </statement>\n"
				+ "  <statement id='insert' mode='insert'>INSERT INTO T (a) VALUES ('x &amp; y')</statement>\n"
				+ "</script>";
		StatementParser parser = new StatementParser();
		SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), parser);

		assertEquals(2, new SqliteScriptRunner(db, null).executeScripts(parser.getStatements()));
		assertEquals(1, count("T", "a='x & y'"));
	}
}
