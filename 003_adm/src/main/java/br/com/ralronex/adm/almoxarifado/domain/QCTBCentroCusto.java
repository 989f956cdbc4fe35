/*
 * Describes CTBCentroCusto to Querydsl, including a self-referencing parent association,
 * centroCustoSuperior, whose path has the same type. PathInits limits how far the constructor
 * follows that chain. The centroCustoSuperior() accessor extends it on demand.
 */
package br.com.ralronex.adm.almoxarifado.domain;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QCTBCentroCusto is a Querydsl query type for CTBCentroCusto
 */
public class QCTBCentroCusto extends EntityPathBase<CTBCentroCusto> {

	private static final long serialVersionUID = -1223696396L;

	private static final PathInits INITS = PathInits.DIRECT2;

	public static final QCTBCentroCusto cTBCentroCusto = new QCTBCentroCusto("cTBCentroCusto");

	public final BooleanPath centroCustoAtivo = createBoolean("centroCustoAtivo");

	protected QCTBCentroCusto centroCustoSuperior;

	/**
	 * A plain numeric path beside the centroCustoSuperior association. A parent filter can compare
	 * this number without going through the nested parent path.
	 */
	public final NumberPath<Long> centroCustoSuperiorId = createNumber("centroCustoSuperiorId", Long.class);

	public final StringPath codigo = createString("codigo");

	public final StringPath descricao = createString("descricao");

	public final NumberPath<Long> id = createNumber("id", Long.class);

	public QCTBCentroCusto(String variable) {
		this(CTBCentroCusto.class, PathMetadataFactory.forVariable(variable), INITS);
	}

	public QCTBCentroCusto(Path<? extends CTBCentroCusto> path) {
		this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
	}

	public QCTBCentroCusto(PathMetadata metadata) {
		this(metadata, PathInits.getFor(metadata, INITS));
	}

	public QCTBCentroCusto(PathMetadata metadata, PathInits inits) {
		this(CTBCentroCusto.class, metadata, inits);
	}

	public QCTBCentroCusto(Class<? extends CTBCentroCusto> type, PathMetadata metadata, PathInits inits) {
		super(type, metadata, inits);
		// This recursion ends because the inits shrink at each level. The root gets DIRECT2.
		// inits.get hands the parent the next set down, which still builds the parent's own
		// parent. That grandparent gets inits that no longer include centroCustoSuperior, so its
		// field stays null. Two ancestor levels are ready; a third is created only when
		// centroCustoSuperior() is called.
		this.centroCustoSuperior = inits.isInitialized("centroCustoSuperior") ? new QCTBCentroCusto(forProperty("centroCustoSuperior"), inits.get("centroCustoSuperior")) : null;
	}

	/**
	 * Creates the parent path lazily and caches it. This is the only way to reach ancestors beyond
	 * the levels the constructor built.
	 */
	public QCTBCentroCusto centroCustoSuperior() {
		if (centroCustoSuperior == null) {
			centroCustoSuperior = new QCTBCentroCusto(forProperty("centroCustoSuperior"));
		}
		return centroCustoSuperior;
	}

}
