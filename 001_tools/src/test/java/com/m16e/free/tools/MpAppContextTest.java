package com.m16e.free.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Timestamp;

import org.junit.jupiter.api.Test;

/**
 * The date-time formats that documents (doc.ts) and the customer display write and read back.
 */
public class MpAppContextTest {

  @Test
  public void anAfternoonTimeKeepsItsHour() throws Exception {
    MpAppContext ac = MpAppContext.getInstance();
    Timestamp ts = Timestamp.valueOf("2026-12-12 14:37:32.871");
    String s = DataFactory.formatFromObject(ts, DataFactory.TYPE_TIMESTAMP, null, true);
    assertEquals(ts, DataFactory.getObjectFromString(DataFactory.TYPE_TIMESTAMP, s, null));
    assertEquals("2026-12-12 14:37", ac.getDateTimeFormat().format(ts));
  }
}
