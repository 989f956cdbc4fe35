/*
 * Describes GovItemMaterialDetalhes to Querydsl as a BeanPath with only simple fields: NCM and PDM
 * codes and names, plus two boolean flags. QGovItem holds it as the materialDetalhes nested path,
 * so these fields are normally reached through that parent.
 */
package br.com.ralronex.adm.almoxarifado.domain;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BeanPath;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QGovItemMaterialDetalhes is a Querydsl query type for GovItemMaterialDetalhes
 */
public class QGovItemMaterialDetalhes extends BeanPath<GovItemMaterialDetalhes> {

	private static final long serialVersionUID = -1292687726L;

	public static final QGovItemMaterialDetalhes govItemMaterialDetalhes = new QGovItemMaterialDetalhes("govItemMaterialDetalhes");

	public final BooleanPath aplicaMargemPreferencia = createBoolean("aplicaMargemPreferencia");

	public final StringPath codigoNcm = createString("codigoNcm");

	public final NumberPath<Long> codigoPdm = createNumber("codigoPdm", Long.class);

	public final StringPath descricaoNcm = createString("descricaoNcm");

	public final BooleanPath itemSustentavel = createBoolean("itemSustentavel");

	public final StringPath nomePdm = createString("nomePdm");

	/**
	 * A root variable is only needed when this type is queried on its own. Inside QGovItem it is
	 * built through the metadata constructor instead.
	 */
	public QGovItemMaterialDetalhes(String variable) {
		super(GovItemMaterialDetalhes.class, PathMetadataFactory.forVariable(variable));
	}

	public QGovItemMaterialDetalhes(Path<? extends GovItemMaterialDetalhes> path) {
		super(path.getType(), path.getMetadata());
	}

	public QGovItemMaterialDetalhes(PathMetadata metadata) {
		super(GovItemMaterialDetalhes.class, metadata);
	}

}
