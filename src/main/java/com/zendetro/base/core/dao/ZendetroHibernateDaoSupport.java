/*
 * Implements the DAO operations on a Spring HibernateTemplate, which must be set through the
 * required setter before any call. Entity lookups build a query from the class name and pass it to
 * the filtered or paged query methods, where an optional filter rewrites the query text and binds
 * its parameters. Paged queries run a derived count query with the same parameters, give the count
 * to the inherited page calculator, and use its offset and size to limit the data query before
 * wrapping rows and page figures in a paged list. The filter, paged and native methods use the
 * session factory's current session, so one must be bound to the current context.
 */
package com.zendetro.base.core.dao;

import com.zendetro.base.util.IPagedList;
import com.zendetro.base.util.PagedList;
import com.zendetro.base.util.StringUtils;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.lang.ClassUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.jdbc.Work;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.orm.hibernate3.HibernateTemplate;

public class ZendetroHibernateDaoSupport extends ZendetroDaoSupport implements IDaoSupport {

    private static final Log LOG = LogFactory.getLog(ZendetroHibernateDaoSupport.class);

    protected HibernateTemplate hibernateTemplate;

    @Override
    public <E> E save(E o) {
        // merge copies the state onto a persistent instance and returns that instance, so callers
        // must keep the returned object rather than the argument.
        return hibernateTemplate.merge(o);
    }

    @Override
    public <E> void delete(E o) {
        hibernateTemplate.delete(o);
    }

    @Override
    public <E> E get(Serializable id, Class<E> c) {
        return hibernateTemplate.get(c, id);
    }

    @Override
    public <E> List<E> getFilterList(EntityFilter tf, Class<E> c) {
        String ejbSql = generateSql(c);
        return executeQuery(ejbSql, tf);
    }

    @Override
    public <E> IPagedList<E> getPagedList(EntityFilter tf, Integer pageNo, Integer pageSize, Class<E> c) {
        String ejbql = generateSql(c);
        return executeQuery(ejbql, tf, pageNo, pageSize);
    }

    @Override
    public List executeQuery(String queryString, Object... parameters) {
        return hibernateTemplate.find(queryString, parameters);
    }

    @Override
    public void executeUpdate(String updateString, Object... parameters) {
        hibernateTemplate.bulkUpdate(updateString, parameters);
        // Flushing right after the bulk statement writes any pending session changes at once
        // instead of at commit.
        hibernateTemplate.flush();
    }

    @Override
    public List executeQuery(String ejbql, EntityFilter tf) {
        // With a null filter the query text runs as given and no parameters are bound.
        boolean withFilter = tf != null ? true : false;
        String s = withFilter ? tf.renderQL(ejbql) : ejbql;

        Query query = hibernateTemplate.getSessionFactory().getCurrentSession().createQuery(s);
        if (withFilter) {
            tf.setQueryParameter(query);
        }
        return query.list();
    }

    @Override
    public List<Object[]> executeNativeSqlQuery(String nativeSql, Serializable... parameters) {
        Query query = hibernateTemplate.getSessionFactory().getCurrentSession().createSQLQuery(nativeSql);
        if (parameters != null) {
            for (int i = 0; i < parameters.length; i++) {
                // Hibernate positional parameters here start at 0, unlike the 1-based JDBC indexes
                // in the native update below.
                query.setParameter(i, parameters[i]);
            }
        }
        return query.list();
    }

    @Override
    public int executeNativeSqlUpdate(final String nativeSql, final Serializable... parameters) {
        Session session = hibernateTemplate.getSessionFactory().getCurrentSession();
        // Work.execute returns nothing, so this local class keeps the affected-row count in a
        // field that is read once doWork returns.
        class WorkImpl implements Work {
            public int excuteNum = 0;

            @Override
            public void execute(Connection connection) throws SQLException {
                PreparedStatement statement = connection.prepareStatement(nativeSql);
                try {
                    if (parameters != null) {
                        for (int i = 1; i <= parameters.length; i++) {
                            statement.setObject(i, parameters[i - 1]);
                        }
                    }
                    excuteNum = statement.executeUpdate();
                } finally {
                    // Closing in finally releases the statement even when binding or execution
                    // throws.
                    statement.close();
                }
            }
        }
        WorkImpl work = new WorkImpl();
        session.doWork(work);
        return work.excuteNum;
    }

    @Override
    public IPagedList executeQuery(String ejbql, EntityFilter tf, Integer pageNo, Integer pageSize) {
        boolean withFilter = tf != null ? true : false;

        String renderred = withFilter ? tf.renderQL(ejbql) : ejbql;

        Query query = hibernateTemplate.getSessionFactory().getCurrentSession().createQuery(renderred);
        if (withFilter) {
            tf.setQueryParameter(query);
            // Grouped filters are rejected here because the count query below would return one row
            // per group, and uniqueResult expects exactly one.
            if (!StringUtils.isNullString(tf.getGroupByClause())) {
                throw new RuntimeException("This method does not suppot group by syntax,please use" +
                        "List executeQuery() method!");
            }
        }

        String countQL = getCountQL(renderred);
        Query q = hibernateTemplate.getSessionFactory().getCurrentSession().createQuery(countQL);

        // The count query is derived from the same rendered text, so the same filter parameters
        // must be bound to it.
        if (tf != null) {
            tf.setQueryParameter(q);
        }

        // The count is parsed through its text, so a count beyond the int range makes parseInt
        // throw.
        Integer totalRowsCount = Integer.parseInt(q.uniqueResult().toString());

        PageCalculator pc = new PageCalculator(pageNo, pageSize, totalRowsCount);

        // Example: page 2 of size 10 over 35 rows gives 4 pages, offset 10 and limit 10.
        query.setFirstResult(pc.getFirstResult());
        query.setMaxResults(pc.getPageSize());

        IPagedList pl = new PagedList();
        pl.addAll(query.list());
        // If either paging argument is null the list reports page 1, even when zero rows make the
        // calculator's page 0; otherwise it reports the calculator's clamped page.
        if (pageNo == null || pageSize == null) {
            pl.setPageNo(1);
            pl.setPageSize(pc.getPageSize());
            pl.setTotalCount(pc.getTotalRowsCount());
            pl.setTotalPages(pc.getTotalPages());
        } else {
            pl.setPageNo(pc.getPageNo());
            pl.setPageSize(pc.getPageSize());
            pl.setTotalCount(pc.getTotalRowsCount());
            pl.setTotalPages(pc.getTotalPages());
        }


        return pl;


    }

    @Override
    public IPagedList executeQueryByGroup(String ejbql, EntityFilter tf, Integer pageNo, Integer pageSize) {
        boolean withFilter = tf != null ? true : false;

        String renderred = withFilter ? tf.renderQL(ejbql) : ejbql;

        Query query = hibernateTemplate.getSessionFactory().getCurrentSession().createQuery(renderred);
        if (withFilter) {
            tf.setQueryParameter(query);
        }

        String countQL = getCountQL(renderred);
        Query q = hibernateTemplate.getSessionFactory().getCurrentSession().createQuery(countQL);

        if (tf != null) {
            tf.setQueryParameter(q);
        }

        // With group by the count query returns one row per group, so its row count is the number
        // of grouped results; three groups give a total of 3.
        Integer totalRowsCount = q.list().size();

        PageCalculator pc = new PageCalculator(pageNo, pageSize, totalRowsCount);

        query.setFirstResult(pc.getFirstResult());
        query.setMaxResults(pc.getPageSize());

        IPagedList pl = new PagedList();
        pl.addAll(query.list());
        if (pageNo == null || pageSize == null) {
            pl.setPageNo(1);
            pl.setPageSize(pc.getPageSize());
            pl.setTotalCount(pc.getTotalRowsCount());
            pl.setTotalPages(pc.getTotalPages());
        } else {
            pl.setPageNo(pc.getPageNo());
            pl.setPageSize(pc.getPageSize());
            pl.setTotalCount(pc.getTotalRowsCount());
            pl.setTotalPages(pc.getTotalPages());
        }


        return pl;
    }

    @SuppressWarnings("unchecked")
    private String generateSql(Class c) {
        // For a class named UserInfo the alias is userInfo, giving "select userInfo from UserInfo
        // userInfo".
        String entityName = ClassUtils.getShortClassName(c);
        String alias = new StringBuilder().append(entityName.substring(0, 1).toLowerCase()).append(entityName.substring(1))
                .toString();
        String ejbql = "select " + alias + " from " + entityName + " " + alias;
        return ejbql;
    }

    /**
     * Example: "select u from User u where u.a = :a order by u.b" becomes "select count(*) from
     * User u where u.a = :a".
     */
    private String getCountQL(String origin) {
        assert (origin != null);
        // Replaces everything up to the first "from" (any case, across lines) with "select count(*) from",
        // and drops a trailing "order by", which a count without group by may not carry. The escaped
        // star is needed because "*" is literal in the replacement string.
        return origin.replaceFirst("(?is)(select.*?)?\\bfrom\\b", "select count(\\*) from")
                .replaceFirst("(?is)\\s+order\\s+by\\s+[^()]*$", "");
    }

    /**
     * Wraps the whole query as a derived table named T so the outer count covers every row it
     * returns.
     */
    private String getCountQLByGroup(String origin) {
        assert (origin != null);
        String sql = "select count(*) from ( " + origin + " ) T ";
        return sql;
    }

    @Required
    public void setHibernateTemplate(HibernateTemplate hibernateTemplate) {
        this.hibernateTemplate = hibernateTemplate;
    }
}
