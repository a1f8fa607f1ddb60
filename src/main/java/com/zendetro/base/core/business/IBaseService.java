/*
 * Declares the current-user, permission and role lookups that service classes must offer.
 */
package com.zendetro.base.core.business;

import com.zendetro.base.security.User;

/**
 * 业务层基类接口
 *
 */
public interface IBaseService {
    User getUser();

	boolean hasPermission(String permissionCode);

	boolean hasRole(String roleCode);
}
