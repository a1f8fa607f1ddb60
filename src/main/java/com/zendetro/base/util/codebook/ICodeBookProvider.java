/*
 * One source of code-book entries, queried by CodeBookManager with a filter.
 */
package com.zendetro.base.util.codebook;

import com.zendetro.base.core.dao.EntityFilter;

import java.util.List;

public interface ICodeBookProvider{
	public List<ICodeBook> getFilteredList(EntityFilter tf);
}
