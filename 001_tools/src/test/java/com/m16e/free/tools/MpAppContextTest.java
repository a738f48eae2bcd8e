package com.m16e.free.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Timestamp;

import org.junit.jupiter.api.Test;

/**
 * The date-time formats that documents (doc.ts) and the customer display write and read back,
 * and the amounts typed in fields.
 */
public class MpAppContextTest {

  @Test
  public void anAfternoonTimeKeepsItsHour() throws Exception {
    MpAppContext ac = MpAppContext.getInstance();
    Timestamp ts = Timestamp.valueOf("2026-12-12 14:37:32.871");
    // The document string must round-trip to the same timestamp, milliseconds included.
    String s = DataFactory.formatFromObject(ts, DataFactory.TYPE_TIMESTAMP, null, true);
    assertEquals(ts, DataFactory.getObjectFromString(DataFactory.TYPE_TIMESTAMP, s, null));
    // The display format keeps 14 as the hour and shows minutes only.
    assertEquals("2026-12-12 14:37", ac.getDateTimeFormat().format(ts));
  }

  @Test
  public void typedAmountsKeepTheirDecimals() throws Exception {
    // a money field typed without the currency sign, with a decimal dot
    assertEquals(12.5, DataFactory.getObjectFromString(DataFactory.TYPE_MONEY_2, "12.5", null));
    // a dot grouping the thousands before a decimal comma
    assertEquals(1234.5, DataFactory.getObjectFromString(DataFactory.TYPE_DECIMAL_2, "1.234,5", null));
  }
}
