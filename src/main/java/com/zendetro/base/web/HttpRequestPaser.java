package com.zendetro.base.web;

import com.zendetro.base.core.control.PagedInfo;
import com.zendetro.base.core.dao.EntityFilter;
import com.zendetro.base.core.dao.EntityParser;
import com.zendetro.base.exception.FilterFormatNotValidException;
import com.zendetro.base.util.StringUtils;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Reads the search conditions and the paging state a Struts1 list page submits.
 * Conditions follow EntityParser's filter_ convention; the paging values use the names the Struts2
 * BaseListAction binds to its pagedInfo property, so one list page serves both.
 */
public class HttpRequestPaser {

	private EntityFilter entityFilter;

	private PagedInfo pagedInfo = new PagedInfo();

	@SuppressWarnings("unchecked")
	public HttpRequestPaser(HttpServletRequest request) throws FilterFormatNotValidException {
		EntityParser entityParser = new EntityParser();
		// The parameter map gives each name a String[], the shape EntityParser.parse expects.
		entityParser.parse((Map<String, Object>) request.getParameterMap());
		// A malformed filter_ parameter throws here, before any paging value is read.
		entityFilter = entityParser.getEntityFilter();

		// Missing or non-numeric values keep PagedInfo's defaults.
		String currentPageNo = request.getParameter("pagedInfo.currentPageNo");
		// isInteger already rejects null and non-numeric text, so parseInt cannot fail below.
		if (StringUtils.isInteger(currentPageNo)) {
			pagedInfo.setCurrentPageNo(Integer.parseInt(currentPageNo.trim()));
		}
		// The parameter name must stay spelled exactly as the list pages submit it.
		String tagetPageNo = request.getParameter("pagedInfo.tagetPageNo");
		if (StringUtils.isInteger(tagetPageNo)) {
			pagedInfo.setTagetPageNo(Integer.parseInt(tagetPageNo.trim()));
		}
		String sizePerPage = request.getParameter("pagedInfo.sizePerPage");
		if (StringUtils.isInteger(sizePerPage)) {
			pagedInfo.setSizePerPage(Integer.parseInt(sizePerPage.trim()));
		}
	}

	public EntityFilter getEntityFilter() {
		return entityFilter;
	}

	public PagedInfo getPagedInfo() {
		return pagedInfo;
	}
}
