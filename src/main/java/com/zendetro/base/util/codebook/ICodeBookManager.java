/*
 * Looks up code-book value objects that match an entity filter.
 */
package com.zendetro.base.util.codebook;

import com.zendetro.base.core.dao.EntityFilter;

import java.util.List;

public interface ICodeBookManager{
	public List<CodeBookVO> getFilteredList(EntityFilter tf);
}
