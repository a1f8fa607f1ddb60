/*
 * Role code strings; ROLE_ADMIN is the code that SpringSecurityUtils.hasAdminRole checks.
 */
package com.zendetro.base.security;

public class RolesConsts {
    public static final String ROLE_ADMIN = "Admin";// 系统管理员角色
    public static final String ROLE_GUEST = "Guest";// 访客角色
}
