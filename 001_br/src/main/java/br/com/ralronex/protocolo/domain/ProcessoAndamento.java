/*
 * Maps one row of the protocoloandamento table, an andamento of a Processo, and Envers audits it
 * except for the fields marked otherwise. Stored columns hold who registered it, its dates and
 * flags. Several read-only values (usuarioId, usuarioCpf, situacao) are computed by the database
 * through SQL formulas each time the row loads. The owning Processo is joined by the key entidade,
 * numero, tipo, ano, and the same entidade column also scopes the Local lookup.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.adm.arquivo.domain.DomainEntity;
import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.MetaModelIgnore;
import br.com.ralronex.core.rsql.annotations.RsqlUseUnaccent;
import br.com.ralronex.protocolo.enums.SituacaoProcessoAndamentoEnum;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.Formula;
import org.hibernate.annotations.JoinColumnOrFormula;
import org.hibernate.annotations.JoinColumnsOrFormulas;
import org.hibernate.annotations.JoinFormula;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;
import org.hibernate.annotations.Type;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

@Entity
@Table(name = "protocoloandamento")
@Audited
@ToString(exclude = {"assuntoOld", "assuntoNew", "usuarioResponsavel", "local", "arquivos"})
@EqualsAndHashCode(of = "id")
public class ProcessoAndamento implements EloEntity<Long>, DomainEntity<Long> {

	@Id
	@EloSequence(applyOnMerge = true)
	@Getter
	@Setter
	private Long id;

	@Getter
	@Setter
	private Long numeroAndamento;

	// Defaults to the moment the object is constructed, so a new entry is stamped even if the
	// caller never sets it.
	@NotNull
	@Column(name = "datahora")
	@Getter
	@Setter
	private LocalDateTime dataHora = LocalDateTime.now();

	@NotNull
	@Getter
	@Setter
	private String usuario;

	@NotNull
	@Column(name = "usuarionome")
	@Getter
	@Setter
	private String usuarioNome;

	// Filled by a subquery on read: it yields the login1 of the usuario row matching this entry's
	// usuario column, or null when no such row exists; the setter does not write it back.
	@NotAudited
	@Formula("(SELECT u.login1 "
			+ "     FROM usuario u "
			+ "     WHERE u.login1 = usuario)")
	@Getter
	@Setter
	private String usuarioId;

	// Same lookup as usuarioId but returning the cpf column; it is stored neither in this table
	// nor in audit revisions.
	@NotAudited
	@Formula("(SELECT u.cpf "
			+ "     FROM usuario u "
			+ "     WHERE u.login1 = usuario)")
	@Getter
	@Setter
	private String usuarioCpf;

	@Getter
	@Setter
	@NotBlank
	@RsqlUseUnaccent(function = "TIRAACENTO_CLOB")
	private String descricao;

	@Column(name = "solicitacaorequerente")
	@Getter
	@Setter
	private Boolean solicitacaoRequerente;

	@Column(name = "respostarequerente")
	@Getter
	@Setter
	private String respostaRequerente;

	@Column(name = "datahoraresposta")
	@Getter
	@Setter
	private LocalDateTime dataHoraResposta;

	@Enumerated(EnumType.STRING)
	@Column(name = "moduloorigem")
	@Getter
	@Setter
	private br.com.ralronex.console.dto.Modulo modulo = br.com.ralronex.console.dto.Modulo.OXY_PROCESSOS;

	@Getter
	@Setter
	@ManyToOne
	private TipoAndamento tipoAndamento;

	@Getter
	@Setter
	private LocalDate dataInicio;

	@Getter
	@Setter
	private LocalDate dataTermino;

	@Getter
	@Setter
	private LocalDateTime dataFinalizacao;

	// Stored as text through the converter; the situacao formula below compares this column with
	// 'S' and 'N'.
	@Getter
	@Setter
	@Convert(converter = BooleanToStringConverter.class)
	private Boolean finalizado;

	@Getter
	@Setter
	@NotNull
	@ManyToOne
	@JsonIgnore
	@JoinColumns({
			// All four join columns are updatable=false, so an UPDATE never rewrites them, and
			// reassigning processo after insert does not move the entry to another process.
			@JoinColumn(name = "entidade", referencedColumnName = "entidade", updatable = false),
			@JoinColumn(name = "numero", referencedColumnName = "numero", updatable = false),
			@JoinColumn(name = "tipo", referencedColumnName = "tipo", updatable = false),
			@JoinColumn(name = "ano", referencedColumnName = "ano", updatable = false)
	})
	private Processo processo;

	@Getter
	@Setter
	private Long tramite;

	@Column(name = "observadorext_id")
	@Getter
	@Setter
	@Type(type = "uuid-char")
	private UUID observadorExtId;

	@Getter
	@Setter
	private Long diasSuspensao;

	@Getter
	@Setter
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "assuntoold_id")
	@JsonIgnoreProperties("roteiro")
	private Assunto assuntoOld;

	@Getter
	@Setter
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "assuntonew_id")
	@JsonIgnoreProperties("roteiro")
	private Assunto assuntoNew;

	// Derived by the database on each load: 'S' gives FINALIZADO; 'N' with datatermino already
	// passed (e.g. finalizado='N', datatermino yesterday) gives VENCIDO; anything else, including
	// a null finalizado or a null datatermino, falls to A_VENCER.
	@NotAudited
	@Getter
	@Setter
	@Enumerated(EnumType.STRING)
	@Formula("(CASE "
			+ "WHEN finalizado = 'S' THEN 'FINALIZADO' "
			+ "WHEN finalizado = 'N' AND current_timestamp(6) > datatermino THEN 'VENCIDO' "
			+ "ELSE 'A_VENCER' END)")
	private SituacaoProcessoAndamentoEnum situacao;

	@JoinColumn
	@ManyToOne(fetch = FetchType.LAZY)
	@Getter
	@Setter
	private Usuario usuarioResponsavel;
	
	// Local is keyed by entidade plus codigo. Entidade is read through a formula from the column
	// the processo join writes, so only the local column is set from here, and a missing Local row
	// loads as null instead of failing.
	@Getter
	@Setter
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumnsOrFormulas({
			@JoinColumnOrFormula(formula = @JoinFormula(value = "entidade", referencedColumnName = "entidade")),
			@JoinColumnOrFormula(column = @JoinColumn(name = "local", referencedColumnName = "codigo"))
	})
	@NotFound(action = NotFoundAction.IGNORE)
	@NotAudited
	private Local local;

	@Getter
	@Setter
	private String resposta;

	@Getter
	@Setter
	@Convert(converter = BooleanToStringConverter.class)
	private Boolean definirSigiloso;

	@Getter
	@Setter
	@Column(name = "bloqueioanexoexterno")
	@Convert(converter = BooleanToStringConverter.class)
	private Boolean bloqueioAnexoExterno;

	@Getter
	@Setter
	@Column(name = "requerentesigiloso")
	@Convert(converter = BooleanToStringConverter.class)
	private Boolean requerenteSigiloso;

	// Not persisted; it only carries a Situacao value alongside the entry in memory.
	@Transient
	@Getter
	@Setter
	private Situacao situacaoProcessoNew;
	
	@Getter
	@Setter
	@Convert(converter = BooleanToStringConverter.class)
	private Boolean tad;
	
	@Getter
	@Setter
	private LocalDate dataAcordo;

	@Getter
	@Setter
	private Long prazo;

	// The foreign key idAndamento lives on the ProcessoArquivo table; the list is hidden from JSON
	// and from the metamodel.
	@Getter
	@Setter
	@JsonIgnore
	@MetaModelIgnore
	@OneToMany
	@JoinColumn(name = "idAndamento")
	public List<ProcessoArquivo> arquivos;
	
	// The embedded requerente change columns (codpessoaold, codpessoanew) are stored in this same
	// table.
	@Embedded
	@Getter
	@Setter
	private ProcessoAndamentoAlteracaoRequerente alteracaoRequerente;

}
