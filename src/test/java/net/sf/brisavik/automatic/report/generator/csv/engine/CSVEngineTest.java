/*
 * Tests CSVEngine against small in-memory H2 PEOPLE tables, with each test using its own database
 * name. Reports are read back from AutomaticReportGenerator under a temporary user.home. The tests
 * cover the default header and rows, the separator and header options with a bound argument, and a
 * stored-procedure call. They also check that an SQL error yields null, and two of them check that
 * the connection ends up closed.
 */
package net.sf.brisavik.automatic.report.generator.csv.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import net.sf.brisavik.automatic.report.generator.generic.engine.enums.StatementType;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class CSVEngineTest {

	@TempDir
	static Path home;

	/**
	 * Runs before any engine writes, so every report lands in the JUnit temporary directory rather
	 * than the real home directory.
	 */
	@BeforeAll
	static void pointUserHome() {
		System.setProperty("user.home", home.toString());
	}

	static Connection people(String name) throws SQLException {
		Connection connection = DriverManager.getConnection("jdbc:h2:mem:" + name);
		connection.createStatement().execute("CREATE TABLE PEOPLE(ID INT, NAME VARCHAR(20))");
		connection.createStatement().execute("INSERT INTO PEOPLE VALUES (1, 'Ann'), (2, 'Bob'), (3, 'Cid')");
		return connection;
	}

	/**
	 * Public and static because CREATE ALIAS binds FIND_PEOPLE to this method by class and method
	 * name. H2 passes the calling connection as the first argument and the call's parameter as
	 * minId.
	 */
	public static ResultSet findPeople(Connection connection, int minId) throws SQLException {
		PreparedStatement statement = connection.prepareStatement("SELECT NAME FROM PEOPLE WHERE ID >= ? ORDER BY ID");
		statement.setInt(1, minId);
		return statement.executeQuery();
	}

	static String report(String fileName) throws Exception {
		return Files.readString(home.resolve("AutomaticReportGenerator").resolve(fileName));
	}

	@Test
	void writesHeaderAndRowsAndClosesConnection() throws Exception {
		Connection connection = people("csv");
		File file = new CSVEngine(connection, "SELECT ID, NAME FROM PEOPLE ORDER BY ID", "people.csv").generate();

		assertEquals(home.resolve("AutomaticReportGenerator/people.csv").toFile(), file);
		// Default format: a semicolon separator, a header row of column names, and one line per
		// row ending in \n.
		assertEquals("ID;NAME\n1;Ann\n2;Bob\n3;Cid\n", report("people.csv"));
		assertTrue(connection.isClosed());
	}

	@Test
	void bindsArgumentsWithSeparatorAndNoHeader() throws Exception {
		CSVEngine engine = new CSVEngine(people("options"), StatementType.PREPARED_STATEMENT,
				"SELECT ID, NAME FROM PEOPLE WHERE ID > ? ORDER BY ID", "options.csv", ',', false);
		engine.setArguments(List.of(1));

		engine.generate();

		// ID > 1 leaves only Bob and Cid. The comma separator and the false header flag give bare
		// rows.
		assertEquals("2,Bob\n3,Cid\n", report("options.csv"));
	}

	@Test
	void runsStoredProcedureCall() throws Exception {
		Connection connection = people("call");
		connection.createStatement().execute("CREATE ALIAS FIND_PEOPLE FOR \"" + getClass().getName() + ".findPeople\"");
		CSVEngine engine = new CSVEngine(connection, StatementType.CALLABLE_STATEMENT, "{call FIND_PEOPLE(?)}", "call.csv");
		engine.setArguments(List.of(3));

		engine.generate();

		// minId 3 leaves only Cid, and the header comes from the procedure's result set.
		assertEquals("NAME\nCid\n", report("call.csv"));
	}

	@Test
	void returnsNullAndClosesConnectionOnSqlError() throws Exception {
		Connection connection = people("failure");

		assertNull(new CSVEngine(connection, "SELECT MISSING FROM PEOPLE", "failure.csv").generate());
		assertTrue(connection.isClosed());
	}
}
