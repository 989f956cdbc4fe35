/*
 * Maps one row of the processos table, keyed by the embedded ProcessoPK, to a Hibernate entity
 * audited by Envers. Its trâmites, arquivos, anexos, interessados and observers are child
 * collections. The status lives in funcao: tramitarAbertura builds the opening trâmites, and the
 * marcar methods move funcao to RECEBIDO, ENCAMINHADO or ARQUIVADO. Sequence helpers derive the
 * next trâmite, arquivo or anexo number from the loaded lists. Roteiro rules compare the assunto's
 * roteiro locals with the count of controlled trâmites and with the days since the last trâmite.
 * Builders turn the key into text or transfer objects for signature integrations and queries.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.adm.arquivo.domain.DomainEntity;
import br.com.ralronex.adm.rsql.RsqlUseHTML;
import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.exception.RestException;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.core.rsql.annotations.RsqlUseUnaccent;
import br.com.ralronex.core.utils.DateUtils;
import br.com.ralronex.protocolo.dto.AssinaturaIntegracaoResponseDTO;
import br.com.ralronex.protocolo.dto.Funcao;
import br.com.ralronex.protocolo.dto.NotaEnum;
import br.com.ralronex.protocolo.dto.PessoaSexo;
import br.com.ralronex.protocolo.dto.PkProcessoDTO;
import br.com.ralronex.protocolo.dto.Prioridade;
import br.com.ralronex.protocolo.dto.ProcessoDTO;
import br.com.ralronex.protocolo.dto.TramiteProcessosWrapper;
import br.com.ralronex.protocolo.dto.UsuarioPermissaoLocalDTO;
import br.com.ralronex.protocolo.dto.converter.NotaEnumConverter;
import br.com.ralronex.protocolo.enums.StatusAgrupamento;
import br.com.ralronex.protocolo.enums.TipoIntegracaoEnum;
import br.com.ralronex.protocolo.enums.TipoOuvidoriaEnum;
import br.com.ralronex.protocolo.exception.AvaliacaoProcessoNaoPermitida;
import br.com.ralronex.protocolo.mp.domain.DadosProcessoMP;
import br.com.ralronex.protocolo.specs.ProcessoSpecificationHelper;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.common.collect.Lists;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.Random;
import java.util.stream.Collectors;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Embedded;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import lombok.AccessLevel;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Setter;
import lombok.ToString;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.annotations.Filter;
import org.hibernate.annotations.FilterDef;
import org.hibernate.annotations.Formula;
import org.hibernate.annotations.JoinColumnOrFormula;
import org.hibernate.annotations.JoinColumnsOrFormulas;
import org.hibernate.annotations.JoinFormula;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;
import org.hibernate.annotations.ParamDef;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.validator.constraints.Length;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.http.HttpStatus;

import static br.com.ralronex.protocolo.dto.Funcao.ABERTO;
import static br.com.ralronex.protocolo.dto.Funcao.ARQUIVADO;
import static br.com.ralronex.protocolo.dto.Funcao.ENCAMINHADO;
import static br.com.ralronex.protocolo.dto.Funcao.RECEBIDO;
import static br.com.ralronex.protocolo.enums.AssinaturaSituacaoEnum.PENDENTE;
import static br.com.ralronex.protocolo.enums.AssinaturaSituacaoEnum.REJEITADO;
import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;
import static java.lang.String.format;
import static java.time.temporal.ChronoUnit.DAYS;
import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;
import static java.util.Optional.ofNullable;
import static org.apache.commons.lang3.StringUtils.isNotBlank;
import static org.hibernate.envers.RelationTargetAuditMode.NOT_AUDITED;
import static org.springframework.data.jpa.domain.Specification.not;

/**
 * Equality, hash code and toString use only id, so two instances with equal keys are equal
 * whatever their other fields hold. The byEntidade filter keeps rows whose entidade or
 * entidadeLocalDestino equals the idEntidade parameter. Hibernate applies it only on sessions
 * where the filter has been enabled.
 */
@Entity
@Data
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
@ToString(onlyExplicitlyIncluded = true)
@Audited
@Table(name = "processos")
@FilterDef(name = "byEntidade",
         parameters = {
            @ParamDef(name = "idEntidade", type = "integer")
         },
         defaultCondition = "(entidade = :idEntidade OR entidadeLocalDestino = :idEntidade)"
      )
@Filter(name = "byEntidade")
public class Processo implements EloEntity<ProcessoPK>, DomainEntity<ProcessoPK> {

   // Returns the live mapped list; orphanRemoval means entries dropped from it are deleted on
   // flush.
   public List<ProcessoObservadorExterno> getObservadoresExternos() {
      return observadoresExternos;
   }

   public void setObservadoresExternos(List<ProcessoObservadorExterno> observadoresExternos) {
      this.observadoresExternos = observadoresExternos;
   }

   // A row counts as new when it has no key, no numero yet, or when the transient
   // numeroJaExistente flag is TRUE. id starts as an empty ProcessoPK, not null, so the numero
   // check is what catches freshly built instances.
   public boolean isNew() {
      return id == null || id.getNumero() == null || Boolean.TRUE.equals(this.numeroJaExistente);
   }

   // Appends to the list returned by getTramites. When tramites is null, that list is a throwaway
   // copy and the addition is not kept.
   public Tramite addTramite(Tramite tramite) {
      getTramites().add(tramite);
      return tramite;
   }

   // The highest sequence among loaded trâmites, or 0 when there are none; for sequences 1, 2 and
   // 5 it returns 5.
   public Long getUltimaSequenciaTramite() {
      return getTramites().stream().mapToLong(t -> t.getId().getSequencia()).max().orElse(0L);
   }

   // Fluent: it returns this so calls can be chained, and only funcao changes; no trâmite is
   // created here.
   public Processo marcarRecebido() {
      return alterarStatusFuncao(RECEBIDO);
   }

   // A null funcao gives FALSE, as it does in the other funcao checks.
   public Boolean isRecebido() {
      return RECEBIDO.equals(this.funcao);
   }

   public Processo marcarEncaminhado() {
      return alterarStatusFuncao(ENCAMINHADO);
   }

   public Boolean isEncaminhado() {
      return ENCAMINHADO.equals(this.funcao);
   }

   public Boolean isArquivado() {
      return ARQUIVADO.equals(this.funcao);
   }

   public Processo marcarArquivado() {
      return alterarStatusFuncao(ARQUIVADO);
   }

   // The single place where the marcar methods write funcao.
   private Processo alterarStatusFuncao(Funcao funcao) {
      setFuncao(funcao);
      return this;
   }

   // A null dataProcesso yields an empty string instead of failing in the formatter.
   public String getDataProcessoAsString() {
      return ofNullable(getDataProcesso()).map(DateUtils::formatDateBr).orElse("");
   }

   public Long getExercicioLicitacao() {
      return exercicioLicitacao;
   }

   // An empty trâmite list throws one message, and a list with no trâmite of the requested funcao
   // throws the other. Among the matches, the highest sequencia wins: for ENCAMINHADO trâmites at
   // 2 and 4, it returns 4. The funcao argument must not be null.
   public Tramite getUltimoTramiteByFuncao(Funcao funcao) {
      if (getTramites().isEmpty()) {
         throw new IllegalStateException("O processo não possui nenhum trâmite");
      }
      return getTramites()
               .stream()
               .filter(t -> funcao.equals(t.getFuncao()))
               .sorted(Comparator.comparing(Tramite::getSequencia).reversed())
               .findFirst()
               .orElseThrow(() -> new IllegalStateException("Não foi possível encontrar nenhum trâmite de encaminhamento para o processo"));
   }

   // Compares through Long.equals, so a null sequencia matches nothing and returns empty.
   public Optional<Tramite> findBySequencia(Long sequencia) {
      return getTramites().stream().filter(t -> t.getId().getSequencia().equals(sequencia))
            .findFirst();
   }

   // nextInt bound is 88888 - 21311 + 1 = 67578, giving 0..67577; adding 21311 yields 21311..88888
   // inclusive, so the value always has five digits. The same value is stored in senhaInternet and
   // returned.
   public String gerarSenha() {
      Random random = new SecureRandom();
      Integer min = 21311;
      Integer max = 88888;
      Integer novaSenha = random.nextInt((max - min) + 1) + min;
      setSenhaInternet(novaSenha.toString());
      return novaSenha.toString();
   }

   // Looks up the sequence from getUltimaSequenciaTramite. With no trâmites that is 0, so the
   // result is empty unless a trâmite has sequence 0.
   public Optional<Tramite> getUltimoTramite(){
       return this.findBySequencia(getUltimaSequenciaTramite());
   }

   // Both dates take dataProcesso. LocalTime.now() runs twice, so horaOrigem and horaDestino can
   // differ by the time between the calls.
   public Processo atualizarDatasOrigemDestino() {
      setDataOrigem(getDataProcesso());
      setDataDestino(getDataProcesso());
      setHoraOrigem(LocalTime.now());
      setHoraDestino(LocalTime.now());
      return this;
   }

   // Both flags must be exactly TRUE; null on either gives FALSE.
   public Boolean isOuvidoriaAnonima() {
      return Boolean.TRUE.equals(getOuvidoria()) && Boolean.TRUE.equals(getOuvidoriaAnonima());

   }

   // Null-safe on pessoa; getContato is called only after pessoa is known to exist.
   public Boolean possuiContato() {
      return nonNull(getPessoa()) && nonNull(getPessoa().getContato());
   }

   // Builds two trâmites with Tramite builders: an abertura at localOrigem, then an encaminhamento
   // to localDestino with the responsible user's DTO, which may be null. Both are dated with
   // dataProcesso and registered by usuarioRegistro. localAtual is then set to the origin, not the
   // destination.
   public Processo tramitarAbertura() {
      Tramite.novaAbertura(this)
            .comLocal(getLocalOrigem())
            .comUsuario(getUsuarioRegistro())
            .criar(getDataProcesso());

      Tramite.novoEncaminhamento(this)
            .comLocal(getLocalDestino())
            .comUsuario(getUsuarioRegistro())
            .comUsuarioResponsavelTramite(getUsuarioResponsavelLocalDto())
            .criar(this.dataProcesso);

      setLocalAtual(getLocalOrigem());

      return this;
   }

   public Tramite removerTramite(Tramite tramite) {
      getTramites().remove(tramite);

      return tramite;
   }

   // Requires localDestino, with a non-null id, on both processos; compares only the ids.
   public Boolean isMesmoLocal(Processo processoAnexar) {
      return getLocalDestino().getId().equals(processoAnexar.getLocalDestino().getId());
   }

   // Requires assunto on both sides; compares assunto ids only.
   public Boolean isMesmoAssunto(Processo processoAnexar) {
      return getAssunto().getId().equals(processoAnexar.getAssunto().getId());
   }

   // Requires pessoa on both sides; compares pessoa ids only.
   public Boolean isMesmoRequerente(Processo processoAnexar) {
      return getPessoa().getId().equals(processoAnexar.getPessoa().getId());
   }

   // Uses this processo's cadastro as the receiver, so it needs a non-null value; the field
   // defaults to "".
   public Boolean isMesmoCadastro(Processo processoAnexar) {
      return getCadastro().equals(processoAnexar.getCadastro());
   }

   // Both null counts as the same zona; when this zona is null and the other is not, the result is
   // false. The two quadra and data checks below use the same rule.
   public Boolean isMesmaZona(Processo processoAnexar) {
      return isNull(getZona()) && isNull(processoAnexar.getZona())
            || nonNull(getZona()) && getZona().equals(processoAnexar.getZona());
   }

   public Boolean isMesmaQuadra(Processo processoAnexar) {
      return isNull(getQuadra()) && isNull(processoAnexar.getQuadra())
            || nonNull(getQuadra()) && getQuadra().equals(processoAnexar.getQuadra());
   }

   // Compares the data field, following the same null rule as zona.
   public Boolean isMesmoLote(Processo processoAnexar) {
      return isNull(getData()) && isNull(processoAnexar.getData())
            || nonNull(getData()) && getData().equals(processoAnexar.getData());
   }

   // Starts as an empty ProcessoPK so key getters can be reached before a numero is assigned.
   @EmbeddedId
   @EqualsAndHashCode.Include
   @ToString.Include
   private ProcessoPK id = new ProcessoPK();

   private String senhaInternet;

   // Joins on the row's own entidade column through a formula plus the unidade column; NotFound
   // IGNORE turns a missing Unidade row into null instead of an error.
   @ManyToOne
   @NotAudited
   @NotFound(action = NotFoundAction.IGNORE)
   @JoinColumnsOrFormulas(value = {
         @JoinColumnOrFormula(formula = @JoinFormula(value = "entidade", referencedColumnName = "entidade")),
         @JoinColumnOrFormula(column = @JoinColumn(name = "unidade", referencedColumnName = "codigo"))
   })
   private Unidade unidade;

   @ManyToOne
   @JoinColumn(name = "codpessoa")
   @NotFound(action = NotFoundAction.IGNORE)
   private Pessoa pessoa;

   @ManyToOne
   @NotAudited
   @NotFound(action = NotFoundAction.IGNORE)
   @JoinColumn(name = "usuario_responsavel_tramite")
   private Usuario usuarioResponsavelTramite;

   // CascadeType.ALL: the DadosProcessoMP is persisted, merged and removed together with this
   // processo.
   @OneToOne(cascade = CascadeType.ALL)
   @JoinColumn(name = "dadosprocessomp_id")
   private DadosProcessoMP processoMp;

   @NotAudited
   @OneToMany(cascade = CascadeType.ALL, mappedBy="processo", orphanRemoval = true)
   private List<ProcessoInteressado> interessados = new ArrayList<>();

   @ManyToOne
   @JoinColumn(name = "bairro")
   @NotFound(action = NotFoundAction.IGNORE)
   private Bairro bairro;

   // Defaults to the creation day; getDataProcessoAsString, tramitarAbertura and
   // atualizarDatasOrigemDestino all read it.
   private LocalDate dataProcesso = LocalDate.now();

   @ManyToOne
   private Situacao situacao;

   @ManyToOne
   @JoinColumn(name = "codassunto")
   @NotFound(action = NotFoundAction.IGNORE)
   private Assunto assunto;

   // Maps the assunto column as free text; the Assunto relation itself joins through codassunto.
   @RsqlUseUnaccent
   @Length(max = 1000)
   @Column(name = "assunto")
   private String complementoAssunto;

   // Composite reference: entidadeLocalOrigem and localOrigem match Local's entidade and codigo.
   @ManyToOne
   @NotNull
   @JoinColumns({
         @JoinColumn(name = "entidadeLocalOrigem", referencedColumnName = "entidade"),
         @JoinColumn(name = "localOrigem", referencedColumnName = "codigo")
   })
   @NotFound(action = NotFoundAction.IGNORE)
   @NotAudited
   private Local localOrigem;

   private LocalDate dataOrigem;

   private LocalTime horaOrigem;

   @ManyToOne
   @Caption("Escolaridade")
   @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
   private Escolaridade escolaridade;

   @ManyToOne
   @NotNull
   @JoinColumns({
         @JoinColumn(name = "entidadeLocalDestino", referencedColumnName = "entidade"),
         @JoinColumn(name = "localDestino", referencedColumnName = "codigo")
   })
   @NotFound(action = NotFoundAction.IGNORE)
   @NotAudited
   private Local localDestino;

   // Where the processo currently sits; the roteiro deadline checks match this local against the
   // roteiro.
   @ManyToOne
   @JoinColumns({
         @JoinColumn(name = "entidadeLocalAtual", referencedColumnName = "entidade"),
         @JoinColumn(name = "localAtual", referencedColumnName = "codigo")
   })
   @NotFound(action = NotFoundAction.IGNORE)
   @NotAudited
   private Local localAtual;

   private LocalDate dataDestino;

   private LocalTime horaDestino;

   @RsqlUseHTML
   @RsqlUseUnaccent
   @Length(max = 4000)
   private String digitacao;

   // mappedBy id.processo: each Tramite carries its processo inside its key. Cascade leaves out
   // REFRESH, and orphanRemoval deletes trâmites taken out of the list.
   @OneToMany(cascade = {CascadeType.DETACH, CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REMOVE},
              orphanRemoval = true, mappedBy="id.processo", fetch = FetchType.LAZY)
   @NotAudited
   private List<Tramite> tramites = new ArrayList<>();

   @OneToMany(mappedBy = "processo", cascade = CascadeType.ALL)
   @NotAudited
   private List<ProcessoAnexo> processosAnexos = new ArrayList<>();

   // Stored in the status column; every funcao check and the marcar methods use it.
   @Column(name="status")
   private Funcao funcao;

   @Convert(converter = BooleanToStringConverter.class)
   private Boolean exigencia;

   @RsqlUseUnaccent
   private String motivoExigencia;

   // Read by tramitarAbertura as the user of both opening trâmites.
   @Column(name = "USUARIOREG")
   private String usuarioRegistro;

   private String usuarioAlteracao;

   @Column(name = "DATAREG")
   private LocalDateTime dataRegistro = LocalDateTime.now();

   @RsqlUseUnaccent
   @Column(name="OUTROSDADOS")
   @Length(max = 4000)
   private String observacao;

   @Column(name = "SOLICITACAO_JSON")
   private String solicitacaoJson;

   @Length(max = 30)
   private String zona;

   @Length(max = 30)
   private String quadra;

   @Length(max = 30)
   private String data;
   
   // Defaults to "" so isMesmoCadastro can be called on a fresh instance.
   @Length(max = 30)
   private String cadastro = "";

   private Long numeroLicitacao;

   private Long exercicioLicitacao;

   @Column(name = "numeroantigo")
   private String numeroAntigo;

   private String modalidadeLicitacao = "";

   // Boolean flags with BooleanToStringConverter are stored as text, and most of them default to
   // FALSE.
   @Convert(converter = BooleanToStringConverter.class)
   @Column(name = "sigiloso")
   private Boolean sigiloso= FALSE;

   @Convert(converter = BooleanToStringConverter.class)
   private Boolean urgente = FALSE;

   @Convert(converter = BooleanToStringConverter.class)
   private Boolean fechado = FALSE;

   // @OrderBy sorts by ordem descending when the list is loaded; getProximaSequenciaArquivo reads
   // it without checking for null.
   @Valid
   @Caption("Arquivos")
   @OrderBy("ordem desc")
   @OneToMany(cascade = {CascadeType.DETACH, CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REMOVE},
              orphanRemoval = true, mappedBy="id.processo")
   @NotAudited
   private List<ProcessoArquivo> arquivos = new ArrayList<>();

   @NotAudited
   @OrderBy("datahora desc")
   @OneToMany(orphanRemoval = true, mappedBy= "processo")
   private List<ProcessoAndamento> andamentos = new ArrayList<>();

   // Holds the text from getProcessoReferenciadoAsText of another processo, or "" when there is no
   // reference.
   @Column(name = "PROCESSO_REFERENCIA")
   @Length(max = 30)
   private String processoReferencia = "";

   @ManyToOne
   @JoinColumn(name = "grausigilo")
   @NotFound(action = NotFoundAction.IGNORE)
   @NotAudited
   private GrauSigilo grauSigilo;

   @Caption("Externo")
   @Convert(converter = BooleanToStringConverter.class)
   private Boolean externo = FALSE;

   private String uuid;
   
   @Column(name = "idboleto")
   private Long idBoleto;
   
   @Column(name = "idprocessotaxa")
   private Long idProcessoTaxa;

   @Column(name = "cidadeaux")
   @Length(max = 40)
   private String cidadeAux;

   @Length(max = 2)
   private String uf;
   
   @Length(max = 9)
   private String cep;
   
   @Length(max = 100)
   private String endereco;

   @Length(max = 10)
   @Column(name = "numeroendereco")
   private String numeroEndereco;
   
   @Length(max = 50)
   private String complemento;
   
   @Length(max = 100)
   @Column(name = "bairroaux")
   private String bairroAux;

   @Convert(converter = BooleanToStringConverter.class)
   @Column(name = "boletopago")
   private Boolean boletoPago = FALSE;

   @Convert(converter = BooleanToStringConverter.class)
   @Column(name = "processoavaliado")
   private Boolean processoAvaliado = FALSE;

   @Convert(converter = BooleanToStringConverter.class)
   private Boolean paralisado = FALSE;

   @Column(name = "usuarioavaliador")
   @Length(max = 60)
   private String usuarioAvaliador;

   @Column(name = "dataavaliacao")
   private LocalDateTime dataAvaliacao;

   @Convert(converter = BooleanToStringConverter.class)
   private Boolean ouvidoria = FALSE;

   @Column(name = "possuiTaxa")
   @Convert(converter = BooleanToStringConverter.class)
   private Boolean possuiTaxa;

   @Convert(converter = BooleanToStringConverter.class)
   private Boolean ouvidoriaAnonima = FALSE;

   @Convert(converter = BooleanToStringConverter.class)
   private Boolean esicFisico = FALSE;

   private String email;
   
   private String celular;
   
   
   @Column(name = "ultimaatualizacao")
   private LocalDateTime ultimaAtualizacao;

   @Enumerated(EnumType.STRING)
   private PessoaSexo sexo;

   @Column(name = "prioridade")
   @Enumerated(EnumType.STRING)
   private Prioridade prioridade;

   @Column(name = "nota")
   @Convert(converter = NotaEnumConverter.class)
   private NotaEnum nota;

   @RsqlUseUnaccent
   @Length(max = 4000)
   @Column(name = "notaobservacao")
   private String notaObservacao;

   @Column(name = "previsaoconclusao")
   private LocalDate previsaoConclusao;

   // Transient, so never persisted; reloaded instances start at true again.
   @Transient
   private boolean permiteAcessoUsuarioLogado = TRUE;

   // Read-only: computed by the statusagrupamento SQL formula and left without a setter, so it
   // cannot be written through the entity.
   @NotAudited
   @Formula("statusagrupamento")
   @Enumerated(value = EnumType.STRING)
   @Setter(AccessLevel.NONE)
   private StatusAgrupamento statusAgrupamento;
   
   // Embedded without a setter; getZipInfo recreates it when Hibernate leaves it null.
   @Embedded
   @NotAudited
   @Setter(AccessLevel.NONE)
   private ZipProcessoInfo zipInfo= new ZipProcessoInfo();

   @Column(name = "processofisico")
   @Convert(converter = BooleanToStringConverter.class)
   private Boolean processoFisico = FALSE;

   @Column(name = "tipointegracaoassinatura")
   private TipoIntegracaoEnum tipoIntegracaoAssinatura;

   @Column(name = "idintegracaoassinatura")
   private String idIntegracaoAssinatura;

   @Column(name = "filaintegracaoassinatura")
   private String filaIntegracaoAssinatura;

   @ManyToOne(fetch = FetchType.LAZY)
   @JoinColumn(name = "orc_unidade_id")
   @Audited(targetAuditMode = NOT_AUDITED)
   private ORCUnidade unidadeOrcamentaria;

   private LocalDate prazoDesclassificacao;

   @RsqlUseUnaccent
   @Length(max = 500)
   private String fundamentacaoLegal;

   @Column(name = "requerimentotributos")
   private Long requerimentoTributos;

   @Column(name = "tramitaentreentidades")
   @Convert(converter = BooleanToStringConverter.class)
   private Boolean tramitaEntreEntidades = FALSE;

   @NotAudited
   @OneToMany(cascade = CascadeType.ALL, mappedBy="processo", orphanRemoval = true)
   private List<ProcessoObservador> observadores = new ArrayList<>();

   @NotAudited
   @OneToMany(cascade = CascadeType.ALL, mappedBy="processo", orphanRemoval = true)
   private List<ProcessoObservadorExterno> observadoresExternos = new ArrayList<>();

   // Transient switch that makes isNew return true even when a numero is already set.
   @Transient
   @NotAudited
   private Boolean numeroJaExistente = FALSE;
   
   @Enumerated(EnumType.STRING)
   @Column(name = "tipoouvidoria")
   private TipoOuvidoriaEnum tipoOuvidoria;
   
   @Convert(converter = BooleanToStringConverter.class)
   @Column
   private Boolean roteiro = FALSE;

   @Convert(converter = BooleanToStringConverter.class)
   @Column(name = "bloqueioanexoexterno")
   private Boolean bloqueioAnexoExterno = FALSE;
   
   @RsqlUseUnaccent
   @Length(max = 200)
   @Column(name = "denunciado")
   private String denunciado;

   @ManyToOne
   @JoinColumn(name = "tipoorigemprotocolo_id")
   @Caption("Tipo Origem Protocolo")
   @Audited(targetAuditMode = NOT_AUDITED)
   private TipoOrigemProtocolo tipoOrigemProtocolo;
   
   // Highest anexo sequence plus one, e.g. 1, 4 and 2 give 5; no anexos give 1.
   public Long getProximaSequenciaAnexo() {
      return getProcessosAnexos().stream()
            .mapToLong(p -> p.getId().getSequencia())
            .sorted()
            .max()
            .orElse(0L) + 1;
   }

   // Joins entidade id, tipo id, numero and ano, e.g. 1, 3, 120 and 7 give "1-3-120/7". Needs
   // entidade and tipo on the key.
   public String getProcessoReferenciadoAsText() {
      return format("%d-%d-%d/%d", getId().getEntidade().getId(), getId().getTipo().getId(), getId().getNumero(), getId().getAno());
   }

   // Stores the other processo's key text, not a link to its row.
   public Processo referenciar(Processo processoReferenciar) {
      setProcessoReferencia(processoReferenciar.getProcessoReferenciadoAsText());
      return this;
   }

   public Processo removerReferencia() {
      setProcessoReferencia("");
      return this;
   }

   // A null column reads as "", matching the default and removerReferencia.
   public String getProcessoReferencia() {
      return ofNullable(processoReferencia).orElse("");
   }

   // A null list yields a new empty list that is not stored, so items added to it are lost.
   public List<ProcessoAnexo> getProcessosAnexos() {
      if (processosAnexos == null) {
         return new ArrayList<>();
      }
      return processosAnexos;
   }

   // Same fallback as getProcessosAnexos: a null tramites gives a fresh list that is not kept.
   public List<Tramite> getTramites() {
      return ofNullable(tramites).orElse(Lists.newArrayList());
   }
   
   // Highest existing arquivo sequence plus one. An empty list gives 1.
   public Long getProximaSequenciaArquivo() {
      return arquivos.stream()
            .mapToLong(a -> a.getId().getSequencia())
            .max()
            .orElse(0L) + 1;
   }

   // A null externo reads as false, so avaliar treats such a processo as internal.
   public Boolean getExterno() {
      return BooleanUtils.toBoolean(externo);
   }

   // Null possuiTaxa reads as false.
   public Boolean getPossuiTaxa() {
      return TRUE.equals(possuiTaxa);
   }

   // Needs assunto and its roteiro to be non-null. It returns the first roteiro local whose local
   // id equals localAtual's id; a null localAtual or ids give empty.
   public Optional<RoteiroLocal> getRoteiroAtualPorLocal(Local localAtual) {
      return getAssunto()
         .getRoteiro()
         .getRoteiroLocal()
         .stream()
         .filter(roteiroLocal -> roteiroLocal.getLocal() != null
            && roteiroLocal.getLocal().getId() != null
            && localAtual != null
            && roteiroLocal.getLocal().getId().equals(localAtual.getId()))
         .findFirst();
   }

   // Counts trâmites whose funcao is neither ABERTO nor ARQUIVADO and halves the count with
   // integer division. With 3 roteiro locals and 7 such trâmites, 7 / 2 = 3 and 3 >= 3 is true.
   public Boolean podeSerArquivado() {
      Integer quantidadeLocaisRoteiro = getAssunto().getRoteiro().getRoteiroLocal().size();
      Long quantidadeTramitesControladosPorRoteiro = getTramites()
         .stream()
         .filter(tramite -> !ABERTO.equals(tramite.getFuncao()) && !ARQUIVADO.equals(tramite.getFuncao()))
         .count();
      return quantidadeLocaisRoteiro >= (quantidadeTramitesControladosPorRoteiro / 2);
   }

   // Same count as podeSerArquivado but with a strict comparison, so 3 locals and 7 trâmites give
   // 3 > 3, false: the last step of the roteiro allows archiving but not another move.
   public Boolean podeSerTramitado() {
      Integer quantidadeLocaisRoteiro = getAssunto().getRoteiro().getRoteiroLocal().size();
      Long quantidadeTramitesControladosPorRoteiro = getTramites()
         .stream()
         .filter(tramite -> !ABERTO.equals(tramite.getFuncao()) && !ARQUIVADO.equals(tramite.getFuncao()))
         .count();
      return quantidadeLocaisRoteiro > (quantidadeTramitesControladosPorRoteiro / 2);
   }
   
   // Counts the same controlled trâmites; the sort does not change the count. It returns the count
   // halved and rounded up: 5 gives 2.5, which becomes 3.0 and then 3, while 4 gives 2.
   public Integer buscaIndiceProximoRoteiro() {
      long numeroTramites = getTramites().stream()
            .sorted(Comparator.comparingLong(Tramite::getSequencia))
            .filter(tramite -> !ABERTO.equals(tramite.getFuncao()) && !Funcao.ARQUIVADO.equals(tramite.getFuncao()))
            .count();
      
      final var indice = numeroTramites / 2.0D;
      
      // metade do número de trâmites, arredondada para cima
      double indiceFinal = indice == ((int)indice) ? indice :  indice + 0.5D;
      
      return   (int)indiceFinal;
   }
   
   // True as soon as any processo's assunto controls tramitação; every assunto must be non-null.
   public static Boolean possuiProcessoComControleDeTramitacao(List<Processo> processos) {
      return processos.stream().anyMatch(processo -> processo.getAssunto().getControlaTramitacao());
   }
   
   // All three are needed: the flag TRUE, an evaluator name and an evaluation time.
   public Boolean isAvaliado() {
      return TRUE.equals(getProcessoAvaliado()) && nonNull(getUsuarioAvaliador()) && nonNull(getDataAvaliacao());
   }
   
   // Checks come in this order: an already evaluated processo fails before the internal check.
   // Then the flag, the user and the current time are set together, so isAvaliado turns true.
   public Processo avaliar(String usuarioAvaliador) {
      if (isAvaliado()) {
         throw new AvaliacaoProcessoNaoPermitida("Não é possível avaliar um processo já avaliado");
      }

      if (!getExterno()) {
         throw new AvaliacaoProcessoNaoPermitida("Não é possível avaliar um processo interno");
      }
   
      setProcessoAvaliado(TRUE);
      setUsuarioAvaliador(usuarioAvaliador);
      setDataAvaliacao(LocalDateTime.now());
      return this;
   }
   
   // True only with exactly two trâmites and funcao ENCAMINHADO. tramitarAbertura builds one
   // abertura and one encaminhamento.
   public Boolean isAberto() {
      return getTramites().size() == 2  && ENCAMINHADO.equals(getFuncao());
   }

   public LocalDateTime getUltimaAtualizacao() {
        return ultimaAtualizacao;
    }

    // Sorts a copy by sequencia and needs at least two trâmites, or get(1) throws. The copy holds
    // the same objects, so the first two trâmites get the current origin and destination locals.
    public void atualizarTramites() {
        List<Tramite> lstTramites = getTramites().stream()
            .sorted(Comparator.comparing(reg -> reg.getSequencia()))
            .collect(Collectors.toList());

        lstTramites.get(0).setLocal(this.localOrigem);
        lstTramites.get(1).setLocal(this.localDestino);
    }

   // Exact, case-sensitive match on the identifier; each arquivo must have a non-null identifier.
   public Optional<ProcessoArquivo> buscarArquivoPorIdentificador(String identificadorArquivo) {
       return getArquivos().stream()
               .filter(arquivo -> arquivo.getIdentificador().equals(identificadorArquivo))
               .findFirst();
   }

   // Days from the last trâmite's date to dataAtual, e.g. day 3 to day 10 gives 7; an earlier
   // dataAtual gives a negative number. With no last trâmite it throws IllegalArgumentException.
   public Long getQuantidadeDiasParadoTramite(LocalDate dataAtual) {
      return DAYS.between(this.getUltimoTramite().orElseThrow(() -> new IllegalArgumentException("Não existe tramite neste processo.")).getData(), dataAtual);
   }

   // Gives HTTP 400 through RestException when getProcessoVencido is TRUE.
   public void validarQuantidadeDiasParadoLocalTramite() {
      if (TRUE.equals(getProcessoVencido())) {
         throw new RestException(HttpStatus.BAD_REQUEST, "Processo não pode ser encaminhado pois excedeu o limite de dias parado no local.");
      }
   }

   // possuiAssuntoComRoteiro guards the null checks that getRoteiroAtualPorLocal needs. It is
   // overdue only when days parado exceed the local's quantidadeDias: with 5 allowed, 6 is overdue
   // and 5 is not. With no matching roteiro local it returns false.
   public Boolean getProcessoVencido() {
      if(possuiAssuntoComRoteiro()) {
         Optional<RoteiroLocal> roteiroAtualOptional = getRoteiroAtualPorLocal(this.getLocalAtual());
         if(roteiroAtualOptional.isPresent()) {
            Long quantidadeDiasParadoTramite = getQuantidadeDiasParadoTramite(LocalDate.now());
            return quantidadeDiasParadoTramite > roteiroAtualOptional.get().getQuantidadeDias();
         }
      }
      return false;
   }

   // Checks trâmites, assunto, roteiro and roteiro locals in order, so each later call runs only
   // on a non-null value.
   public boolean possuiAssuntoComRoteiro() {
      return !getTramites().isEmpty() &&
         getAssunto() != null &&
         getAssunto().getRoteiro() != null &&
         !getAssunto().getRoteiro().getRoteiroLocal().isEmpty();
   }

   public List<ProcessoInteressado> getInteressados() {
      return this.interessados;
   }

   public void setInteressados(List<ProcessoInteressado> interessados) {
      this.interessados = interessados;
   }

   public String getEmail() {
      return email;
   }

   public void setEmail(String email) {
      this.email = email;
   }

   public String getCelular() {
      return celular;
   }

   public void setCelular(String celular) {
      this.celular = celular;
   }

   public Boolean getParalisado() {
      return paralisado;
   }

   public void setParalisado(Boolean paralisado) {
      this.paralisado = paralisado;
   }

   // Only clears paralisado; it touches nothing else.
   public void ativar(){
      this.setParalisado(false);
   }

   public void setPermiteAcessoUsuarioLogado(boolean permiteAcessoUsuarioLogado) {
      this.permiteAcessoUsuarioLogado = permiteAcessoUsuarioLogado;
   }

   public boolean getPermiteAcessoUsuarioLogado() {
      return permiteAcessoUsuarioLogado;
   }

   public boolean isPermiteAcessoUsuarioLogado() {
      return permiteAcessoUsuarioLogado;
   }

   // Null when no responsible user is set; tramitarAbertura passes that on to the encaminhamento
   // builder.
   public UsuarioPermissaoLocalDTO getUsuarioResponsavelLocalDto() {
      if (usuarioResponsavelTramite != null) {
         return usuarioResponsavelTramite.toUsuarioPermissaoLocalDto();
      }
      return null;
   }

   public void setUsuarioResponsavelTramite(Usuario usuarioResponsavelTramite) {
      this.usuarioResponsavelTramite = usuarioResponsavelTramite;
   }

   public Usuario getUsuarioResponsavelTramite() {
      return usuarioResponsavelTramite;
   }

   // Matches the DTO by tipo id, numero and ano but not entidade; the first match's parecer is
   // returned, and a null parecer gives empty.
   public Optional<String> parecerProcessoByTramiteWrapper(TramiteProcessosWrapper tramite) {
      return tramite.getProcessos()
         .stream()
         .filter(processoDTO ->
            processoDTO.getTipo().getId().equals(getId().getTipo().getId())
            && processoDTO.getNumero().equals(getId().getNumero())
            && processoDTO.getAno().equals(getId().getAno()))
         .findFirst()
         .map(ProcessoDTO::getParecer);
   }
   
   public Boolean getFechado() {
      return fechado;
   }

   public void setFechado(Boolean fechado) {
      this.fechado = fechado;
   }

   // fechado is unboxed here, so it must be non-null.
   public String getParecerByFechado(){
      return fechado
            ? "Fechamento de processo executado"
            : "Fechamento de processo estornado";
   }
   
   public Boolean getProcessoFisico() {
      return processoFisico;
   }

   public void setProcessoFisico(Boolean processoFisico) {
      this.processoFisico = processoFisico;
   }
   
   // Adds to the mapped list directly; persist and merge cascade to the new arquivo.
   public ProcessoArquivo addArquivo(ProcessoArquivo processoArquivo) {
      getArquivos().add(processoArquivo);
      
      return processoArquivo;
   }
   
   // The response id carries the processo numero, not a separate integration id.
   public AssinaturaIntegracaoResponseDTO toAssinaturaIntegracaoResponseDTO() {
      AssinaturaIntegracaoResponseDTO response = new AssinaturaIntegracaoResponseDTO();
      
      response.setId(this.getId().getNumero());
      response.setTipoIntegracao(this.getTipoIntegracaoAssinatura());
      response.setProcesso(this.toPkProcessoDTO());
      response.setProcessoFila(this.getFilaIntegracaoAssinatura());

      return response;
   }
   
   // Builds an instance holding only the given key; every other field keeps its field default.
   public static Processo of(ProcessoPK id) {
      Processo processo = new Processo();
      processo.setId(id);
      
      return processo;
   }
   
   public boolean hasFilaIntegracaoAssinatura() {
      return StringUtils.isNotBlank(filaIntegracaoAssinatura);
   }

   public PkProcessoDTO toPkProcessoDTO() {
      PkProcessoDTO pk = new PkProcessoDTO();

      pk.setAno(getId().getAno());
      pk.setEntidade(getId().getEntidade().getId());
      pk.setTipo(getId().getTipo().getId());
      pk.setNumero(getId().getNumero());
      pk.setUuidProtocolo(getUuid());

      return pk;
   }
   
   public LocalDate getPrazoDesclassificacao() {
      return prazoDesclassificacao;
   }
   
   public String getFundamentacaoLegal() {
      return fundamentacaoLegal;
   }
   
   public Long getRequerimentoTributos() {
      return requerimentoTributos;
   }

   // numero and ano are turned to text with toString, so both must be set, as must tipo.
   public String getIdentificacaoProcesso() {
      return format("Processo %s/%s - Tipo: %s", getId().getNumero().toString(), getId().getAno().toString(),
            getId().getTipo().getDescricao());
   }

   // Null-safe: a missing id or entidade gives null instead of throwing.
   public Long getEntidadeId(){
      return ofNullable(getId())
            .filter(processoPK -> nonNull(processoPK.getEntidade()))
            .map(processoPK -> processoPK.getEntidade().getId())
            .orElse(null);
   }

    public Long getAno() {
       if(nonNull(getId())){
          return getId().getAno();
       }
       return null;
    }

   // A null filter returns null rather than a Specification. TRUE uses the pending-signature spec,
   // and FALSE uses its negation through Specification.not.
   public static Specification<Processo> filterAssinaturaPendente(Boolean filter) {
      if (isNull(filter)) {
         return null;
      }

      Specification<Processo> specification = ProcessoSpecificationHelper.filtrarProcessosAssinaturaPendente();

      return TRUE.equals(filter) ? specification : not(specification);
   }

   // True if any signature of any arquivo is PENDENTE; an empty list returns false before
   // streaming.
   public Boolean getPossuiAssinaturaPendente() {
      return !getArquivos().isEmpty() &&
            getArquivos().stream()
            .flatMap(pa -> pa.getAssinaturas().stream())
            .anyMatch(processoArquivoAssinatura -> PENDENTE.equals(processoArquivoAssinatura.getSituacao()));
   }

   // Same walk as the pending check, looking for REJEITADO signatures.
   public Boolean getPossuiAssinaturaRejeitada(){
      return !getArquivos().isEmpty() &&
            getArquivos().stream()
                  .flatMap(pa -> pa.getAssinaturas().stream())
                  .anyMatch(processoArquivoAssinatura -> REJEITADO.equals(processoArquivoAssinatura.getSituacao()));
   }

   // Optional.map drops null results, so this is true only when id, tipo and tipoProcessoMp are
   // all non-null.
   @JsonIgnore
   public boolean isProcessoMP(){
      return
         ofNullable(getId())
            .map(ProcessoPK::getTipo)
            .map(TipoProcesso::getTipoProcessoMp)
            .isPresent();
   }

   // True when a signature queue is set and no arquivo is marked as an integration arquivo.
   @JsonIgnore
   public boolean isProcessoIntegracaoLegado(){
      return
         isNotBlank(getFilaIntegracaoAssinatura()) &&
            getArquivos()
               .stream()
               .noneMatch(ProcessoArquivo::isArquivoIntegracao);
   }

   // Hibernate loads an embeddable whose columns are all null as null, so the value is recreated
   // here before use.
   public ZipProcessoInfo getZipInfo() {
      if (isNull(zipInfo)) {
         zipInfo = new ZipProcessoInfo();
      }
      return zipInfo;
   }

}
