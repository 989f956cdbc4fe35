package br.com.ralronex.protocolo.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.protocolo.dto.Prioridade;
import br.com.ralronex.protocolo.dto.mp.TipoProcessoMP;
import br.com.ralronex.protocolo.report.RelatorioProtocolo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.validator.constraints.Length;

/**
 * Equality and hash use only id, so every unsaved instance with a null id equals every other one,
 * and only one of them survives in a Set.
 */
@Entity
@Table(name = "tiposprotocolo")
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
@Audited
@Setter
@EqualsAndHashCode(of = "id")
public class TipoProcesso implements EloEntity<Long>, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Identificação Única
	 */
	@Id
	@EloSequence(sequenceName = "GEN_TIPOSPROTOCOLO")
	@Column(name = "codigo")
	@Caption(value = "Código")
	@Getter
	private Long id;

	/**
	 * Descrição do Tipo Protocolo
	 */
	@NotBlank
	@Length(max = 25)
	@Caption(value = "Tipo")
	@Getter
	private String descricao;

	/**
	 * Dias para Vencimento
	 */
	@Getter
	private Long diasVencimento;

	/**
	 * Caminho para a Capa do Protocolo, caso exista especifico
	 */
	@Setter
	private String caminhoCapa;
	
	@Getter
	@Setter
	private Long capaArquivoId;
	
	@Getter
	@Setter
	private String capaArquivoNome;
	
	/**
	 * Caminho para o requerimento do Protocolo, caso exista especifico
	 */
	@Setter
	private String caminhoRequerimento;
	
	@Getter
	@Setter
	private Long requerimentoArquivoId;
	
	@Getter
	@Setter
	private String requerimentoArquivoNome;
	
	/**
	 * Caminho para a Capa do Agrupamento, caso exista especifica
	 */
	@Setter
	private String caminhoCapaAgrupamentoArquivo;
	
	@Getter
	@Setter
	private Long capaAgrupamentoArquivoId;
	
	@Getter
	@Setter
	private String capaAgrupamentoArquivoNome;

	/**
	 * s-Sim n-Nao
	 */
	@Convert(converter = BooleanToStringConverter.class)
	@Column(name = "bo_compra")
	@Getter
	private Boolean compra;

	/**
	 * s-Sim n-Nao
	 */
	@Getter
	@Convert(converter = BooleanToStringConverter.class)
	@Column(name = "bo_ativo")
	private Boolean ativo = Boolean.TRUE;

	/**
	 * Código do TipoDocumento do DataFlex
	 */
	@Getter
	@Column(name = "tipo_dataflex")
	private Long tipoDataFlex;

	/**
	 * Se aceita a impressão de comprovante de Abertura
	 */
	@Getter
	@Column(name = "imprimecomprovantesn")
	@Convert(converter = BooleanToStringConverter.class)
	private Boolean imprimeComprovante;

	/**
	 * Se aceita a impressão de Capa para o Processo.
	 */
	@Getter
	@Column(name = "imprimecapaprocessosn")
	@Convert(converter = BooleanToStringConverter.class)
	private Boolean imprimeCapaProcesso;

	/**
	 * Se aceita a impressão de Etiquetas
	 */
	@Getter
	@Column(name = "imprimeetiquetasn")
	@Convert(converter = BooleanToStringConverter.class)
	private Boolean imprimeEtiqueta;

	/**
	 * Se acha que o procedimento tem que ser sigiloso por padrão.
	 */
	@Getter
	@Column(name = "padrao_sigiloso")
	@Convert(converter = BooleanToStringConverter.class)
	private Boolean sigiloso = Boolean.TRUE;

	/**
	 * Se o Tipo é Interno.
	 */
	@Getter
	@Column(name = "tipointerno")
	@Convert(converter = BooleanToStringConverter.class)
	private Boolean tipoInterno = Boolean.FALSE;

	/**
	 * Se o Tipo é de uso interno para Comunicacao.
	 */
	@Getter
	@Column(name = "comunicacaointerna")
	@Convert(converter = BooleanToStringConverter.class)
	private Boolean comunicacaoInterna = Boolean.FALSE;

	/**
	 * Se o processo é físico por padrão.
	 */
	@Getter
	@Column(name = "padraofisico")
	@Convert(converter = BooleanToStringConverter.class)
	private Boolean padraoFisico = Boolean.FALSE;

	/**
	 * aponta para a Situacao padrão que o protocolo tem quando é aberto
	 */
	@Getter
	@JoinColumn(name = "situacaopadrao_id")
	@ManyToOne
	private Situacao situacaoPadrao;

	/**
	 * Abertura Inicial / Assunto
	 */
	@Getter
	@JoinColumn(name = "assuntopadrao_id")
	@ManyToOne(fetch = FetchType.LAZY)
	private Assunto assuntoPadrao;

	/**
	 * Impede que o usuário possa mudar o assunto no wizard de criaçao de protocolo.
	 */
	@Getter
	@Convert(converter = BooleanToStringConverter.class)
	private Boolean assuntoFixo = Boolean.FALSE;

	/**
	 * Prioridade Padrão
	 */
	@Getter
	private Prioridade prioridadePadrao;

	/**
	 * JUNÇÃO COM A MP
	 */
	@Getter
	@Enumerated(EnumType.STRING)
	private TipoProcessoMP tipoProcessoMp;

	/**
	 * Se permite consulta externa
	 */
	@Getter
	@Convert(converter = BooleanToStringConverter.class)
	private Boolean consultaExterna = Boolean.FALSE;

	/**
	 * Se o upload sem restrição foi concedido
	 */
	@Getter
	@Convert(converter = BooleanToStringConverter.class)
	private Boolean uploadAnexoSemRestricao = Boolean.FALSE;

	/**
	 * These rows are owned here: saving or deleting this type cascades to them, and removing an
	 * element from the list deletes its row. Change this list in place rather than replacing it
	 * through the setter, because Hibernate rejects a swapped orphan-removal collection.
	 */
	@OneToMany(mappedBy = "tipoProcesso", cascade = CascadeType.ALL, orphanRemoval = true)
	@Getter
	@NotAudited
	private List<TipoProcessoEntidade> tipoProcessoEntidade = new ArrayList<>();

	/**
	 * This mapping writes the assunto_tipoprocesso join table, so adding to or removing from this
	 * set changes those rows.
	 */
	@ManyToMany
	@JoinTable(name = "assunto_tipoprocesso", joinColumns = @JoinColumn(name = "tipoprocesso_id"), inverseJoinColumns = @JoinColumn(name = "assunto_id"))
	@Getter
	private Set<Assunto> assuntos = new HashSet<>();

	/**
	 * This mapping writes the situacao_tipoprocesso join table, so edits to this set change those
	 * rows.
	 */
	@ManyToMany
	@JoinTable(name = "situacao_tipoprocesso", joinColumns = @JoinColumn(name = "tipoprocesso_id"), inverseJoinColumns = @JoinColumn(name = "situacao_id"))
	@Getter
	private Set<Situacao> situacoes = new HashSet<>();

	/**
	 * Observadores do Tipo para todas as entidades
	 */
	@ManyToMany
	@NotAudited
	@JoinTable(name = "observador_tipoprocesso", joinColumns = @JoinColumn(name = "tipoprocesso_id"), inverseJoinColumns = @JoinColumn(name = "usuario_id"))
	@JsonIgnoreProperties("usuarioTipoProcesso")
	@Setter
	@Getter
	private Set<Usuario> observadores = new HashSet<>();

	/**
	 * Método Construtor: TipoProcesso()
	 */
	public TipoProcesso() {}

	/**
	 * Método Construtor: TipoProcesso(Long id)
	 *
	 * @param id ID do TipoProcesso
	 */
	public TipoProcesso(final Long id) {
		// Only the id is set. Initialized fields keep their defaults (ativo and sigiloso TRUE, the
		// other initialized flags FALSE, empty collections), and the rest stay null.
		this.id = id;
	}

	/**
	 * @return caminhoCapa
	 */
	public String getCaminhoCapa() {
		// A null path falls back to the default report of CAPA_PROCESSO. An empty string is not
		// null and is returned as it is.
		return Optional.ofNullable(caminhoCapa)
				.orElse(RelatorioProtocolo.CAPA_PROCESSO.getDefaultRpt());
	}

	/**
	 * @return caminhoRequerimento
	 */
	public String getCaminhoRequerimento() {
		// The same null fallback applies here, using the default report of REQUERIMENTO_PROCESSO.
		return Optional.ofNullable(caminhoRequerimento)
				.orElse(RelatorioProtocolo.REQUERIMENTO_PROCESSO.getDefaultRpt());
	}
	

	/**
	 * @return caminhoCapaAgrupamentoArquivo
	 */
	public String getCaminhoCapaAgrupamentoArquivo() {
		// A null path falls back to the process cover default (CAPA_PROCESSO), so grouping and
		// process covers share one report until a path is set.
		return Optional.ofNullable(caminhoCapaAgrupamentoArquivo)
				.orElse(RelatorioProtocolo.CAPA_PROCESSO.getDefaultRpt());
	}	

	@SuppressWarnings("checkstyle:HiddenField")
	public static TipoProcesso of(Long id) {
		// This matches the id constructor and gives a stub holding only the id, for example to
		// reference an existing row.
		TipoProcesso tipoProcesso = new TipoProcesso();
		tipoProcesso.setId(id);
		return tipoProcesso;
	}

	public Boolean isProcessoCompras() {
		// A null compra counts as false, so this never returns null.
		return Objects.nonNull(this.compra) && this.compra;
	}

	@Override
	public String toString() {
		// Only id and descricao are printed, so calling this never loads the lazy assuntoPadrao or
		// any collection.
		return "TipoProcesso(id=" + getId() + ", descricao=" + getDescricao() + ")";
	}


}
