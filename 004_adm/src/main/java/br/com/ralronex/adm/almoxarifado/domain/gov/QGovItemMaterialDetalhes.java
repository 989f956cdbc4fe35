/*
 * Describes the embeddable GovItemMaterialDetalhes as a Querydsl path, with one typed path per
 * persisted field so queries can filter or sort on material details, for example
 * govItem.materialDetalhes().codigoNcm.eq(value).
 */
package br.com.ralronex.adm.almoxarifado.domain.gov;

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

    private static final long serialVersionUID = 193753138L;

    /**
     * Standalone root named govItemMaterialDetalhes; within GovItem queries, the instance from
     * QGovItem.materialDetalhes() is the one bound to the owning entity.
     */
    public static final QGovItemMaterialDetalhes govItemMaterialDetalhes = new QGovItemMaterialDetalhes("govItemMaterialDetalhes");

    /**
     * Property name strings must match the embeddable's field names; the Boolean fields are plain
     * BooleanPaths whatever form the converter stores in the column.
     */
    public final BooleanPath aplicaMargemPreferencia = createBoolean("aplicaMargemPreferencia");

    public final StringPath codigoNcm = createString("codigoNcm");

    public final NumberPath<Long> codigoPdm = createNumber("codigoPdm", Long.class);

    public final StringPath descricaoNcm = createString("descricaoNcm");

    public final BooleanPath itemSustentavel = createBoolean("itemSustentavel");

    public final StringPath nomePdm = createString("nomePdm");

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
