/*
 * Describes CategoriaBem to Querydsl: a UUID id and one association to QALMTipoAgrupamentoBem. The
 * constructor builds that association eagerly when the inits include it. Otherwise
 * tipoAgrupamentoBem() builds it on first call.
 */
package br.com.ralronex.adm.almoxarifado.domain;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.ComparablePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.PathInits;

import java.util.UUID;

/**
 * QCategoriaBem is a Querydsl query type for CategoriaBem
 */
public class QCategoriaBem extends EntityPathBase<CategoriaBem> {

	private static final long serialVersionUID = -1252166907L;

	private static final PathInits INITS = PathInits.DIRECT2;

	public static final QCategoriaBem categoriaBem = new QCategoriaBem("categoriaBem");

	public final QAlmoxarifadoEntity _super = new QAlmoxarifadoEntity(this);

	public final ComparablePath<UUID> id = createComparable("id", UUID.class);

	/**
	 * QALMTipoAgrupamentoBem has no associations of its own, so this child path needs no inits
	 * branch.
	 */
	protected QALMTipoAgrupamentoBem tipoAgrupamentoBem;

	public QCategoriaBem(String variable) {
		this(CategoriaBem.class, PathMetadataFactory.forVariable(variable), INITS);
	}

	public QCategoriaBem(Path<? extends CategoriaBem> path) {
		this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
	}

	public QCategoriaBem(PathMetadata metadata) {
		this(metadata, PathInits.getFor(metadata, INITS));
	}

	public QCategoriaBem(PathMetadata metadata, PathInits inits) {
		this(CategoriaBem.class, metadata, inits);
	}

	public QCategoriaBem(Class<? extends CategoriaBem> type, PathMetadata metadata, PathInits inits) {
		super(type, metadata, inits);
		// The target's constructor takes no PathInits. Only the child metadata from forProperty is
		// passed, which makes its properties start with "tipoAgrupamentoBem".
		this.tipoAgrupamentoBem = inits.isInitialized("tipoAgrupamentoBem") ? new QALMTipoAgrupamentoBem(forProperty("tipoAgrupamentoBem")) : null;
	}

	/**
	 * Returns the cached child path and creates it first if the constructor left it null.
	 */
	public QALMTipoAgrupamentoBem tipoAgrupamentoBem() {
		if (tipoAgrupamentoBem == null) {
			tipoAgrupamentoBem = new QALMTipoAgrupamentoBem(forProperty("tipoAgrupamentoBem"));
		}
		return tipoAgrupamentoBem;
	}

}
