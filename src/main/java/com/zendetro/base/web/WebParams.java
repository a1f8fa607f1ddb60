/*
 * Holds the subsystem code that StrutsBaseAction reads from the servlet context each request.
 */
package com.zendetro.base.web;

public class WebParams {
	
	private String subsystemCode;

	public void setSubsystemCode(String subsystemCode) {
		this.subsystemCode = subsystemCode;
	}

	public String getSubsystemCode() {
		return subsystemCode;
	}

}
