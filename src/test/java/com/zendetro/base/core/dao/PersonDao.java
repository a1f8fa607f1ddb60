package com.zendetro.base.core.dao;

/**
 * Entity DAO as a caller declares it.
 */
public class PersonDao extends BaseDao<Person> {
}
