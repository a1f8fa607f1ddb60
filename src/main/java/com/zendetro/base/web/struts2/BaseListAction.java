/*
 * Base for list actions that page through results. execute reads the "pagedActionType" request
 * parameter, moves the page number in the shared PagedInfo to match, calls the subclass's
 * select(), and copies paging data from the returned list back into PagedInfo for the view.
 * Subclasses implement select() and read the page to load from getPagedInfo(). getEntityFilter()
 * gives them the filter that SearchConditionIntercept stored in the action context, so that
 * interceptor must run before this action.
 */
package com.zendetro.base.web.struts2;

import com.zendetro.base.core.control.BaseAction;
import com.zendetro.base.core.control.IBaseListAction;
import com.zendetro.base.core.control.PagedInfo;
import com.zendetro.base.core.dao.EntityFilter;
import com.zendetro.base.exception.ApplicationException;
import com.zendetro.base.exception.SystemException;
import com.zendetro.base.util.IPagedList;
import com.opensymphony.xwork2.Action;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.Preparable;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Action基础类,单一实体List操作的,如list,prePage,nextPage,jumpPage
 * 
 * 一个ActionClass对应一个Vo类.
 **/
public abstract class BaseListAction extends BaseAction implements
		IBaseListAction, Action, Preparable {

	private static final Log LOG = LogFactory.getLog(BaseListAction.class);

	/**
	 * Holds the requested page number before select() runs and the paging results after it;
	 * execute changes it at both points.
	 */
	private PagedInfo pagedInfo = new PagedInfo();

	
	public PagedInfo getPagedInfo() {
		return pagedInfo;
	}

	public void setPagedInfo(PagedInfo pagedInfo) {
		this.pagedInfo = pagedInfo;
	}

	public Integer getCurrentPageNo() throws SystemException {
		return pagedInfo.getCurrentPageNo();
	}

	public Integer getPagePerSize() throws SystemException {
		return pagedInfo.getSizePerPage();
	}

	/**
	 * Returns null when SearchConditionIntercept did not run for this request, because nothing is
	 * stored under that key.
	 */
	public EntityFilter getEntityFilter() {
		return (EntityFilter)ActionContext.getContext().get(SearchConditionIntercept.ENTITY_FILTER_NAME);
	}

	// 保存分页信息
	@SuppressWarnings("rawtypes")
	protected void copyPageListInfo(IPagedList resultList) {
		pagedInfo.setCurrentPageNo(resultList.getPageNo());
		pagedInfo.setTagetPageNo(resultList.getPageNo());
		pagedInfo.setFirstRecordNo(resultList.getFirstResult());
		pagedInfo.setLastRecordNo(resultList.getLastResult());
		pagedInfo.setTotalPages(resultList.getTotalPages());
		pagedInfo.setTotalRecords(resultList.getTotalCount());
		pagedInfo.setSizePerPage(resultList.getPageSize());
	}

	/**
	 * 将根据pagedActionType(list前台传入的参数)执行不同的查询操作,完成分页查询的功能
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public String execute() throws ApplicationException, SystemException {
		// Struts keeps request parameters as String arrays and only the first value is used here;
		// a missing parameter falls through to a plain select().
		String[] pagedActionTypes = (String[]) ActionContext.getContext().getParameters().get("pagedActionType");
		String pagedActionType = pagedActionTypes == null ? null : pagedActionTypes[0];
		LOG.debug("BaseListAction excute page action: " + pagedActionType);
		List reusltList = null;

		if (ACTION_TYPE_PRE_PAGE.equals(pagedActionType)) {
			int currentPageNo = this.pagedInfo.getCurrentPageNo();
			reusltList = prePage(currentPageNo);

		} else if (ACTION_TYPE_NEXT_PAGE.equals(pagedActionType)) {
			int currentPageNo = this.pagedInfo.getCurrentPageNo();
			reusltList = nextPage(currentPageNo);
		} else if (ACTION_TYPE_JUMP_PAGE.equals(pagedActionType)) {
			int tagetPageNo = this.pagedInfo.getTagetPageNo();
			reusltList = jumpPage(tagetPageNo);

		} else {
			reusltList = select();
		}

		// Only paged results refresh PagedInfo; a plain List leaves the values set before select()
		// in place.
		if (reusltList instanceof IPagedList) {
			this.copyPageListInfo((IPagedList) reusltList);
		}
		return LIST;
	}

	@SuppressWarnings("rawtypes")
	public List jumpPage(int tagetPageNo) {
		// Raises low input to page 1, so a target of 0 or -3 loads page 1; no upper bound is
		// applied here.
		int i = tagetPageNo < 1 ? 1 : tagetPageNo;
		pagedInfo.setCurrentPageNo(i);
		return select();
	}

	@SuppressWarnings("rawtypes")
	public List nextPage(int currentPageNo) {
		pagedInfo.setCurrentPageNo(currentPageNo + 1);
		return select();
	}
	
	@SuppressWarnings("rawtypes")
	public List prePage(int currentPageNo) {
		// No lower bound is applied: from page 1 this sets page 0 and passes it on to select()
		// unchanged.
		pagedInfo.setCurrentPageNo(currentPageNo - 1);
		return select();
	}

	public void prepare() throws Exception {
	}

	@SuppressWarnings("rawtypes")
	public abstract List select();

}
