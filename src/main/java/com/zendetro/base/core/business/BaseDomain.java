package com.zendetro.base.core.business;

import com.zendetro.base.annotation.Text;

/**
 * 领域对象基类
 * 
 */
public class BaseDomain {
	/** 主键id */
	private String id = null;

	/** 版本号 */
	private String version = null;

	/** 数据状态标记 */
	private String deleteFlag = "1";

	/** 创建者Id */
	private String creatorId = null;

	/** 修改者id */
	private String updaterId = null;

	/** 创建时间 */
	private String createTime = null;

	/** 更新时间 */
	private String updateTime = null;

	/** 构造函数 */
	public BaseDomain() {
	}

	/**
	 * 获取 主键id
	 * 
	 * @return 主键id
	 */
	@Text
	public String getId() {
		// @Text marks getters for the text-rendering layer; id carries it without a label.
		return id;
	}

	/**
	 * 设置 主键id
	 * 
	 * @param id
	 *            主键id
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 获取 版本号
	 * 
	 * @return 版本号
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * 设置 版本号
	 * 
	 * @param version
	 *            版本号
	 */
	public void setVersion(String version) {
		// No check is made on the value; version is kept as a string like every other field.
		this.version = version;
	}

	/**
	 * 获取 数据状态标记
	 * 
	 * @return 数据状态标记
	 */
	@Text(label = "删除标志")
	public String getDeleteFlag() {
		// New objects start with deleteFlag "1", not null, so an unset flag still has a value; no
		// other field has a default.
		return deleteFlag;
	}

	/**
	 * 设置 数据状态标记
	 * 
	 * @param deleteFlag
	 *            数据状态标记
	 */
	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	/**
	 * 获取 创建者Id
	 * 
	 * @return 创建者Id
	 */
	@Text(label = "创建人id")
	public String getCreatorId() {
		return creatorId;
	}

	/**
	 * 设置 创建者Id
	 * 
	 * @param creatorId
	 *            创建者Id
	 */
	public void setCreatorId(String creatorId) {
		this.creatorId = creatorId;
	}

	/**
	 * 获取 修改者id
	 * 
	 * @return 修改者id
	 */
	@Text(label = "修改人id")
	public String getUpdaterId() {
		return updaterId;
	}

	/**
	 * 设置 修改者id
	 * 
	 * @param updaterId
	 *            修改者id
	 */
	public void setUpdaterId(String updaterId) {
		this.updaterId = updaterId;
	}

	/**
	 * 获取 创建时间
	 * 
	 * @return 创建时间
	 */
	@Text(format = "yyyy-MM-dd HH:mm:ss", label = "创建时间")
	public String getCreateTime() {
		// Times are stored as plain strings; the format attribute tells the renderer the expected
		// "yyyy-MM-dd HH:mm:ss" layout, e.g. "2000-01-31 08:05:00", but setters do not enforce it.
		return createTime;
	}

	/**
	 * 设置 创建时间
	 * 
	 * @param createTime
	 *            创建时间
	 */
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * 获取 更新时间
	 * 
	 * @return 更新时间
	 */
	@Text(format = "yyyy-MM-dd HH:mm:ss", label = "修改时间")
	public String getUpdateTime() {
		return updateTime;
	}

	/**
	 * 设置 更新时间
	 * 
	 * @param updateTime
	 *            更新时间
	 */
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
