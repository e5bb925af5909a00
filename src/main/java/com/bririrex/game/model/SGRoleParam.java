package com.bririrex.game.model;

import com.bririrex.game.interf.SGRoleOptCallBackInf;

/**
 * A role report handed to the channel: who, at which level, which report type (1 登录, 2 登出,
 * 3 升级, 4 创建角色) and who is told of the outcome.
 */
public class SGRoleParam {
	private String roleId;
	private String roleName;
	private String roleLevel;
	private String type;
	private SGRoleOptCallBackInf callBack;

	public SGRoleParam(String roleId, String roleName, String roleLevel, String type,
			SGRoleOptCallBackInf callBack) {
		this.roleId = roleId;
		this.roleName = roleName;
		this.roleLevel = roleLevel;
		this.type = type;
		this.callBack = callBack;
	}

	public String getType() {
		return type;
	}

	public SGRoleOptCallBackInf getCallBack() {
		return callBack;
	}
}
