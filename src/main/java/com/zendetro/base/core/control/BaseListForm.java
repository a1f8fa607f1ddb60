package com.zendetro.base.core.control;

import org.apache.struts.action.ActionForm;

/**
 * Struts1 form bean base class of list pages; StrutsBaseListAction expects its form to be one.
 * The filter and paging values are read from the request by HttpRequestPaser.
 */
public class BaseListForm extends ActionForm {

	/**
	 * ActionForm is Serializable, so a fixed version id keeps serialized forms compatible.
	 */
	private static final long serialVersionUID = 1L;

}
