/*
 * Document actions a frame must support (preview, validate, save, total, create), each reporting
 * problems through MpDocException.
 */
package com.m16e.mpbiz;

import com.m16e.free.tools.xgui.XGuiListener;

/**
* Document specific actions.
*/
public interface XDocBehaviour extends XGuiListener{

	public void previewDocument() throws MpDocException;
    
	public void validateDocument() throws MpDocException;

	public int saveDocument() throws MpDocException;
    
	public double computeTotal(boolean includeTax) throws MpDocException;
	
	public void createDocument() throws MpDocException;
  
}
