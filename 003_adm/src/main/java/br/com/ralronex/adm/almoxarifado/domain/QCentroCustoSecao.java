/*
 * Describes CentroCustoSecao to Querydsl with four single-valued associations: the owning
 * QALMCentroCusto, a QCTBCentroCusto, a QEndereco and a QRota. The link to QALMCentroCusto closes
 * a cycle with that type's secoes list. Each association is built eagerly when the inits include
 * it and lazily by its accessor otherwise.
 */
package br.com.ralronex.adm.almoxarifado.domain;

import br.com.ralronex.adm.unico.domain.QEndereco;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QCentroCustoSecao is a Querydsl query type for CentroCustoSecao
 */
public class QCentroCustoSecao extends EntityPathBase<CentroCustoSecao> {

	private static final long serialVersionUID = 1251244694L;

	private static final PathInits INITS = PathInits.DIRECT2;

	public static final QCentroCustoSecao centroCustoSecao = new QCentroCustoSecao("centroCustoSecao");

	public final QAlmoxarifadoEntity _super = new QAlmoxarifadoEntity(this);

	public final BooleanPath ativo = createBoolean("ativo");

	/**
	 * Points back to the owning cost centre. Because QALMCentroCusto builds its own associations
	 * from the inits it receives, the depth limit of DIRECT2 keeps this cycle from recursing.
	 */
	protected QALMCentroCusto centroCusto;

	protected QCTBCentroCusto centroCustoCC;

	public final StringPath descricao = createString("descricao");

	protected QEndereco endereco;

	public final NumberPath<Long> id = createNumber("id", Long.class);

	public final StringPath projetoAtividade = createString("projetoAtividade");

	public final NumberPath<Long> quantidadeServidores = createNumber("quantidadeServidores", Long.class);

	protected QRota rota;

	public final StringPath secao = createString("secao");

	public final StringPath telefone = createString("telefone");

	public QCentroCustoSecao(String variable) {
		this(CentroCustoSecao.class, PathMetadataFactory.forVariable(variable), INITS);
	}

	public QCentroCustoSecao(Path<? extends CentroCustoSecao> path) {
		this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
	}

	public QCentroCustoSecao(PathMetadata metadata) {
		this(metadata, PathInits.getFor(metadata, INITS));
	}

	public QCentroCustoSecao(PathMetadata metadata, PathInits inits) {
		this(CentroCustoSecao.class, metadata, inits);
	}

	public QCentroCustoSecao(Class<? extends CentroCustoSecao> type, PathMetadata metadata, PathInits inits) {
		super(type, metadata, inits);
		// The owner receives inits.get("centroCusto"), the branch for this property. With DIRECT2
		// at the root, the owner builds its direct associations such as bairro and cidade, and
		// those stop one level further down.
		this.centroCusto = inits.isInitialized("centroCusto") ? new QALMCentroCusto(forProperty("centroCusto"), inits.get("centroCusto")) : null;
		this.centroCustoCC = inits.isInitialized("centroCustoCC") ? new QCTBCentroCusto(forProperty("centroCustoCC"), inits.get("centroCustoCC")) : null;
		// QEndereco gets its own inits branch, so its direct associations are ready together with
		// it.
		this.endereco = inits.isInitialized("endereco") ? new QEndereco(forProperty("endereco"), inits.get("endereco")) : null;
		this.rota = inits.isInitialized("rota") ? new QRota(forProperty("rota"), inits.get("rota")) : null;
	}

	/**
	 * Same lazy pattern as the others. A path built here uses the target's default inits, not the
	 * branch the constructor would have passed.
	 */
	public QALMCentroCusto centroCusto() {
		if (centroCusto == null) {
			centroCusto = new QALMCentroCusto(forProperty("centroCusto"));
		}
		return centroCusto;
	}

	public QCTBCentroCusto centroCustoCC() {
		if (centroCustoCC == null) {
			centroCustoCC = new QCTBCentroCusto(forProperty("centroCustoCC"));
		}
		return centroCustoCC;
	}

	public QEndereco endereco() {
		if (endereco == null) {
			endereco = new QEndereco(forProperty("endereco"));
		}
		return endereco;
	}

	/**
	 * Returns the route path and creates it under "rota" if construction skipped it.
	 */
	public QRota rota() {
		if (rota == null) {
			rota = new QRota(forProperty("rota"));
		}
		return rota;
	}

}
