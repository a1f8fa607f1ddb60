/*
 * Application exception with only an empty constructor, so no message or forward.
 */
package com.zendetro.base.exception;

public class DataConvertException extends ApplicationException{

    public DataConvertException(){
        super();
    }   
}
