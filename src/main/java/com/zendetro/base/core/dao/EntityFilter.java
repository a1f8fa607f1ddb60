package com.zendetro.base.core.dao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

import org.hibernate.Query;

/**
 * 实体查询过滤器: 保存查询条件、分组和排序, 并把它们以命名参数的形式渲染到 HQL 中.
 * <pre>
 * EntityFilter f = new EntityFilter().addFilter("person.name", Op.LIKE, "a").addOrder("person.age", true);
 * "select person from Person person" 渲染为
 * "select person from Person person where person.name like :ef0 order by person.age asc"
 * </pre>
 */
public class EntityFilter implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 命名参数的前缀, 第 i 个条件的参数名为 ef + i */
	private static final String PARAM_PREFIX = "ef";

	/**
	 * Word boundaries and case-insensitivity match WHERE or Where, but not a name such as
	 * elsewhere.
	 */
	private static final Pattern WHERE = Pattern.compile("\\bwhere\\b", Pattern.CASE_INSENSITIVE);

	/** 每个条件: {属性名, 运算符, 值} */
	private List<Object[]> filters = new ArrayList<Object[]>();

	/**
	 * Each entry already carries its direction, e.g. "person.age asc".
	 */
	private List<String> orders = new ArrayList<String>();

	private String groupByClause;

	/**
	 * 增加一个条件
	 * @param property 属性名, 例如 person.name
	 * @param op 运算符
	 * @param value 值; Op.IN 时为 Collection
	 * @return this
	 */
	public EntityFilter addFilter(String property, Op op, Object value) {
		filters.add(new Object[] { property, op, value });
		return this;
	}

	/**
	 * 增加一个排序
	 * @param property 属性名
	 * @param asc true 升序, false 降序
	 * @return this
	 */
	public EntityFilter addOrder(String property, boolean asc) {
		orders.add(property + (asc ? " asc" : " desc"));
		return this;
	}

	/**
	 * @return 分组子句(不含 group by), 为空表示不分组
	 */
	public String getGroupByClause() {
		return groupByClause;
	}

	/**
	 * @param groupByClause 分组子句(不含 group by), 例如 person.age
	 */
	public void setGroupByClause(String groupByClause) {
		this.groupByClause = groupByClause;
	}

	/**
	 * 把条件、分组和排序追加到 hql 后; hql 已有 where 时以 and 连接.
	 * hql 本身不应带 group by 或 order by.
	 * @param hql 原始查询
	 * @return 渲染后的查询
	 */
	public String renderQL(String hql) {
		StringBuilder sb = new StringBuilder(hql);
		// Only the first appended condition may open with where; later ones, and all of them when
		// hql already has one, join with and.
		boolean hasWhere = WHERE.matcher(hql).find();
		for (int i = 0; i < filters.size(); i++) {
			Object[] f = filters.get(i);
			sb.append(hasWhere ? " and " : " where ");
			hasWhere = true;
			sb.append(f[0]).append(' ').append(((Op) f[1]).getOperator()).append(' ');
			// The parameter name is the filter's position: the third condition binds :ef2. IN
			// wraps it in parentheses for the list binding.
			sb.append(f[1] == Op.IN ? "(:" + PARAM_PREFIX + i + ")" : ":" + PARAM_PREFIX + i);
		}
		// Group by must come before order by in HQL; a blank clause adds nothing.
		if (groupByClause != null && groupByClause.trim().length() > 0) {
			sb.append(" group by ").append(groupByClause);
		}
		for (int i = 0; i < orders.size(); i++) {
			sb.append(i == 0 ? " order by " : ", ").append(orders.get(i));
		}
		return sb.toString();
	}

	/**
	 * 为 renderQL 渲染出的命名参数赋值
	 * @param query 由渲染后的查询(或其计数查询)创建的 Query
	 */
	public void setQueryParameter(Query query) {
		// Same index order as renderQL, so :efN gets the Nth filter's value; filters must not
		// change between the two calls.
		for (int i = 0; i < filters.size(); i++) {
			Object[] f = filters.get(i);
			if (f[1] == Op.IN) {
				// IN needs a Collection value, otherwise this cast fails.
				query.setParameterList(PARAM_PREFIX + i, (Collection<?>) f[2]);
			} else if (f[1] == Op.LIKE) {
				// Value "a" binds as "%a%", so LIKE is a contains match.
				query.setParameter(PARAM_PREFIX + i, "%" + f[2] + "%");
			} else {
				query.setParameter(PARAM_PREFIX + i, f[2]);
			}
		}
	}
}
