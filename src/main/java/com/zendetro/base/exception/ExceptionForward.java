/*
 * Mutable holder for one forward path string, set at construction and replaceable later through
 * its setter.
 */
package com.zendetro.base.exception;

/**
 * 定义异常的转向信息
 */
public class ExceptionForward {

    private String forwardPath = null;

    public ExceptionForward(String forwardPath) {
        this.forwardPath = forwardPath;
    }
    

    public String getForwardPath() {
        return forwardPath;
    }
    
    public void setForwardPath(String forwardPath) {
        this.forwardPath = forwardPath;
    }
    
    
}
