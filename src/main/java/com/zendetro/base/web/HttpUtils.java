package com.zendetro.base.web;

import javax.servlet.http.HttpServletRequest;

/**
 * Helpers for reading web scope values from a request.
 */
public class HttpUtils {

	/**
	 * Only static helpers; this class is never instantiated.
	 */
	private HttpUtils() {
	}

	/**
	 * Reads an attribute of the servlet context the request belongs to; null when it is not set.
	 * Servlet 2.5 reaches the context through the session, so a session is created if none exists.
	 */
	public static Object getAttributeFromServletContext(HttpServletRequest request, String name) {
		return request.getSession().getServletContext().getAttribute(name);
	}
}
