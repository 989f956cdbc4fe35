/*
 * Describes CTBAlocador to Querydsl as a flat entity: a numeric id, a description, a type string
 * and an active flag. There are no associations, so the constructors only forward type and
 * metadata to EntityPathBase.
 */
package br.com.ralronex.adm.almoxarifado.domain;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QCTBAlocador is a Querydsl query type for CTBAlocador
 */
public class QCTBAlocador extends EntityPathBase<CTBAlocador> {

	private static final long serialVersionUID = 625169352L;

	public static final QCTBAlocador cTBAlocador = new QCTBAlocador("cTBAlocador");

	public final BooleanPath alocadorAtivo = createBoolean("alocadorAtivo");

	public final StringPath descricao = createString("descricao");

	public final NumberPath<Long> id = createNumber("id", Long.class);

	/**
	 * The type is stored as a plain string, so filters compare it with text values, not enum
	 * constants.
	 */
	public final StringPath tipo = createString("tipo");

	/**
	 * Root path for standalone queries. The default instance above uses the variable name
	 * "cTBAlocador".
	 */
	public QCTBAlocador(String variable) {
		super(CTBAlocador.class, PathMetadataFactory.forVariable(variable));
	}

	public QCTBAlocador(Path<? extends CTBAlocador> path) {
		super(path.getType(), path.getMetadata());
	}

	public QCTBAlocador(PathMetadata metadata) {
		super(CTBAlocador.class, metadata);
	}

}
