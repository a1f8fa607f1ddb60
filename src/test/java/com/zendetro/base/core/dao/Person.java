/*
 * Hibernate entity used by the DAO tests. Its string id is generated on save, and its creator and
 * updater fields are filled through the RecordOperateAble setters. toString gives "name(age)",
 * which the tests compare whole pages against.
 */
package com.zendetro.base.core.dao;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import org.hibernate.annotations.GenericGenerator;

/**
 * Test entity for the DAO and audit stamping (dao-context.xml).
 */
@Entity
public class Person implements RecordOperateAble {

	/**
	 * Null until the first save, when the "uuid" generator assigns it.
	 */
	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid")
	private String id;
	private String name;
	private Integer age;
	private String creatorId;
	private Date createTime;
	private String updaterId;
	private Date updateTime;

	public Person() {
	}

	public Person(String name, Integer age) {
		this.name = name;
		this.age = age;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getAge() {
		return age;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	/**
	 * The interface passes a Serializable id, which is cast to String; any other id type throws
	 * ClassCastException here.
	 */
	public void setCreatorId(Serializable creatorId) {
		this.creatorId = (String) creatorId;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public void setUpdaterId(Serializable updaterId) {
		this.updaterId = (String) updaterId;
	}

	@Override
	public String toString() {
		return name + "(" + age + ")";
	}
}
