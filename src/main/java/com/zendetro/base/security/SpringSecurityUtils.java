/*
 * Reads the principal from the current Spring Security context, casts it to User, and forwards
 * user-id, permission, role and platform queries to it. When there is no authentication, every
 * method answers null or false. Each check calls getUser twice, so the context is read twice.
 */
package com.zendetro.base.security;

import java.io.Serializable;

import org.springframework.security.context.SecurityContext;
import org.springframework.security.context.SecurityContextHolder;

/**
 * @describe ：获取登录用户相关信息的工具类
 */
public class SpringSecurityUtils {

	/**
	 * 返回用户登录信息UserId
	 *
	 * @return
	 */
	public static Serializable getUserId() {
		User user = getUser();
		return user == null ? null : user.getUserId();
	}

	/**
	 * 返回用户登录信息
	 * @return
	 */
	public static User getUser() {
		Object user = null;
		SecurityContext context = SecurityContextHolder.getContext();
		// Either a null context or a null authentication leaves user as null, which callers treat
		// as not logged in.
		if (context != null && context.getAuthentication() != null) {
			user = context.getAuthentication().getPrincipal();
		}
		// The cast assumes the principal is a User; any other principal type throws
		// ClassCastException here.
		return (User) user;
	}

	/**
	 * 判断用户是否有此权限
	 *
	 * @param permissionCode
	 * @return
	 */
	public static boolean hasPermission(String permissionCode) {
		return getUser() == null ? false : getUser().hasPermission(permissionCode);
	}

	/**
	 * 判断用户是否有此角色
	 *
	 * @param roleCode
	 * @return
	 */
	public static boolean hasRole(String roleCode) {
		return getUser() == null ? false : getUser().hasRole(roleCode);
	}

	/**
	 * 判断用户是否有管理员角色
	 *
	 * @return
	 */
	public static boolean hasAdminRole() {
		return getUser() == null ? false : getUser().hasRole(RolesConsts.ROLE_ADMIN);
	}

	/**
     * 判断用户是否有权限访问此平台数据
     * @param platformId 租户ID
     * @return true 用户拥有权限 false无权限
     */
    public static boolean hasPlatformPermission(String platformId){
        return getUser() == null? false : getUser().hasPlatformPermission(platformId);
    }
}
