/*
 * Base for one tax on a document. It holds the tax and its base amount, and subclasses decide how
 * the tax value and incidence are derived; getValorTaxa recomputes on every call.
 */
package com.m16e.mpbiz;

/**
 * Taxas aplicadas num um Documento.
 */
public abstract class MpBizDocTaxa {
	
	abstract public Double calcValorTaxa();
	abstract public Double getIncidencia();
	
	Double valBase = null;
	Taxa taxa = null;
	
	public Taxa getTaxa() {
		return taxa;
	}
	
	public Double getValBase() {
		return valBase;
	}
	
	public Double getValorTaxa() {
		return calcValorTaxa();
	}
	
	public void setTaxa(Taxa taxa) {
		this.taxa = taxa;
	}
	
	public void setValBase(Double valBase) {
		this.valBase = valBase;
	}
}
