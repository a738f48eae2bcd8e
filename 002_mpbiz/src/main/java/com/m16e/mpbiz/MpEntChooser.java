/*
 * Swing panel that lists the entities of one type in a table and lets the user pick one from a
 * modal dialog. The constructor queries through MpBizEntByType and copies the chosen columns into
 * a TEdit model. getEntId shows the dialog and reads back the selected row's id.
 */
package com.m16e.mpbiz;

import com.m16e.free.tools.tedit.TEdit;
import com.m16e.free.tools.tedit.TEditColDataModel;
import com.m16e.free.tools.tedit.TEditDataModel;
import com.m16e.free.tools.xgui.BasicContainer;
import com.m16e.free.tools.xgui.BasicPanel;
import com.m16e.free.tools.xgui.BasicTable;
import com.m16e.mpbiz.tables.DbEnt;

import java.sql.SQLException;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class MpEntChooser extends BasicPanel implements BasicContainer{

	BasicTable basicTable=null;
	TEdit tEdit=null;
	MpBizEntByType dbEnt=null;

	public MpEntChooser(
		MpBizAppContext context,
		Integer tipoEntId
	) throws SQLException {
		dbEnt=new MpBizEntByType(context, tipoEntId);
		// Loads all entities of the type, ordered by the first entity field.
		Object[][] data=dbEnt.select("", DbEnt.FIELDS[0]);
		TEditDataModel tedm=getTEditDataModel();
		int noCols=tedm.getColumnCount();
		Object[][] modelData=new Object[data.length][noCols];
		// Each display column is matched to a result column by name. For example, display column 1
		// takes result column getColumnIndex(FIELDS[2]) for every row.
		for(int col=0; col<noCols; col++){
			TEditColDataModel tecdm=tedm.getColDataModel(col);
			String colName=tecdm.getColumnName();
			int idx=dbEnt.getColumnIndex(colName);
			for(int row=0; row<data.length; row++){
				modelData[row][col]=data[row][idx];
			}
		}
		basicTable=new BasicTable(this);
		tEdit=new TEdit(modelData, tedm);
        basicTable.setDataModel(tEdit);
		add(basicTable);
	}

	public TEditDataModel getTEditDataModel(){
		// Defines four display columns: entity fields 0, 2, 10 and 11, with widths 8, 26, 12 and
		// 16 and their labels.
		TEditColDataModel[] tecdm=new TEditColDataModel[4];
		String colName=MpBizEntByType.FIELDS[0];
		tecdm[0]=new TEditColDataModel(
			Integer.class, colName, false, true, 8, -1, "C\u00f3digo"
		);
		colName=MpBizEntByType.FIELDS[2];
		tecdm[1]=new TEditColDataModel(
			String.class, colName, false, true, 26, -1, "Nome"
		);
		tecdm[2]=new TEditColDataModel(
			String.class, MpBizEntByType.FIELDS[10], false, true, 12, -1, "Telefone"
		);
		tecdm[3]=new TEditColDataModel(
			String.class, MpBizEntByType.FIELDS[11], false, true, 16, -1, "E-mail"
		);
		return new TEditDataModel("MpEntChooser", tecdm);
	}

	public Integer getEntId(){
		// Puts this panel inside a modal JOptionPane dialog. show() blocks until the dialog
		// closes.
		JOptionPane jop=new JOptionPane(this);
		jop.setSelectionValues(null);
		jop.setInitialSelectionValue(this);
		JDialog jd=jop.createDialog(this, "Entidade");
		jop.selectInitialValue();
		jd.show();
		jd.dispose();
		jop.getInputValue();
		// Returns null when no row is selected. Otherwise it returns display column 0, which is
		// entity field 0.
		int row=basicTable.getTable().getSelectedRow();
		if(row<0){
			return null;
		}
		Integer entId=(Integer)tEdit.getValueAt(row, 0);
		return entId;
	}
}
