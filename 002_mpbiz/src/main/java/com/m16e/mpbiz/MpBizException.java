package com.m16e.mpbiz;

/**
 * <p><b>MpBiz Exception class</b></p>
 * <p>
 * MpBizException class is the super class for all Business Layer Exceptions.
 * </p>
 */
public class MpBizException extends Exception {


/**
 * MpBizException constructor.
 */
public MpBizException(String msg){
// The message is passed on unchanged.
super(msg);
}

} // End of class MpBizException
