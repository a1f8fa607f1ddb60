package com.zendetro.base.web.struts;

import com.zendetro.base.exception.ApplicationException;
import com.zendetro.base.exception.ExceptionForward;
import com.zendetro.base.exception.SystemException;
import com.zendetro.base.security.SpringSecurityUtils;
import com.zendetro.base.security.User;
import com.zendetro.base.util.ProjectContext;
import com.zendetro.base.util.resources.MessageInfo;
import com.zendetro.base.web.HttpUtils;
import com.zendetro.base.web.WebParams;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Sets the per-request subsystem context, turns application errors into forwards, passes system
 * errors on, and always clears the context.
 */
public abstract class StrutsBaseAction extends Action {
	/**
	 * Final so subclasses cannot skip the context setup and cleanup; they implement process
	 * instead.
	 */
	public final ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws SystemException {
		
		ActionForward moveTo = null;
		try {
			try {
				
				// Throws a NullPointerException if no webParams attribute is in the servlet
				// context.
				WebParams webParams = (WebParams) HttpUtils.getAttributeFromServletContext(request, "webParams");
				ProjectContext.setSubsystemCode(webParams.getSubsystemCode());
				 
				moveTo = process(mapping, form, request, response);
			} catch (ApplicationException e) {
				List<MessageInfo> errorList = e.getErrorList();
				// Errors are exposed to the target page as request attribute errorList.
				request.setAttribute("errorList", errorList);
				ExceptionForward forward = e.getForward();
				// No forward in the exception means going back to the input page of the mapping.
				if (forward == null) {
					moveTo = mapping.getInputForward();
					// Returning from inside the try still runs the finally block, so the context
					// is freed.
					return moveTo;
				} else {
					moveTo = mapping.findForward(forward.getForwardPath());
				}

			} catch (SystemException e) {
				// Passed on to Struts, whose exception handling logs it and shows the error.
				throw e;
			}
		} finally{
			// The context is held per request, so clearing it keeps the subsystem code from
			// outliving this request.
			ProjectContext.freeContext();
		}
		return moveTo;

	}

	/**
	 * Process the specified HTTP request, and create the corresponding HTTP
	 * response(or forward to another web component that will create it). Return
	 * an <code>ActionForward</code> instance describing where and how control
	 * should be forwarded, or <code>null</code> if the response has already
	 * been completed.
	 * 
	 * @param mapping
	 *            The ActionMapping used to select this instance
	 * @param request
	 *            The HTTP request we are processing
	 * @param response
	 *            The HTTP response we are creating
	 * 
	 * @exception ApplicationException
	 *                if an application exception occurs
	 * @exception SystemException
	 *                if an system exception occurs
	 */
	protected abstract ActionForward process(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws ApplicationException, SystemException;
	
	/**
	 * return User of UserDetails from SecurityUtils
	 */
	public User getUser(){
		return SpringSecurityUtils.getUser();
	}
}
