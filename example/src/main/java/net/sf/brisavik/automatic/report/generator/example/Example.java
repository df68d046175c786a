/*
 * Creates and fills a PRODUCT table in an in-memory H2 database, then prints what generate returns
 * for two report engines run on it. One is a CSVEngine over all columns, and the other is
 * ProductsEngine, an XMLEngine subclass whose browse gathers the product names into a Products
 * object. Each engine is given a new connection of its own.
 */
package net.sf.brisavik.automatic.report.generator.example;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.sf.brisavik.automatic.report.generator.csv.engine.CSVEngine;
import net.sf.brisavik.automatic.report.generator.generic.engine.enums.StatementType;
import net.sf.brisavik.automatic.report.generator.xml.engine.XMLEngine;

/**
 * Writes a CSV and an XML report of a small table in an in-memory H2 database.
 */
public class Example {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes, so
	 * the table outlives the try block's connection and is still there for the engines.
	 */
	static final String URL = "jdbc:h2:mem:example;DB_CLOSE_DELAY=-1";

	static class ProductsEngine extends XMLEngine {

		ProductsEngine(Connection connection) {
			super(connection, StatementType.PREPARED_STATEMENT, "SELECT NAME FROM PRODUCT ORDER BY ID", "products.xml");
		}

		@Override
		public Object browse(ResultSet resultSet) throws SQLException {
			Products products = new Products();
			while (resultSet.next()) {
				products.names.add(resultSet.getString("NAME"));
			}
			return products;
		}
	}

	public static void main(String[] args) throws SQLException {
		try (Connection connection = DriverManager.getConnection(URL)) {
			connection.createStatement().execute("CREATE TABLE PRODUCT(ID INT, NAME VARCHAR(20), PRICE DECIMAL(6,2))");
			PreparedStatement insert = connection.prepareStatement("INSERT INTO PRODUCT VALUES (?, ?, ?)");
			String[] names = { "Pen", "Notebook", "Stapler" };
			double[] prices = { 1.5, 3.25, 7.9 };
			for (int i = 0; i < names.length; i++) {
				insert.setInt(1, i + 1);
				insert.setString(2, names[i]);
				insert.setDouble(3, prices[i]);
				insert.executeUpdate();
			}
		}
		System.out.println(new CSVEngine(DriverManager.getConnection(URL), "SELECT * FROM PRODUCT ORDER BY ID", "products.csv").generate());
		System.out.println(new ProductsEngine(DriverManager.getConnection(URL)).generate());
	}
}
