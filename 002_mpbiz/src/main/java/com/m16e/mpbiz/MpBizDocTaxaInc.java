package com.m16e.mpbiz;

/**
 * Taxas aplicadas num um Documento.
 * Incluídas.
 */
public class MpBizDocTaxaInc extends MpBizDocTaxa {
	
	public MpBizDocTaxaInc(Taxa taxa,Double valBase) {
		this.taxa = taxa;
		this.valBase = valBase;
	}
	
	/**
	 * @return Valor da taxa.
	 */
	public Double calcValorTaxa() {
		// valor sujeito a taxa INCLUIDA:
		//
		//	T = taxa
		//	I = incidencia
		//
		//	I = b+b*T
		// I = b*(1+T)
		//
		//	b = I/(1+T)
		//
		//	Impost0 = b * T
		//
		double t = taxa.getTaxa();
		double i = valBase.doubleValue();
		
		double base = i / (1+t);
		double tax = base * t;
		
		return new Double(tax);
	}
	
	/**
	 * @return Incidencia.
	 */
	public Double getIncidencia() {
		// valor sujeito a taxa INCLUIDA:
		//
		//	T = taxa
		//	I = incidencia
		//
		//	I = b+b*T
		// I = b*(1+T)
		//
		//	b = I/(1+T)
		//
		//	Impost0 = b * T
		//
		// Incidencia =  b
		return new Double(valBase.doubleValue()-calcValorTaxa().doubleValue());
	}
}
