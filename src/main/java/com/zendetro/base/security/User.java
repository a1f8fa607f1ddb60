package com.zendetro.base.security;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.springframework.security.GrantedAuthority;
import org.springframework.security.GrantedAuthorityImpl;
import org.springframework.security.userdetails.UserDetails;

/**
 * 登录用户信息, 作为 Spring Security 的 principal(UserDetails) 保存在 SecurityContext 中.
 * 角色、权限和平台(租户)编码区分大小写, 见 RolesConsts.
 */
public class User implements UserDetails {

	private static final long serialVersionUID = 1L;

	private Serializable userId;

	private String username;

	private String password;

	/** 角色编码 */
	private Set<String> roles;

	/** 权限编码 */
	private Set<String> permissions;

	/** 可访问数据的平台(租户)ID */
	private Set<String> platformIds;

	/**
	 * @param userId 用户ID
	 * @param username 登录名
	 * @param password 密码
	 * @param roles 角色编码
	 * @param permissions 权限编码
	 * @param platformIds 可访问的平台ID
	 */
	public User(Serializable userId, String username, String password, Collection<String> roles,
			Collection<String> permissions, Collection<String> platformIds) {
		this.userId = userId;
		this.username = username;
		this.password = password;
		// Copied into the user's own sets, so later changes to the caller's collections leave this
		// user as it is; a null collection throws here.
		this.roles = new HashSet<String>(roles);
		this.permissions = new HashSet<String>(permissions);
		this.platformIds = new HashSet<String>(platformIds);
	}

	public Serializable getUserId() {
		return userId;
	}

	/**
	 * 判断用户是否有此权限
	 * @param permissionCode 权限编码
	 */
	public boolean hasPermission(String permissionCode) {
		// Exact, case-sensitive match on the code.
		return permissions.contains(permissionCode);
	}

	/**
	 * 判断用户是否有此角色
	 * @param roleCode 角色编码
	 */
	public boolean hasRole(String roleCode) {
		return roles.contains(roleCode);
	}

	/**
	 * 判断用户是否有权限访问此平台数据
	 * @param platformId 租户ID
	 */
	public boolean hasPlatformPermission(String platformId) {
		return platformIds.contains(platformId);
	}

	/**
	 * 角色即授权
	 */
	@Override
	public GrantedAuthority[] getAuthorities() {
		// One authority per role code; permissions and platform IDs are never exposed as
		// authorities.
		GrantedAuthority[] authorities = new GrantedAuthority[roles.size()];
		int i = 0;
		for (String role : roles) {
			authorities[i++] = new GrantedAuthorityImpl(role);
		}
		return authorities;
	}

	@Override
	public String getPassword() {
		return password;
	}

	@Override
	public String getUsername() {
		return username;
	}

	/**
	 * Expiry, locking and disabling are not tracked: all four account checks always pass.
	 */
	@Override
	public boolean isAccountNonExpired() {
		return true;
	}

	@Override
	public boolean isAccountNonLocked() {
		return true;
	}

	@Override
	public boolean isCredentialsNonExpired() {
		return true;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}
}
