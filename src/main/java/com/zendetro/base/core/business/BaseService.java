/*
 * Gives service classes the signed-in user's id, User object and permission and role checks, each
 * forwarded straight to SpringSecurityUtils.
 */
package com.zendetro.base.core.business;

import com.zendetro.base.security.SpringSecurityUtils;
import com.zendetro.base.security.User;

import java.io.Serializable;

/**
 * 业务层基类
 *
 */
public class BaseService implements IBaseService {
	
	/**
	 * Not declared in IBaseService, so callers need a BaseService reference to reach it.
	 */
	public Serializable getUserId(){
		return SpringSecurityUtils.getUserId();
	}

	@Override
	public User getUser() {
		return SpringSecurityUtils.getUser();
	}
	 
	@Override
	public boolean hasPermission(String permissionCode) {
		return SpringSecurityUtils.hasPermission(permissionCode);
	}

	@Override
	public boolean hasRole(String roleCode) {
		return SpringSecurityUtils.hasRole(roleCode);
	}
}
