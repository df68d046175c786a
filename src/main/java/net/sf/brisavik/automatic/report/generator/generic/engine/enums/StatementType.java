/*
 * Picks whether Engine runs its query through prepareStatement or prepareCall.
 */
package net.sf.brisavik.automatic.report.generator.generic.engine.enums;

public enum StatementType {
    PREPARED_STATEMENT,
    /**
     * Only this value selects prepareCall; a null type also uses prepareStatement.
     */
    CALLABLE_STATEMENT
}
