package net.sf.brisavik.automatic.report.generator.generic.engine;

/**
 * Tells the engine whether the query runs as a prepared statement or as a stored-procedure call.
 */
public enum SQLQuery {
    PREPARED_STATEMENT,
    CALLABLE_STATEMENT
}
