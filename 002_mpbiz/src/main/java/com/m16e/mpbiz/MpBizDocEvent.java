package com.m16e.mpbiz;

/**
 * Evento de Documento.<br>
 * Notifica se foi adicionada ou removida uma linha do documento,
 * ou se foram alterados os totais do documento.
 */
public class MpBizDocEvent {
	public static final int ROW_DELETED = 0;
	public static final int ROW_ADDED = 1;
	
	/**
	 * Totals change event, kept apart from the row event codes. getData carries whatever payload
	 * the sender supplied.
	 */
	public static final int DOC_TOTALS = 10;
	
	Object data= null;
	int eventCode;
	
	public MpBizDocEvent(int event,Object evtData) {
		eventCode = event;
		data = evtData;
	}
	
	public int getEventCode() {
		return eventCode;
	}
	
	public Object getData() {
		return data;
	}
}
