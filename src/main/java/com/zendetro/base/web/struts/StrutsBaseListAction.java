/*
 * Base for Struts actions that show a paged list. process parses the request into an entity filter
 * and paging state and keeps both per thread. It then moves the current page according to the
 * pagedActionType parameter and hands control to doListProcess. Subclasses read getEntityFilter,
 * getPageNo and getPageSize to run their query, then call setPageInfo with the result so the view
 * gets the paging details.
 */
package com.zendetro.base.web.struts;

import com.zendetro.base.core.control.BaseListForm;
import com.zendetro.base.core.control.PagedInfo;
import com.zendetro.base.core.dao.EntityFilter;
import com.zendetro.base.exception.ApplicationException;
import com.zendetro.base.exception.SystemException;
import com.zendetro.base.util.IPagedList;
import com.zendetro.base.web.HttpRequestPaser;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public abstract class StrutsBaseListAction extends StrutsBaseAction{

	public static final String ACTION_TYPE_PRE_PAGE = "prePage";

	public static final String ACTION_TYPE_NEXT_PAGE = "nextPage";

	public static final String ACTION_TYPE_JUMP_PAGE = "jumpPage";
	
	/**
	 * Struts shares one action instance between requests, so each request's state is kept for its
	 * own thread.
	 */
	private final ThreadLocal<EntityFilter> entityFilter = new ThreadLocal<EntityFilter>();
	
	private final ThreadLocal<PagedInfo> pagedInfo = new ThreadLocal<PagedInfo>();
	
	public ActionForward process(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws ApplicationException, SystemException {
		// Throws ClassCastException unless the mapping's form extends BaseListForm.
		BaseListForm baseListForm = (BaseListForm) form;
		String pagedActionType = request.getParameter("pagedActionType");

		HttpRequestPaser parser = new HttpRequestPaser(request);
		// Set on every request, which replaces any value an earlier request left on the same
		// pooled thread.
		entityFilter.set(parser.getEntityFilter());
		PagedInfo pagedInfo = parser.getPagedInfo();
		this.pagedInfo.set(pagedInfo);

		
		// prePage and nextPage shift the parsed page by one, so page 3 becomes 2 or 4. Any other
		// parameter value, or none, keeps the parsed page.
		if (StrutsBaseListAction.ACTION_TYPE_PRE_PAGE.equals(pagedActionType)) {
			pagedInfo.setCurrentPageNo(pagedInfo.getCurrentPageNo() - 1);
		} else if (StrutsBaseListAction.ACTION_TYPE_NEXT_PAGE.equals(pagedActionType)) {
			pagedInfo.setCurrentPageNo(pagedInfo.getCurrentPageNo() + 1);
		} else if (StrutsBaseListAction.ACTION_TYPE_JUMP_PAGE.equals(pagedActionType)) {
			int tagetPageNo = pagedInfo.getTagetPageNo();
			// Targets below 1, such as 0 or -3, become page 1.
			if(tagetPageNo<1){
				tagetPageNo=1;
			}
			pagedInfo.setCurrentPageNo(tagetPageNo);
		}

		return doListProcess(mapping, form, request, response);
	}

	public abstract ActionForward doListProcess(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws ApplicationException, SystemException;
	
	public EntityFilter getEntityFilter() {
		return entityFilter.get();
	}

	public void setEntityFilter(EntityFilter entityFilter) {
		this.entityFilter.set(entityFilter);
	}
	
	
	/**
	 * Valid only after process has run on this thread, otherwise pagedInfo is null.
	 */
	public Integer getPageNo() {
		return pagedInfo.get().getCurrentPageNo();
	}

	public Integer getPageSize() {
		return pagedInfo.get().getSizePerPage();
	}

	
	/**
	 * Copies the result's page number, record range, totals and page size into this thread's
	 * PagedInfo. It also sets the target page to the actual page and publishes the object as the
	 * pagedInfo request attribute for the view.
	 */
	protected void setPageInfo(HttpServletRequest request, IPagedList resultList) {
		PagedInfo pagedInfo = this.pagedInfo.get();
		pagedInfo.setCurrentPageNo(resultList.getPageNo());
		pagedInfo.setTagetPageNo(resultList.getPageNo());
		pagedInfo.setFirstRecordNo(resultList.getFirstResult());
		pagedInfo.setLastRecordNo(resultList.getLastResult());
		pagedInfo.setTotalPages(resultList.getTotalPages());
		pagedInfo.setTotalRecords(resultList.getTotalCount());
		pagedInfo.setSizePerPage(resultList.getPageSize());
		
		request.setAttribute("pagedInfo", pagedInfo);
	}
}
