/*
 * Defines three constants named after the SQL keywords WHERE, AND, OR.
 */
package net.sf.brisavik.automatic.report.generator.generic.query;

public enum WhereClause {
	/**
	 * Declaration order fixes ordinals: WHERE 0, AND 1, OR 2.
	 */
	WHERE,
	AND,
	OR;
}
