/*
 * Struts2 interceptor that runs the rest of the action invocation and turns any exception it
 * throws into the "input" result instead of letting it propagate. For an ApplicationException it
 * also puts the exception's error list on the value stack under "errorList", so the result page
 * can read it.
 */
package com.zendetro.base.web.struts2;

import com.zendetro.base.exception.ApplicationException;
import com.zendetro.base.exception.ExceptionForward;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts2.ServletActionContext;

public class ApplicationExcetpionIntercept extends AbstractInterceptor {

	private static final Log LOG = LogFactory
			.getLog(ApplicationExcetpionIntercept.class);

	private final String ACTION_EXCEPTION_RESULT = "input";

	@Override
	public String intercept(ActionInvocation ai) throws Exception {
		LOG.debug("ApplicationExcetpionIntercept:: start work!");
		String result;
		try {
			result = ai.invoke();

		} catch (Exception e) {
			LOG.error("ApplicationExcetpionIntercept:: action throw exception!",
					e);
			// Other exceptions are only logged; they get the same "input" result but no error
			// list.
			if (e instanceof ApplicationException) {
				ApplicationException ae = (ApplicationException) e;
				ai.getInvocationContext().getValueStack().set("errorList",
						ae.getErrorList());
				// 带有ExceptionForward的异常只取得RequestDispatcher,目前不进行转发
				ExceptionForward ef = ae.getForward();
				if (ef != null) {
					HttpServletRequest request = ServletActionContext
							.getRequest();
					RequestDispatcher rd = request.getRequestDispatcher(ef
							.getForwardPath());
				}
			}
			// Every caught exception reaches this line, so a failed action always ends with the
			// "input" result.
			result = ACTION_EXCEPTION_RESULT;

		}
		LOG.debug("ApplicationExcetpionIntercept:: end work!");
		return result;
	}

}
