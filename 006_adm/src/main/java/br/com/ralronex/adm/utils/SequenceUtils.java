/*
 * Manages database sequences through the SQL dialect of the current Hibernate session, which each
 * method looks up again from the EntityManager. Existence checks and creation run as native
 * queries on the EntityManager, while nextVal runs the dialect's next-value SQL through
 * JdbcOperations and expects a single Long back.
 */
package br.com.ralronex.adm.utils;

import br.com.ralronex.core.jpa.support.DialectWrapper;
import br.com.ralronex.core.jpa.support.JpaUtil;

import java.util.List;

import javax.persistence.EntityManager;

import org.hibernate.internal.SessionImpl;
import org.springframework.jdbc.core.JdbcOperations;

public class SequenceUtils {

    private static final int INCREMENT_SIZE = 1;
    private static final int INITIAL_VALUE = 1;

    private final EntityManager em;
    private final JdbcOperations jdbcOperations;

    public SequenceUtils(EntityManager em, JdbcOperations jdbcOperations) {
        this.em = em;
        this.jdbcOperations = jdbcOperations;
    }

    @SuppressWarnings("deprecation")
    public boolean sequenceExists(String sequenceName) {
        var dialect = br.com.ralronex.core.jpa.hibernate.HibernateUtils.getDialect(em.unwrap(SessionImpl.class));
        var sequenceExists = JpaUtil.getQuerySequencesStringWithoutSchema(dialect);
        var query = em.createNativeQuery(sequenceExists)
                .setParameter("sequence_name", sequenceName.toUpperCase());
        List<String> sequences = query.getResultList();
        return sequences.stream().anyMatch(sequence -> sequence.equalsIgnoreCase(sequenceName));
    }

    public void createSequence(String sequenceName) {
        createSequence(sequenceName, INITIAL_VALUE);
    }

    @SuppressWarnings("deprecation")
    public void createSequence(String sequenceName, Integer initialValue) {
        var dialect = br.com.ralronex.core.jpa.hibernate.HibernateUtils.getDialect(em.unwrap(SessionImpl.class));
        var sql = new DialectWrapper((dialect)).getCreateSequenceStrings(sequenceName, initialValue, INCREMENT_SIZE);
        em.createNativeQuery(sql).executeUpdate();
    }

    public Long nextVal(String sequenceName) {
        var dialect = br.com.ralronex.core.jpa.hibernate.HibernateUtils.getDialect(em.unwrap(SessionImpl.class));
        var sql = dialect.getSequenceNextValString(sequenceName);
        return jdbcOperations.queryForObject(sql, Long.class);
    }
}
