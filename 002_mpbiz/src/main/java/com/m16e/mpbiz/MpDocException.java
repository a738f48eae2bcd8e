package com.m16e.mpbiz;

/**
 * <p><b>MpBizDoc Exception class</b></p>
 * <p>
 * MpDocException class is the base class for all exceptions initiated by a
 * <code>MpBizDoc</code>. It is used by the <i>Business Layer</i> to return
 * <i>application specific</i> error codes to the presentation layer, providing
 * a way for the <i>UI</i> to present them to the <i>end-user</i>.
 * </p>
 */
public class MpDocException extends MpBizException {

	public static final int SQL_ERROR=1;
	public static final int APP_ERROR=2;
    
	private int errorCode=0;
	private int type=0;
	
/*
 * Constructs a new application error <code>MpDocException</code> with the
 * given message.
 */
public MpDocException(String msg){
	super(msg);
	// Only this constructor sets the type; the three-argument one leaves it at 0.
	type=MpDocException.APP_ERROR;
}

/**
 * The type argument is not stored; only the error code is kept.
 */
public MpDocException(String msg, int type, int errorCode){
	super(msg);
	this.errorCode=errorCode;
}
public int getErrorCode(){
	return errorCode;
}

} // End of class MpDocException
