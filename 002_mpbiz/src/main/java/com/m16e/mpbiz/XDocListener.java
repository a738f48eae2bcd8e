package com.m16e.mpbiz;

/**
 * Observer of a document frame (XDocFrame).<br>
 * The frame notifies it when lines are added or removed and when the totals
 * change (MpBizDocEvent), and when the document has been created.
 * @see XDocFrame#setXDocListener(XDocListener)
 * @see MpBizDocEvent
 */
public interface XDocListener {

	/**
	 * A line was added (MpBizDocEvent.ROW_ADDED) or removed (ROW_DELETED),
	 * or the totals were computed again (DOC_TOTALS).
	 */
	public void processDocEvent(MpBizDocEvent e);

	/**
	 * The document was created (numbered and written) with the given key.
	 */
	public void docCreated(Integer tipoEntId, Integer tipoDocId, Integer docId);

	/**
	 * When true the frame is kept open after the document is created: the
	 * listener takes over the frame.
	 */
	public boolean holdFrame();
}
