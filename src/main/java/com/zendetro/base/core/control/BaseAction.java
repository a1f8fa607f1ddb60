/*
 * Abstract controller base whose getUser returns the signed-in user obtained from
 * SpringSecurityUtils.
 */
package com.zendetro.base.core.control;

import com.zendetro.base.security.SpringSecurityUtils;
import com.zendetro.base.security.User;

/**
 * 控制层基类
 * 
 */
public abstract class BaseAction implements IBaseAction {

	public BaseAction() {
	}

	@Override
	public User getUser() {
		return SpringSecurityUtils.getUser();
	}
}
