/*
 * Describes GovItem to Querydsl as a BeanPath instead of an entity path. Its fields are reached as
 * nested paths under an owner or under the default govItem root. It holds codes and names for an
 * item, group and class, an update timestamp, and two nested detail paths. The material and
 * service detail paths are built eagerly or lazily under the same PathInits rules as the entity
 * types.
 */
package br.com.ralronex.adm.almoxarifado.domain;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BeanPath;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import java.time.LocalDateTime;

/**
 * QGovItem is a Querydsl query type for GovItem
 */
public class QGovItem extends BeanPath<GovItem> {

	private static final long serialVersionUID = 1450546003L;

	/**
	 * With DIRECT2, both detail paths are created in the constructor for a root instance.
	 */
	private static final PathInits INITS = PathInits.DIRECT2;

	public static final QGovItem govItem = new QGovItem("govItem");

	public final NumberPath<Long> codigoClasse = createNumber("codigoClasse", Long.class);

	public final NumberPath<Long> codigoGrupo = createNumber("codigoGrupo", Long.class);

	/**
	 * LocalDateTime maps to a DateTimePath. This allows before, after and between comparisons.
	 */
	public final DateTimePath<LocalDateTime> dataHoraAtualizacao = createDateTime("dataHoraAtualizacao", LocalDateTime.class);

	public final NumberPath<Long> govCodigoItem = createNumber("govCodigoItem", Long.class);

	public final StringPath govDescricaoItem = createString("govDescricaoItem");

	public final BooleanPath govItemServico = createBoolean("govItemServico");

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
		// The detail types are built from metadata alone. QGovItemMaterialDetalhes has only simple
		// fields, so it needs no inits.
		this.materialDetalhes = inits.isInitialized("materialDetalhes") ? new QGovItemMaterialDetalhes(forProperty("materialDetalhes")) : null;
		this.servicoDetalhes = inits.isInitialized("servicoDetalhes") ? new QGovItemServicoDetalhes(forProperty("servicoDetalhes")) : null;
	}

	/**
	 * Lazy accessor for the material details. It returns the constructor-built path when one
	 * exists and otherwise creates and caches it under "materialDetalhes".
	 */
	public QGovItemMaterialDetalhes materialDetalhes() {
		if (materialDetalhes == null) {
			materialDetalhes = new QGovItemMaterialDetalhes(forProperty("materialDetalhes"));
		}
		return materialDetalhes;
	}

	/**
	 * Same pattern for the service details, under the property name "servicoDetalhes".
	 */
	public QGovItemServicoDetalhes servicoDetalhes() {
		if (servicoDetalhes == null) {
			servicoDetalhes = new QGovItemServicoDetalhes(forProperty("servicoDetalhes"));
		}
		return servicoDetalhes;
	}

}
