/*
 * Interceptor that builds an EntityFilter from the request parameters with EntityParser and stores
 * it in the action context under ENTITY_FILTER_NAME. BaseListAction.getEntityFilter() reads it
 * back from there.
 */
package com.zendetro.base.web.struts2;

import com.zendetro.base.core.dao.EntityFilter;
import com.zendetro.base.core.dao.EntityParser;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;

import java.util.Map;

/**
 * 从requestParameter中获取手动输入的查询条件信息,赋值到EntityFilter中.
 * 
 **/
public class SearchConditionIntercept extends AbstractInterceptor {

	public final static String ENTITY_FILTER_NAME = "entityFilter";

	public String intercept(ActionInvocation ai) throws Exception {

		Map<String, Object> requestParameters = ai.getInvocationContext().getParameters();
		EntityParser entityParser = new EntityParser();
		entityParser.parse(requestParameters);
		EntityFilter entityFilter = entityParser.getEntityFilter();
		// Stored before ai.invoke(), so the action can read it while it executes.
		ai.getInvocationContext().getContextMap().put(ENTITY_FILTER_NAME, entityFilter);

		return ai.invoke();
	}
}
