package com.m16e.mpbiz;

/**
 * Taxas aplicadas num um Documento.
 * Não incluídas.
 */
public class MpBizDocTaxaNInc extends MpBizDocTaxa {
	
	public MpBizDocTaxaNInc(Taxa taxa,Double valBase) {
		this.taxa = taxa;
		this.valBase = valBase;
	}
	
	/**
	 * @return Valor da taxa.
	 */
	public Double calcValorTaxa() {
		
		// valor sujeito a taxa NÃO INCLUIDA:
		//
		//	T = taxa
		//	b = incidencia
		//
		//	Imposto = b * T
		//
		double t = taxa.getTaxa();
		double i = valBase.doubleValue();
		
		double imposto = i * t;
		
		return new Double(imposto);
	}
	
	/**
	 * @return Incidencia.
	 */
	public Double getIncidencia() {
		// valor sujeito a taxa NÃO INCLUIDA:
		//
		//	T = taxa
		//	b = incidencia
		//
		//	Imposto = b * T
		//
		return valBase;
	}
}
