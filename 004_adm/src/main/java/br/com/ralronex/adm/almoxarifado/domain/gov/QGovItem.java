/*
 * Describes GovItem as a Querydsl path so queries can refer to its properties with type checking:
 * scalar properties are final typed paths, while the two embedded detail objects get path objects
 * built either in the constructor or on first access. Every constructor funnels into the
 * three-argument one, which asks PathInits which embedded paths to create up front; the static
 * govItem instance is the ready-made root for queries.
 */
package br.com.ralronex.adm.almoxarifado.domain.gov;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BeanPath;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QGovItem is a Querydsl query type for GovItem
 */
public class QGovItem extends BeanPath<GovItem> {

    private static final long serialVersionUID = -1659495181L;

    /**
     * DIRECT2 requests properties two levels deep, so a root built from a variable name creates
     * both embedded detail paths immediately.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QGovItem govItem = new QGovItem("govItem");

    public final NumberPath<Long> codigoClasse = createNumber("codigoClasse", Long.class);

    public final NumberPath<Long> codigoGrupo = createNumber("codigoGrupo", Long.class);

    public final DateTimePath<java.time.LocalDateTime> dataHoraAtualizacao = createDateTime("dataHoraAtualizacao", java.time.LocalDateTime.class);

    public final NumberPath<Long> govCodigoItem = createNumber("govCodigoItem", Long.class);

    public final StringPath govDescricaoItem = createString("govDescricaoItem");

    public final BooleanPath govItemServico = createBoolean("govItemServico");

    /**
     * Not final and null when the inits exclude it; read it through materialDetalhes() rather than
     * directly.
     */
    protected QGovItemMaterialDetalhes materialDetalhes;

    public final StringPath nomeClasse = createString("nomeClasse");

    public final StringPath nomeGrupo = createString("nomeGrupo");

    protected QGovItemServicoDetalhes servicoDetalhes;

    public final BooleanPath status = createBoolean("status");

    public QGovItem(String variable) {
        this(GovItem.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QGovItem(Path<? extends GovItem> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QGovItem(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QGovItem(PathMetadata metadata, PathInits inits) {
        this(GovItem.class, metadata, inits);
    }

    public QGovItem(Class<? extends GovItem> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // isInitialized checks the property name against the inits; when it is false the field
        // stays null until the matching accessor below creates it.
        this.materialDetalhes = inits.isInitialized("materialDetalhes") ? new QGovItemMaterialDetalhes(forProperty("materialDetalhes")) : null;
        this.servicoDetalhes = inits.isInitialized("servicoDetalhes") ? new QGovItemServicoDetalhes(forProperty("servicoDetalhes")) : null;
    }

    public QGovItemMaterialDetalhes materialDetalhes() {
        // The first call builds the path on the materialDetalhes property and stores it, so later
        // calls return the same instance.
        if (materialDetalhes == null) {
            materialDetalhes = new QGovItemMaterialDetalhes(forProperty("materialDetalhes"));
        }
        return materialDetalhes;
    }

    public QGovItemServicoDetalhes servicoDetalhes() {
        // Same lazy creation as materialDetalhes(), for the servicoDetalhes property.
        if (servicoDetalhes == null) {
            servicoDetalhes = new QGovItemServicoDetalhes(forProperty("servicoDetalhes"));
        }
        return servicoDetalhes;
    }

}
