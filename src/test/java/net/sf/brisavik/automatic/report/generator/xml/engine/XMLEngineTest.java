/*
 * Tests XMLEngine through PeopleEngine, a subclass whose browse turns the NAME column into a
 * People object that the engine writes as XML. Reports go to AutomaticReportGenerator under a
 * temporary user.home that is set before any test runs. One test checks the file's location, its
 * content and that the connection is closed. The other checks that a failing query gives null and
 * still closes the connection.
 */
package net.sf.brisavik.automatic.report.generator.xml.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.sf.brisavik.automatic.report.generator.generic.engine.enums.StatementType;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XMLEngineTest {

	@TempDir
	static Path home;

	@BeforeAll
	static void pointUserHome() {
		System.setProperty("user.home", home.toString());
	}

	static class PeopleEngine extends XMLEngine {

		PeopleEngine(Connection connection, String query) {
			super(connection, StatementType.PREPARED_STATEMENT, query, "people.xml");
		}

		@Override
		public Object browse(ResultSet resultSet) throws SQLException {
			People people = new People();
			while (resultSet.next()) {
				people.names.add(resultSet.getString("NAME"));
			}
			return people;
		}
	}

	/**
	 * Each test passes its own database name, so the in-memory tables of different tests never
	 * meet.
	 */
	static Connection people(String name) throws SQLException {
		Connection connection = DriverManager.getConnection("jdbc:h2:mem:" + name);
		connection.createStatement().execute("CREATE TABLE PEOPLE(ID INT, NAME VARCHAR(20))");
		connection.createStatement().execute("INSERT INTO PEOPLE VALUES (1, 'Ann'), (2, 'Bob')");
		return connection;
	}

	@Test
	void writesBrowsedRowsAsXml() throws Exception {
		Connection connection = people("xml");
		File file = new PeopleEngine(connection, "SELECT NAME FROM PEOPLE ORDER BY ID").generate();

		assertEquals(home.resolve("AutomaticReportGenerator/people.xml").toFile(), file);
		// endsWith ignores whatever the marshaller writes before the root element, such as an XML
		// declaration. The root name people comes from the People class name.
		assertTrue(Files.readString(file.toPath()).endsWith("<people><name>Ann</name><name>Bob</name></people>"));
		assertTrue(connection.isClosed());
	}

	@Test
	void returnsNullAndClosesConnectionOnSqlError() throws Exception {
		Connection connection = people("xmlFailure");

		// MISSING is not a column of PEOPLE, so the query fails when it runs.
		assertNull(new PeopleEngine(connection, "SELECT MISSING FROM PEOPLE").generate());
		assertTrue(connection.isClosed());
	}
}
