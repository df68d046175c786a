/*
 * Checks Engine.formatInput by example. "42.5" for AMOUNT becomes the double 42.5, and
 * "2020-12-31" for DAY becomes a Calendar on that date. "42" for USER_ID, "00-12-2020", a plain
 * word and null all come back unchanged.
 */
package net.sf.brisavik.automatic.report.generator.generic.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

class EngineTest {

    @Test
    void formatInputTypesValues() {
        assertEquals("42", Engine.formatInput("USER_ID", "42"));
        assertEquals(42.5, Engine.formatInput("AMOUNT", "42.5"));
        assertEquals(new GregorianCalendar(2020, Calendar.DECEMBER, 31).getTime(),
                ((Calendar) Engine.formatInput("DAY", "2020-12-31")).getTime());
        assertEquals("00-12-2020", Engine.formatInput("DAY", "00-12-2020"));
        assertEquals("word", Engine.formatInput("NAME", "word"));
        assertNull(Engine.formatInput("NAME", null));
    }
}
