/*
 * Exports the rows of a database query to a delimited text file under the user's home directory.
 * The constructors fix the target path, the statement type, the separator (';' unless one is
 * given) and whether a header row is written. generate runs the inherited executeStatement,
 * streams the result set through opencsv and returns the file, or null after an SQL or I/O error.
 * Each run closes the connection, whether or not it succeeded.
 */
package net.sf.brisavik.automatic.report.generator.csv.engine;

import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Objects;

import net.sf.brisavik.automatic.report.generator.generic.engine.Engine;
import net.sf.brisavik.automatic.report.generator.generic.engine.enums.StatementType;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CSVEngine extends Engine {

	private static final Logger logger = LogManager.getLogger(CSVEngine.class);

	String path;

	char separator;

	/**
	 * Only the six-argument constructor can turn the header row off.
	 */
	boolean includeHeaders = true;

	public CSVEngine(Connection connexion, String query, String fileName) {
		super(connexion, StatementType.PREPARED_STATEMENT, query);
		logger.info("Default statement type: PREPARED_STATEMENT");
		// fileName is appended unchanged: "out.csv" becomes the home directory followed by
		// "//AutomaticReportGenerator/out.csv".
		this.path = System.getProperty("user.home") + "//AutomaticReportGenerator/" + fileName;
		logger.info("Default separator: ';'");
		this.separator = ';';
	}

	public CSVEngine(Connection connexion, StatementType statementType, String query, String fileName) {
		super(connexion, statementType, query);
		this.path = System.getProperty("user.home") + "//AutomaticReportGenerator/" + fileName;
		logger.info("Default separator: ';'");
		this.separator = ';';
	}

	/**
	 * Runs the four-argument constructor first, then replaces its ';' default.
	 */
	public CSVEngine(Connection connexion, final StatementType statementType, final String query,
			final String fileName, final char separator) {
		this(connexion, statementType, query, fileName);
		this.separator = separator;
	}

	public CSVEngine(Connection connexion, final StatementType statementType, final String query,
			final String fileName, final char separator, final boolean includeHeaders) {
		this(connexion, statementType, query, fileName, separator);
		this.includeHeaders = includeHeaders;
	}

	@Override
	public File generate() {
		CSVWriter writer = null;
		ResultSet rs = null;
		FileWriter fw = null;
		try {
			File f = new File(path);
			// Creates the report folder when it is absent; createNewFile leaves an existing file
			// alone, and FileWriter then truncates it.
			f.getParentFile().mkdirs();
			f.createNewFile();
			if (logger.isInfoEnabled()) {
				logger.info("Generating " + f);
			}
			fw = new FileWriter(f);
			rs = this.executeStatement(this.getConnection());
			String os = System.getProperty("os.name");
			String cariageReturn;
			// The line ending follows the host OS name and falls back to "\n" when the property is
			// unset.
			if (Objects.nonNull(os) && os.contains("Windows")) {
				cariageReturn = "\r\n";
			} else {
				cariageReturn = "\n";
			}
			// With no quote character, values are written exactly as they come from the result
			// set.
			writer = new CSVWriter(fw, this.separator, CSVWriter.NO_QUOTE_CHARACTER, cariageReturn);
			writer.writeAll(rs, this.includeHeaders);
			if (logger.isInfoEnabled()) {
				logger.info(f + " Generated");
			}
			return f;
		} catch (SQLException | IOException e) {
			logger.error("", e);
		} finally {
			try {
				if (Objects.nonNull(writer)) {
					writer.close();
				}
				if (Objects.nonNull(rs)) {
					rs.close();
				}
				// The connection is closed here even after a failure, so it cannot serve a later
				// run.
				this.getConnection().close();
				if (Objects.nonNull(fw)) {
					fw.close();
				}
			} catch (SQLException | IOException e) {
				logger.error("", e);
			}
		}
		// This is reached only after an exception has been logged.
		return null;
	}

}
