/*
 * Plain holder for one tax rate with its id, percentage, description and start and end dates.
 * getTaxas builds the full list by reading every tax row and expanding each one into its domain
 * rows. The result holds one Taxa per domain row.
 */
package com.m16e.mpbiz;

import com.m16e.mpbiz.factory.DbFactory;
import com.m16e.mpbiz.tables.DbTabTax;
import com.m16e.mpbiz.tables.DbTabTaxDomain;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

public class Taxa {
    
    Integer taxaId=null;
    Double taxa=null;
    String descricao=null;
    Date dataIni=null;
    Date dataFim=null;

    public Taxa(Integer id, Double taxa, String desc, Date ini, Date fim) {
        this.taxaId=id;
        this.taxa=taxa;
        this.descricao=desc;
        this.dataIni=ini;
        this.dataFim=fim;
    }

    public static Taxa[] getTaxas(DbFactory dbFactory) throws SQLException {
        DbTabTax dbTabTax = dbFactory.getDbTabTax();
        DbTabTaxDomain dbTabTaxDomain = dbFactory.getDbTabTaxDomain();
        Object[][] taxRows = dbTabTax.select("", dbTabTax.getPKeyOrder());
        ArrayList alTaxas = new ArrayList();
	int i=0, j=0;
	for(i=0; i<taxRows.length; i++){
	    // The table objects serve as cursors: setTuple loads a row so the typed getters read its
	    // values.
	    dbTabTax.setTuple(taxRows[i]);
	    Integer newTaxId=dbTabTax.getTaxId();
	    String where=DbTabTaxDomain.FIELDS[0]+"="+newTaxId;
	    Object[][] domainRows=dbTabTaxDomain.select(where, dbTabTax.getPKeyOrder());
	    // Produces one Taxa per domain row. A tax with three domain rows yields three Taxa sharing
	    // one id, and a tax with none yields nothing.
	    for(j=0; j<domainRows.length; j++){
		dbTabTaxDomain.setTuple(domainRows[j]);
		Double newTaxPercentage=dbTabTaxDomain.getTaxPercentage();
		String newDescription=dbTabTaxDomain.getDescription();
		Date newStartDate=dbTabTaxDomain.getStartDate();
		Date newEndDate=dbTabTaxDomain.getEndDate();
		alTaxas.add(
		    new Taxa(newTaxId, newTaxPercentage, newDescription, newStartDate, newEndDate)
		);
	    }
	}
	int noTaxes=alTaxas.size();
	Taxa[] taxas=new Taxa[noTaxes];
	for(i=0; i<noTaxes; i++){
	    taxas[i]=(Taxa)alTaxas.get(i);
        }
        return taxas;
    }
    
    public Integer getTaxaId(){
        return taxaId;
    }
    
    public Double getTaxa(){
        return taxa;
    }
    
    public String getDescricao(){
        return descricao;
    }
    
    public Date getDataIni(){
        return dataIni;
    }
    
    public Date getDataFim(){
        return dataFim;
    }
}
