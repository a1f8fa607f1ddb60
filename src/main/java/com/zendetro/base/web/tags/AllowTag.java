/*
 * JSP body tag that shows its body only when the logged-in user, taken from the Spring Security
 * context, holds the permission named by permissionCode. The allow attribute gates the check: when
 * allow is false, the body is always skipped.
 */
package com.zendetro.base.web.tags;

import com.zendetro.base.security.User;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.springframework.security.context.SecurityContext;
import org.springframework.security.context.SecurityContextHolder;

/**
 * 主要用于页面权限的判断的TAG,根据传入的permissionCode,
 * 判断当前登录用户是否有此权限.有权限则显示标签体内的内容,否则不显示
 **/
public class AllowTag extends BodyTagSupport implements BodyTag{

	private String permissionCode;

	private String permissionName;

	private boolean allow = true;
	
	public String getPermissionName() {
		return permissionName;
	}

	public void setPermissionName(String permissionName) {
		this.permissionName = permissionName;
	}

	public String getPermissionCode() {
		return permissionCode;
	}

	public void setPermissionCode(String permissionCode) {
		this.permissionCode = permissionCode;
	}
	
	public boolean isAllow() {
		return allow;
	}

	public void setAllow(boolean allow) {
		this.allow = allow;
	}

	@Override
	public int doStartTag() throws JspException {
		// Starts as SKIP_BODY, so any failure during the lookup hides the body.
		int result = SKIP_BODY;
		if(allow){
			String permission = this.permissionCode;
			try {
				SecurityContext sc = SecurityContextHolder.getContext(); 
				// A missing authentication or a principal that is not a User throws here and lands
				// in the catch, which keeps SKIP_BODY.
				User currentUser = (User)sc.getAuthentication().getPrincipal();
				if(currentUser.hasPermission(permission))
				{
					result = EVAL_BODY_INCLUDE;
				}
			} catch (Exception e) {
				//无法获取当前用户权限信息时不显示标签体
			}
		}
		return result;
	}
	
}
