/*
 * Defines the JPA entity for a subject row, audited by Envers and kept in Hibernate's second-level
 * cache. Most of its boolean flags pass through BooleanToStringConverter. The child lists of
 * documents, entities and files cascade every operation and use orphan removal, so adding or
 * removing elements on a managed instance changes those child rows. The links to process types and
 * to a parent subject are read from the other side or loaded lazily. Callers build reference
 * instances by id through the Long constructor or of, and look up attached files by their file id.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.core.metamodel.annotation.MetaModelIgnore;
import br.com.ralronex.core.metamodel.annotation.ToModel;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.validator.constraints.Length;

@Entity
@Table(name = "assunto")
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
@DynamicInsert
@DynamicUpdate
@Audited
@Getter
@Setter
@ToString(of = {"id", "descricao"})
@EqualsAndHashCode(of = {"id"})
@RequiredArgsConstructor
public class Assunto implements EloEntity<Long>, Serializable {

	@Id
	@EloSequence(sequenceName = "GEN_CODIGOASSUNTO")
	@Column(name = "codigo")
	@Caption("Assunto")
	private Long id;

	@Caption("Descrição")
	@Length(max = 250)
	@NotBlank
	private String descricao;

	@Convert(converter = BooleanToStringConverter.class)
	private Boolean assuntoInterno = Boolean.FALSE;

	@Convert(converter = BooleanToStringConverter.class)
	private Boolean possuiTaxas = Boolean.FALSE;

	@Convert(converter = BooleanToStringConverter.class)
	private Boolean ativo = Boolean.TRUE;

	@Column(name = "padrao_sigiloso")
	@Convert(converter = BooleanToStringConverter.class)
	private Boolean sigiloso = Boolean.TRUE;

	@Column(name = "participantes_extras_externo")
	@Convert(converter = BooleanToStringConverter.class)
	private Boolean possuiParticipantesExtrasExterno = Boolean.FALSE;

	@Caption("Informações Complementares")
	@Length(max = 200)
	private String mensagem;

	@Caption("Complemento")
	@Length(max = 1000)
	private String complemento;

	// mappedBy points into the embedded key of AssuntoDocumento, so the owning link lives in that
	// key; an element removed from this list is deleted on flush.
	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true, mappedBy = "id.assunto")
	@NotAudited
	private List<AssuntoDocumento> assuntoDocumento = new ArrayList<>();

	@OneToMany(mappedBy = "assunto", cascade = CascadeType.ALL, orphanRemoval = true)
	@NotAudited
	private List<AssuntoEntidade> assuntoEntidade = new ArrayList<>();

	// With NotFound IGNORE, a roteiro key that matches no row loads as null instead of failing.
	@ManyToOne(fetch = FetchType.LAZY)
	@NotFound(action = NotFoundAction.IGNORE)
	@NotAudited
	private Roteiro roteiro;

	private Integer prazoArquivamento;

	private String destinacaoFinal;

	@Convert(converter = BooleanToStringConverter.class)
	private Boolean obrigaDadosImovel;

	@Convert(converter = BooleanToStringConverter.class)
	private Boolean controlaTramitacao;

	@Caption("Ouvidoria")
	@Convert(converter = BooleanToStringConverter.class)
	private Boolean ouvidoria = Boolean.FALSE;

	@Length(max = 2000)
	@Column(name = "termoaceite")
	private String termoAceite;

	@Caption("Nota Explicativa")
	@Length(max = 30000)
	@Column(name = "notaexplicativa")
	private String notaExplicativa;

	// This flag, obrigaArquivosAssuntoExterno and bloqueiaAberturaExternaAnonima carry no
	// @Convert, so they use the provider's default Boolean mapping instead of the converter.
	@Caption("Obriga Arquivos Assunto Interno")
	@Column(name = "obriga_arq_assinterno")
	private Boolean obrigaArquivosAssuntoInterno = Boolean.FALSE;

	@Caption("Obriga Arquivos Assunto Externo")
	@Column(name = "obriga_arq_assexterno")
	private Boolean obrigaArquivosAssuntoExterno = Boolean.FALSE;

	@Length(max = 4000)
	@Caption("Termo de responsabilidade")
	@Column(name = "termoresponsabilidade")
	private String termoResponsabilidade;

	@Caption("Bloqueia Abertura Externa Anônima")
	@Column(name = "bloqueiaaberturaexternaanonima")
	private Boolean bloqueiaAberturaExternaAnonima = Boolean.FALSE;

	@Caption("Obriga Endereço Complementar")
	@Column(name = "obrigaenderecocomplementar")
	@Convert(converter = BooleanToStringConverter.class)
	private Boolean obrigaEnderecoComplementar = Boolean.FALSE;

	@Caption("Denunciado")
	@Column(name = "denunciado")
	@Convert(converter = BooleanToStringConverter.class)
	private Boolean denunciado = Boolean.FALSE;

	@Convert(converter = BooleanToStringConverter.class)
	private Boolean carregaRequerimentoExterno;

	@Convert(converter = BooleanToStringConverter.class)
	private Boolean exibeDadosImovel;

	@Length(max = 4000)
	private String requerimento;

	@Length(max = 4000)
	private String observacao;

	// This is the inverse side of TipoProcesso.assuntos, so changes made only to this set are not
	// written to the join table. The set is also kept out of JSON and the metamodel.
	@JsonIgnore
	@MetaModelIgnore
	@ManyToMany(mappedBy = "assuntos")
	private Set<TipoProcesso> tipos = new HashSet<>();

	@OneToMany(mappedBy = "assunto", cascade = CascadeType.ALL, orphanRemoval = true)
	private List<AssuntoArquivo> arquivos = new ArrayList<>();

	// Lazy self-reference to a parent subject; a dangling assunto_pai value loads as null instead
	// of raising an error.
	@ManyToOne(fetch = FetchType.LAZY)
	@NotAudited
	@ToModel(exclude = "assuntoPai")
	@JoinColumn(name = "assunto_pai")
	@NotFound(action = NotFoundAction.IGNORE)
	private Assunto assuntoPai;

	@Caption("Obriga Complemento do Assunto")
	@Column(name = "obrigaComplementoAssunto")
	@Convert(converter = BooleanToStringConverter.class)
	private Boolean obrigaComplementoAssunto = Boolean.FALSE;

	@Caption("e-SIC")
	@Column(name = "esic")
	@Convert(converter = BooleanToStringConverter.class)
	private Boolean esic = Boolean.FALSE;

	// Sets only the id, and every other field keeps its declared default, for example ativo TRUE
	// and assuntoInterno FALSE. This fits building a reference to an existing row.
	public Assunto(Long id) {
		this.id = id;
	}

	// Scans arquivos in list order and returns the first entry whose arquivoId equals idArquivo.
	// For example, with arquivoIds [7, 9, 7] and input 7, it returns the first entry. A null
	// idArquivo yields empty, but an entry with a null arquivoId makes the equals call throw.
	public Optional<AssuntoArquivo> buscarArquivoPorArquivoId(Long idArquivo) {
		return arquivos.stream()
				.filter(assuntoArquivo -> assuntoArquivo.getArquivoId().equals(idArquivo))
				.findFirst();
	}
	
	// Null is treated as false
	public Boolean getControlaTramitacao() {
		// Replaces the Lombok getter: null and FALSE both give false, and TRUE gives true. The
		// field itself stays null until it is set.
		return Boolean.TRUE.equals(controlaTramitacao);
	}

	// Gives the same result as the Long constructor, but builds the instance through the
	// no-argument constructor and setId.
	public static Assunto of(Long id) {
		Assunto assunto = new Assunto();
		assunto.setId(id);
		return assunto;
	}
}
