/*
 * Reads the Hibernate Envers history of one entity instance and turns it into RevisionRecord
 * objects. findHistory rejects classes that Envers does not audit. It then queries every revision
 * of the given id, newest first, and passes the raw rows to parseObjectHistory. That method
 * unproxies the entity and the revision and normalises the revision type.
 */
package br.com.ralronex.adm.envers;

import br.com.ralronex.core.jpa.hibernate.envers.Revision;
import br.com.ralronex.core.jpa.hibernate.envers.RevisionRecord;
import br.com.ralronex.core.jpa.hibernate.envers.RevisionRecordType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.RequiredArgsConstructor;

import org.hibernate.Hibernate;
import org.hibernate.envers.AuditReader;
import org.hibernate.envers.RevisionType;
import org.hibernate.envers.query.AuditEntity;
import org.springframework.transaction.annotation.Transactional;

@RequiredArgsConstructor
public class EnversReader {

	private final AuditReader auditReader;

	@Transactional
	public <S extends Serializable, T> List<RevisionRecord<T>> findHistory(final Class<T> clazz, final S key) {

		if (!auditReader.isEntityClassAudited(clazz)) {
			throw new IllegalArgumentException(String.format("A classe %s não é auditada.", clazz.getSimpleName()));
		}

		// Passing false for entities-only makes each row an Object array instead of a bare entity.
		// Passing true for deleted entities keeps delete revisions in the result.
		final List<Object[]> objectHistory = auditReader.createQuery()
				.forRevisionsOfEntity(clazz, false, true)
				.add(AuditEntity.id().eq(key))
				.addOrder(AuditEntity.revisionNumber().desc())
				.getResultList();

		return parseObjectHistory(objectHistory);

	}

	// Each row holds the entity, its revision and the revision type, in that order
	private <T> List<RevisionRecord<T>> parseObjectHistory(final List<Object[]> objectHistory) {
		return objectHistory.stream()
				.map(objectRevision -> {
					// Entities that implement Unproxyable supply their own unproxied form; other
					// entities pass through as returned.
					T entity = (T) objectRevision[0];
					if (entity instanceof Unproxyable) {
						entity = (T) ((Unproxyable) entity).unproxy();
					}
					final var revision = (Revision) Hibernate.unproxy(objectRevision[1]);
					// The third element may already be a RevisionRecordType, so only an Envers
					// RevisionType is converted.
					final var type = objectRevision[2] instanceof RevisionType
							? RevisionRecordType.fromRevisionType((RevisionType) objectRevision[2])
							: (RevisionRecordType) objectRevision[2];
					return new RevisionRecord<>(entity, revision,
							type,
							new ArrayList<>());
				})
				.toList();
	}

}
