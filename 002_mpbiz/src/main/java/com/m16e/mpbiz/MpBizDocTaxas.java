/*
 * Accumulates a document's taxes, one entry per taxa id, in an array that grows by one for each
 * new id.
 */
package com.m16e.mpbiz;

import java.util.ArrayList;

/**
 * Taxas aplicadas num um Documento.
 */
public class MpBizDocTaxas {
	
	MpBizDocTaxa[] docTaxas = null;
	
	/**
	 * For an id already present, the incidence is added to the stored base and included is
	 * ignored, so the subclass chosen on the first add is kept. For example, adding id 1 with 100
	 * and then with 50 leaves one entry with base 150. A new id is appended at index nEls after
	 * the old entries are copied.
	 */
	public void addTaxa(Taxa taxa,Double incidencia,boolean included) {
		int index = isTaxaIndexed(taxa.getTaxaId());
		
		if (index >= 0) {
			double aux = docTaxas[index].getValBase().doubleValue();
			docTaxas[index].setValBase(new Double(aux+incidencia.doubleValue()));
		} else {
			ArrayList alDocTaxas = new ArrayList();
			if (docTaxas != null) {
				for (int f=0; f<docTaxas.length; f++)
					alDocTaxas.add(docTaxas[f]);
			}
			
			int nEls = alDocTaxas.size();
			docTaxas = new MpBizDocTaxa[nEls+1];
			int f=0;
			for (f=0; f<nEls;f++) {
				docTaxas[f] = (MpBizDocTaxa)alDocTaxas.get(f);
			}
			
			if (included) {
				docTaxas[f] = new MpBizDocTaxaInc(taxa,incidencia);
			} else {
				docTaxas[f] = new MpBizDocTaxaNInc(taxa,incidencia);
			}
		}
	}
	
	public int isTaxaIndexed(Integer taxaId) {
		if (docTaxas != null) {
			for (int f=0; f<docTaxas.length; f++) {
				if (docTaxas[f].getTaxa().getTaxaId().equals(taxaId))
					return f;
			}
		}
		return -1;
	}
	
	public MpBizDocTaxa getDocTaxaById(Integer taxaId) {
		
		int i = isTaxaIndexed(taxaId);
		
		if (i<0)
			return null;
		else
			return docTaxas[i];
	}
	
	public int getSize() {
		return docTaxas == null? 0 : docTaxas.length;
	}
	
	public MpBizDocTaxa getDocTaxa(int index) {
		return docTaxas[index];
	}
	
	/**
	 * Null before the first addTaxa call, while getSize reports 0.
	 */
	public MpBizDocTaxa[] getDocTaxas() {
		return docTaxas;
	}
}
