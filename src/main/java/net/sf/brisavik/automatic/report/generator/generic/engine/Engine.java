package net.sf.brisavik.automatic.report.generator.generic.engine;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.List;

import net.sf.brisavik.automatic.report.generator.generic.engine.enums.StatementType;

import org.joda.time.LocalDateTime;

/**
 * Base for report generators: holds a JDBC connection, the SQL text, how it is run and optional
 * bind arguments; subclasses produce the report file.
 */
public abstract class Engine {
    Connection connection;
    String query;
    StatementType sqlQuery;
    List<Object> arguments;



    public Engine(Connection connection, StatementType sqlQuery, String query) {
        this.connection = connection;
        this.sqlQuery = sqlQuery;
        this.query = query;
    }

    public Engine(Connection connection,StatementType sqlQuery, String query, List<Object> arguments) {
        this(connection, sqlQuery, query);
        this.arguments = arguments;
    }

    public abstract File generate();

    /**
     * Runs the query on the given connection, as a stored-procedure call or a prepared statement,
     * with the arguments, where set, bound in order.
     */
    protected ResultSet executeStatement(Connection connection) throws SQLException {
        PreparedStatement statement = sqlQuery == StatementType.CALLABLE_STATEMENT
                ? connection.prepareCall(query) : connection.prepareStatement(query);
        if (arguments != null) {
            for (int i = 0; i < arguments.size(); i++) {
                statement.setObject(i + 1, arguments.get(i));
            }
        }
        return statement.executeQuery();
    }


    /**
     * Turns a text value into a typed object. It tries each type in order and returns the first
     * that parses: ID columns as-is, then Integer, Double, a Calendar, else the original string. A
     * null column name or null value returns the value unchanged.
     */
    public static Object formatInput(String colName, String value) {
        try {
            if (colName.contains("ID"))
                return value;
            // Values of 12 or more characters never become numbers, so long digit strings go on to
            // the date and string steps.
            if (value.length() >= 12)
                throw new NumberFormatException();
            return Integer.valueOf(value);
        } catch (NumberFormatException withIntegerTry) {
            try {
                if (value.length() >= 12)
                    throw new NumberFormatException();
                return Double.valueOf(value);
            } catch (NumberFormatException withDoubleTry) {
                try {
                    // Needs at least two characters. Shorter or empty input throws here and is
                    // returned as a string.
                    if(value.charAt(0) == '0' && value.charAt(1)=='0'){
                        throw new IllegalArgumentException();
                    }
                    //Values starting with "00" are kept as plain strings instead of being parsed as dates
                    LocalDateTime dt = new LocalDateTime(value);
                    Calendar c = Calendar.getInstance();
                    c.setTime(dt.toDate());
                    return c;
                } catch (Exception withDateTry) {
                    return value;
                }
            } catch (NullPointerException withDoubleTry) {
                return value;
            }
        } catch (NullPointerException withIntegerTry) {
            return value;
        }
    }

    public Connection getConnection() {
        return connection;
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public List<Object> getArguments() {
        return arguments;
    }

    public void setArguments(List<Object> arguments) {
        this.arguments = arguments;
    }

    public StatementType getSqlQuery() {
        return sqlQuery;
    }

    public void setSqlQuery(StatementType sqlQuery) {
        this.sqlQuery = sqlQuery;
    }
}
