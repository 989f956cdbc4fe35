/*
 * Describes ALMTipoAgrupamentoBem to Querydsl with a UUID identifier and one boolean column. It
 * has no association fields, so all three constructors pass straight to EntityPathBase with no
 * PathInits.
 */
package br.com.ralronex.adm.almoxarifado.domain;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.ComparablePath;
import com.querydsl.core.types.dsl.EntityPathBase;

import java.util.UUID;

/**
 * QALMTipoAgrupamentoBem is a Querydsl query type for ALMTipoAgrupamentoBem
 */
public class QALMTipoAgrupamentoBem extends EntityPathBase<ALMTipoAgrupamentoBem> {

	private static final long serialVersionUID = -1299645637L;

	public static final QALMTipoAgrupamentoBem aLMTipoAgrupamentoBem = new QALMTipoAgrupamentoBem("aLMTipoAgrupamentoBem");

	public final QAlmoxarifadoEntity _super = new QAlmoxarifadoEntity(this);

	/**
	 * The identifier is a UUID, so it is exposed as a ComparablePath rather than a NumberPath. It
	 * supports equality and ordering comparisons, but no arithmetic.
	 */
	public final ComparablePath<UUID> id = createComparable("id", UUID.class);

	public final BooleanPath usaCombustivel = createBoolean("usaCombustivel");

	/**
	 * Creates a root path. QCategoriaBem instead builds a child instance through the metadata
	 * constructor, using forProperty.
	 */
	public QALMTipoAgrupamentoBem(String variable) {
		super(ALMTipoAgrupamentoBem.class, PathMetadataFactory.forVariable(variable));
	}

	public QALMTipoAgrupamentoBem(Path<? extends ALMTipoAgrupamentoBem> path) {
		super(path.getType(), path.getMetadata());
	}

	public QALMTipoAgrupamentoBem(PathMetadata metadata) {
		super(ALMTipoAgrupamentoBem.class, metadata);
	}

}
