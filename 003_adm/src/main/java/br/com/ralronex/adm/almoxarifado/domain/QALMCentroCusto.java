/*
 * Describes ALMCentroCusto to Querydsl, so queries can filter, sort and join on its columns and
 * associations through typed paths instead of property strings. Simple columns are final paths
 * created once per instance. The seven single-valued associations sit in protected fields. The
 * constructor fills them according to a PathInits set, and any left null is built on first use by
 * the matching accessor method. The three collection paths link this type to
 * QCentroCustoModerador, QCentroCustoSecao and QUsuarioCentroCusto, and QCentroCustoSecao links
 * back here through its own centroCusto path.
 */
package br.com.ralronex.adm.almoxarifado.domain;

import br.com.ralronex.adm.almoxarifado.enums.TipoCentroConsumoEnum;
import br.com.ralronex.adm.unico.domain.QBairro;
import br.com.ralronex.adm.unico.domain.QCidade;
import br.com.ralronex.adm.unico.domain.QEntidade;
import br.com.ralronex.adm.unico.domain.QLogradouro;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QALMCentroCusto is a Querydsl query type for ALMCentroCusto
 */
public class QALMCentroCusto extends EntityPathBase<ALMCentroCusto> {

	private static final long serialVersionUID = -740412477L;

	/**
	 * PathInits.DIRECT2 makes the constructor build the direct associations and their direct
	 * associations, two levels deep. For example, bairro is created and receives inits that let
	 * QBairro build its own direct associations. Anything deeper stays null until its accessor is
	 * called.
	 */
	private static final PathInits INITS = PathInits.DIRECT2;

	/**
	 * Default root path, whose variable name is "aLMCentroCusto". A query that needs this entity
	 * twice, such as a self-join, must create a second instance with a different variable name,
	 * because both sides would otherwise resolve to the same alias.
	 */
	public static final QALMCentroCusto aLMCentroCusto = new QALMCentroCusto("aLMCentroCusto");

	/**
	 * Passes this instance as its own path, so the properties declared by the supertype are
	 * reached through _super under this same variable.
	 */
	public final QAlmoxarifadoEntity _super = new QAlmoxarifadoEntity(this);

	/**
	 * Association paths are protected and may be null after construction. Callers should go
	 * through the accessor methods, which create the path when it is still missing.
	 */
	protected QAlocador alocador;

	public final BooleanPath apenasItemComCota = createBoolean("apenasItemComCota");

	public final BooleanPath ativo = createBoolean("ativo");

	protected QBairro bairro;

	public final BooleanPath bloqueado = createBoolean("bloqueado");

	public final BooleanPath bloqueiaCrossDocking = createBoolean("bloqueiaCrossDocking");

	public final NumberPath<Long> centroCusto = createNumber("centroCusto", Long.class);

	protected QCTBCentroCusto centroCustoCC;

	public final BooleanPath centroDeConsumo = createBoolean("centroDeConsumo");

	public final StringPath cep = createString("cep");

	protected QCidade cidade;

	public final StringPath complementoEndereco = createString("complementoEndereco");

	public final StringPath descricao = createString("descricao");

	protected QEntidade entidade;

	public final BooleanPath exibeSaldoRequisicao = createBoolean("exibeSaldoRequisicao");

	public final BooleanPath exibeSaldoSaida = createBoolean("exibeSaldoSaida");

	public final BooleanPath geraMapaArmazenagem = createBoolean("geraMapaArmazenagem");

	public final BooleanPath guiaCega = createBoolean("guiaCega");

	public final NumberPath<Long> id = createNumber("id", Long.class);

	public final BooleanPath informaMotorista = createBoolean("informaMotorista");

	public final BooleanPath iniciaArmazenagemBloqueada = createBoolean("iniciaArmazenagemBloqueada");

	public final BooleanPath iniciaSeparacaoFinalizada = createBoolean("iniciaSeparacaoFinalizada");

	public final BooleanPath isModeradorRequisicao = createBoolean("isModeradorRequisicao");

	public final BooleanPath isResponsavelSaida = createBoolean("isResponsavelSaida");

	public final StringPath local = createString("local");

	protected QLogradouro logradouro;

	/**
	 * Each element path of the list is built with DIRECT2. This gives moderator elements two
	 * levels of ready associations, independent of the inits used for this instance.
	 */
	public final ListPath<CentroCustoModerador, QCentroCustoModerador> moderadores = this.<CentroCustoModerador, QCentroCustoModerador>createList("moderadores", CentroCustoModerador.class, QCentroCustoModerador.class, PathInits.DIRECT2);

	public final BooleanPath naoValidaCota = createBoolean("naoValidaCota");

	public final StringPath numeroEndereco = createString("numeroEndereco");

	public final BooleanPath obrigaSecaoRequisicao = createBoolean("obrigaSecaoRequisicao");

	public final BooleanPath permiteRequisicaoSemSaldo = createBoolean("permiteRequisicaoSemSaldo");

	public final StringPath projetoAtividade = createString("projetoAtividade");

	public final NumberPath<Long> quantidadeServidores = createNumber("quantidadeServidores", Long.class);

	public final BooleanPath requisicaoAutomatica = createBoolean("requisicaoAutomatica");

	public final BooleanPath requisicaoPadrao = createBoolean("requisicaoPadrao");

	public final BooleanPath saidaZerada = createBoolean("saidaZerada");

	public final ListPath<CentroCustoSecao, QCentroCustoSecao> secoes = this.<CentroCustoSecao, QCentroCustoSecao>createList("secoes", CentroCustoSecao.class, QCentroCustoSecao.class, PathInits.DIRECT2);

	public final StringPath telefone = createString("telefone");

	public final EnumPath<TipoCentroConsumoEnum> tipoCentroConsumoEnum = createEnum("tipoCentroConsumoEnum", TipoCentroConsumoEnum.class);

	protected QTipoCentroCusto tipoCentroCusto;

	public final ListPath<UsuarioCentroCusto, QUsuarioCentroCusto> usuarioCentroCusto = this.<UsuarioCentroCusto, QUsuarioCentroCusto>createList("usuarioCentroCusto", UsuarioCentroCusto.class, QUsuarioCentroCusto.class, PathInits.DIRECT2);

	public final BooleanPath utilizaBalanca = createBoolean("utilizaBalanca");

	/**
	 * Builds a root path from a variable name and applies the full INITS set.
	 */
	public QALMCentroCusto(String variable) {
		this(ALMCentroCusto.class, PathMetadataFactory.forVariable(variable), INITS);
	}

	/**
	 * Copies the type and metadata of an existing path. PathInits.getFor applies INITS only when
	 * that metadata is a root variable, and picks a narrower set for a path reached through a
	 * parent.
	 */
	public QALMCentroCusto(Path<? extends ALMCentroCusto> path) {
		this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
	}

	public QALMCentroCusto(PathMetadata metadata) {
		this(metadata, PathInits.getFor(metadata, INITS));
	}

	public QALMCentroCusto(PathMetadata metadata, PathInits inits) {
		this(ALMCentroCusto.class, metadata, inits);
	}

	/**
	 * Every other constructor ends here. The super call must come first because forProperty, used
	 * for each association below, builds child metadata under this path's metadata.
	 */
	public QALMCentroCusto(Class<? extends ALMCentroCusto> type, PathMetadata metadata, PathInits inits) {
		super(type, metadata, inits);
		// QAlocador is given only the child metadata and no inits. Its own nested associations are
		// therefore left to its single-argument constructor, unlike bairro or cidade, which
		// receive inits.get for their branch.
		this.alocador = inits.isInitialized("alocador") ? new QAlocador(forProperty("alocador")) : null;
		this.bairro = inits.isInitialized("bairro") ? new QBairro(forProperty("bairro"), inits.get("bairro")) : null;
		this.centroCustoCC = inits.isInitialized("centroCustoCC") ? new QCTBCentroCusto(forProperty("centroCustoCC"), inits.get("centroCustoCC")) : null;
		this.cidade = inits.isInitialized("cidade") ? new QCidade(forProperty("cidade"), inits.get("cidade")) : null;
		this.entidade = inits.isInitialized("entidade") ? new QEntidade(forProperty("entidade"), inits.get("entidade")) : null;
		this.logradouro = inits.isInitialized("logradouro") ? new QLogradouro(forProperty("logradouro"), inits.get("logradouro")) : null;
		// Like alocador, tipoCentroCusto is built without passing an inits branch.
		this.tipoCentroCusto = inits.isInitialized("tipoCentroCusto") ? new QTipoCentroCusto(forProperty("tipoCentroCusto")) : null;
	}

	/**
	 * Lazy accessor. On first call it creates the path under this instance's metadata and stores
	 * it in the field, so later calls return the same object.
	 */
	public QAlocador alocador() {
		if (alocador == null) {
			alocador = new QAlocador(forProperty("alocador"));
		}
		return alocador;
	}

	public QBairro bairro() {
		if (bairro == null) {
			bairro = new QBairro(forProperty("bairro"));
		}
		return bairro;
	}

	public QCTBCentroCusto centroCustoCC() {
		if (centroCustoCC == null) {
			centroCustoCC = new QCTBCentroCusto(forProperty("centroCustoCC"));
		}
		return centroCustoCC;
	}

	public QCidade cidade() {
		if (cidade == null) {
			cidade = new QCidade(forProperty("cidade"));
		}
		return cidade;
	}

	public QEntidade entidade() {
		if (entidade == null) {
			entidade = new QEntidade(forProperty("entidade"));
		}
		return entidade;
	}

	public QLogradouro logradouro() {
		if (logradouro == null) {
			logradouro = new QLogradouro(forProperty("logradouro"));
		}
		return logradouro;
	}

	public QTipoCentroCusto tipoCentroCusto() {
		if (tipoCentroCusto == null) {
			tipoCentroCusto = new QTipoCentroCusto(forProperty("tipoCentroCusto"));
		}
		return tipoCentroCusto;
	}

}
