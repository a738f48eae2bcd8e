/*
 * Runs the entity card MpBizEnt through one full cycle on a single shared Database connection. It
 * inserts a new tuple, reads it back through a fresh instance and selects it as rows. It then
 * applies a form result that marks only some fields changed, updates, and deletes, checking
 * afterwards that no row of the entity's contact remains. Auto-commit is switched off before the
 * test and rolled back after it, so nothing the test writes stays in the database.
 */
package com.m16e.mpbiz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.m16e.free.tools.db.Database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The entity card against the test database (002_mpbiz/sql/create-db.sh mpbiz_test), opened as
 * MpBizAppContext does, from mpbiz.properties with the test database's name. Everything runs in
 * one transaction that is rolled back.
 */
class MpBizEntTest {

	/**
	 * Every step keys on this id: insert, read-back, update, the contact lookup and delete. The
	 * test therefore expects no entity with this id to exist before it runs.
	 */
	static final Integer ENT_ID = new Integer(880001);

	/**
	 * Shared by the test and by count; opened in openDatabase and closed in closeDatabase.
	 */
	static Database database;

	@BeforeAll
	static void openDatabase() throws Exception {
		Properties props = TestProfile.getProps();
		database = new Database(props);
		// With auto-commit off, every insert, update and delete below stays in one open
		// transaction, which is what lets closeDatabase undo them all.
		database.getConnection().setAutoCommit(false);
	}

	@AfterAll
	static void closeDatabase() throws Exception {
		// The rollback has to come before close, while the connection still holds the open
		// transaction.
		database.getConnection().rollback();
		database.close();
	}

	/**
	 * Expects sql to have exactly one ? parameter and to return a row, as a count(*) always does;
	 * the id is bound as an int, so a null id throws on intValue().
	 */
	static int count(String sql, Integer id) throws Exception {
		PreparedStatement ps = database.getPreparedStatement(sql);
		ps.setInt(1, id.intValue());
		ResultSet rs = ps.executeQuery();
		rs.next();
		int n = rs.getInt(1);
		rs.close();
		ps.close();
		return n;
	}

	@Test
	void insertReadUpdateDelete() throws Exception {
		MpBizEnt card = new MpBizEnt(database);
		// Gives the card a fresh tuple; the values set below go into it and insert writes them as
		// one entity.
		card.setTuple(card.getNewMpBizEntTuple());
		card.setTupleValue(MpBizEnt.ENT_ID, ENT_ID);
		card.setTupleValue(MpBizEnt.NIF, "501234567");
		card.setTupleValue(MpBizEnt.NOME, "Card Test Lda");
		card.setTupleValue(MpBizEnt.RAZAOSOCIAL, "Card Test, Limitada");
		card.setTupleValue(MpBizEnt.CONTACTO, "Ana Silva");
		card.setTupleValue(MpBizEnt.MORADA, "Rua Direita, 1");
		card.setTupleValue(MpBizEnt.COD_POST, "4000-001");
		card.setTupleValue(MpBizEnt.LOCALIDADE, "Porto");
		card.setTupleValue(MpBizEnt.TELEFONE, "220000001");
		card.setTupleValue(MpBizEnt.TELEMOVEL, "910000001");
		card.setTupleValue(MpBizEnt.EMAIL, "geral@cardtest.example");
		assertEquals(1, card.insert());

		// read back by id, through another instance
		MpBizEnt read = new MpBizEnt(database);
		// A second instance with no state of its own, so these checks see what insert actually
		// stored rather than the first card's tuple.
		assertTrue(read.getById(ENT_ID));
		assertEquals("Card Test Lda", read.getTupleValue(MpBizEnt.NOME));
		assertEquals("501234567", read.getTupleValue(MpBizEnt.NIF));
		assertEquals("Ana Silva", read.getTupleValue(MpBizEnt.CONTACTO));
		assertEquals("Rua Direita, 1", read.getTupleValue(MpBizEnt.MORADA));
		assertEquals("Porto", read.getTupleValue(MpBizEnt.LOCALIDADE));
		assertEquals("220000001", read.getTupleValue(MpBizEnt.TELEFONE));
		// FAX was never set before insert and reads back as an empty string, not null.
		assertEquals("", read.getTupleValue(MpBizEnt.FAX));
		assertEquals("910000001", read.getTupleValue(MpBizEnt.TELEMOVEL));
		assertEquals("geral@cardtest.example", read.getTupleValue(MpBizEnt.EMAIL));

		// one row per entity, even with three phones
		Object[][] rows = read.select("ent.nome = 'Card Test Lda'", null);
		assertEquals(1, rows.length);
		assertEquals(ENT_ID, rows[0][MpBizEnt.ENT_ID]);
		assertEquals("4000-001", rows[0][MpBizEnt.COD_POST]);

		// a form's result: only the changed fields are written
		read.setData("<frame name=\"form-mp-ent-frame\" action=\"update\">"
			+ "<ent.ent_id type=\"int\">" + ENT_ID + "</ent.ent_id>"
			+ "<ent.nome type=\"char\">Nome que nao muda</ent.nome>"
			+ "<ent.localidade type=\"char\" changed=\"true\">Braga</ent.localidade>"
			+ "<ent.fax type=\"char\" changed=\"true\">220000002</ent.fax>"
			+ "<ent.email type=\"char\" changed=\"true\">loja@cardtest.example</ent.email>"
			+ "</frame>");
		// The nome element has no changed="true", so NOME counts as unchanged and update leaves
		// the stored name; the checks on updated confirm it stays "Card Test Lda" rather than
		// "Nome que nao muda".
		assertFalse(read.hasChanged(MpBizEnt.NOME));
		read.update();

		// Reloads from the database, so the checks show what update wrote: localidade, fax and
		// email from the form, and morada and telefone as inserted.
		MpBizEnt updated = new MpBizEnt(database);
		assertTrue(updated.getById(ENT_ID));
		assertEquals("Card Test Lda", updated.getTupleValue(MpBizEnt.NOME));
		assertEquals("Braga", updated.getTupleValue(MpBizEnt.LOCALIDADE));
		assertEquals("Rua Direita, 1", updated.getTupleValue(MpBizEnt.MORADA));
		assertEquals("220000002", updated.getTupleValue(MpBizEnt.FAX));
		assertEquals("220000001", updated.getTupleValue(MpBizEnt.TELEFONE));
		assertEquals("loja@cardtest.example", updated.getTupleValue(MpBizEnt.EMAIL));

		// delete removes the entity and the rows of its contact
		Integer contactoId = null;
		// The contact id is read before delete, because afterwards ent_contacto no longer links
		// the entity to it, and the counts over contacto, morada, telefone, email and url need it.
		PreparedStatement ps = database.getPreparedStatement(
			"select contacto_id from ent_contacto where ent_id = ?");
		ps.setInt(1, ENT_ID.intValue());
		ResultSet rs = ps.executeQuery();
		assertTrue(rs.next());
		contactoId = new Integer(rs.getInt(1));
		rs.close();
		ps.close();

		assertEquals(1, updated.delete());
		assertFalse(new MpBizEnt(database).getById(ENT_ID));
		assertEquals(0, count("select count(*) from ent_contacto where ent_id = ?", ENT_ID));
		assertEquals(0, count("select count(*) from contacto where contacto_id = ?", contactoId));
		assertEquals(0, count("select count(*) from morada where contacto_id = ?", contactoId));
		assertEquals(0, count("select count(*) from telefone where contacto_id = ?", contactoId));
		assertEquals(0, count("select count(*) from email where contacto_id = ?", contactoId));
		assertEquals(0, count("select count(*) from url where contacto_id = ?", contactoId));
	}
}
