/*
 * Reads the Hibernate Envers audit trail of one entity instance and turns each revision row into a
 * RevisionRecord. findHistory first checks that the class is audited. It then queries every
 * revision of the given id, newest first and including deletions. It passes the raw rows to
 * parseObjectHistory, which unwraps proxies and normalises the revision type column.
 */
package br.com.ralronex.adm.envers;

import br.com.ralronex.core.jpa.hibernate.envers.Revision;
import br.com.ralronex.core.jpa.hibernate.envers.RevisionRecord;
import br.com.ralronex.core.jpa.hibernate.envers.RevisionRecordType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.hibernate.Hibernate;
import org.hibernate.envers.AuditReader;
import org.hibernate.envers.AuditReaderFactory;
import org.hibernate.envers.RevisionType;
import org.hibernate.envers.query.AuditEntity;
import org.springframework.transaction.annotation.Transactional;

public class EnversReader {

  @PersistenceContext
  private EntityManager entityManager;

  /**
   * Transactional so the persistence context stays open while parseObjectHistory unwraps any
   * proxies in the returned rows.
   */
  @Transactional
  public <S extends Serializable, T> List<RevisionRecord<T>> findHistory(Class<T> clazz, S key) {
    AuditReader auditReader = AuditReaderFactory.get(entityManager);

    // Fails fast with IllegalArgumentException for a class without auditing, before any query
    // runs.
    if (!auditReader.isEntityClassAudited(clazz)) {
      throw new IllegalArgumentException(String.format("A classe %s não é auditada.", clazz.getSimpleName()));
    }

    // With selectEntitiesOnly false, each row is an array of entity, revision entity and revision
    // type, and true for selectDeletedEntities keeps deletion rows. Descending revision number
    // puts the newest revision first, and an id with no revisions gives an empty list.
    List<Object[]> objectHistory = auditReader
        .createQuery()
        .forRevisionsOfEntity(clazz, false, true)
        .add(AuditEntity.id().eq(key))
        .addOrder(AuditEntity.revisionNumber().desc())
        .getResultList();

    return parseObjectHistory(objectHistory);
  }

  private <T> List<RevisionRecord<T>> parseObjectHistory(List<Object[]> objectHistory) {
    return objectHistory
        .stream()
        .map(objectRevision -> {
          T entity = (T) objectRevision[0];
          @SuppressWarnings("unchecked")
          T unproxiedEntity = entity instanceof Unproxyable
              ? (T) ((Unproxyable) entity).unproxy()
              : entity;

          Revision revision = (Revision) Hibernate.unproxy(objectRevision[1]);
          // The third column may arrive as Envers's RevisionType, which is mapped through
          // fromRevisionType, or already as a RevisionRecordType, which is only cast.
          RevisionRecordType type = objectRevision[2] instanceof RevisionType
              ? RevisionRecordType.fromRevisionType((RevisionType) objectRevision[2])
              : (RevisionRecordType) objectRevision[2];

          // Every record is created with its own new, empty list as the fourth argument.
          return new RevisionRecord<>(unproxiedEntity, revision, type, new ArrayList<>());
        })
        .toList();
  }
}
