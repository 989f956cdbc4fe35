/*
 * Describes the embeddable GovItemServicoDetalhes as a Querydsl path with one typed path per
 * field, four Long codes, three String names and one Boolean flag, reached from GovItem queries
 * through QGovItem.servicoDetalhes().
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
 * QGovItemServicoDetalhes is a Querydsl query type for GovItemServicoDetalhes
 */
public class QGovItemServicoDetalhes extends BeanPath<GovItemServicoDetalhes> {

    private static final long serialVersionUID = -54241980L;

    /**
     * Root instance named govItemServicoDetalhes for use outside an owning GovItem path.
     */
    public static final QGovItemServicoDetalhes govItemServicoDetalhes = new QGovItemServicoDetalhes("govItemServicoDetalhes");

    /**
     * Each path is created with the field's exact property name, so renaming a field in
     * GovItemServicoDetalhes requires changing the matching string here as well.
     */
    public final NumberPath<Long> codigoCpc = createNumber("codigoCpc", Long.class);

    public final NumberPath<Long> codigoDivisao = createNumber("codigoDivisao", Long.class);

    public final NumberPath<Long> codigoSecao = createNumber("codigoSecao", Long.class);

    public final NumberPath<Long> codigoSubclasse = createNumber("codigoSubclasse", Long.class);

    public final BooleanPath exclusivoCentralCompras = createBoolean("exclusivoCentralCompras");

    public final StringPath nomeDivisao = createString("nomeDivisao");

    public final StringPath nomeSecao = createString("nomeSecao");

    public final StringPath nomeSubclasse = createString("nomeSubclasse");

    public QGovItemServicoDetalhes(String variable) {
        super(GovItemServicoDetalhes.class, PathMetadataFactory.forVariable(variable));
    }

    public QGovItemServicoDetalhes(Path<? extends GovItemServicoDetalhes> path) {
        // Reuses the given path's type and metadata, so the result refers to the same property
        // chain, such as servicoDetalhes under a GovItem root.
        super(path.getType(), path.getMetadata());
    }

    public QGovItemServicoDetalhes(PathMetadata metadata) {
        super(GovItemServicoDetalhes.class, metadata);
    }

}
