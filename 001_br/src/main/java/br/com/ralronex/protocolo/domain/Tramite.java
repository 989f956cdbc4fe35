/*
 * Records one step in a Processo's movement: opening, forwarding, receipt or archiving. The step
 * is keyed by the Processo plus a per-process sequence number and is stored in table tramitacao.
 * New steps are built through the nested TramiteBuilder, which a static factory per Funcao
 * returns. The caller sets optional values on the builder and then calls criar with the step date.
 * criar fills in defaults and stamps the current clock. It also mutates the owning Processo: it
 * adds the step to it, copies the step's funcao onto it and refreshes its last-update time.
 * Equality and hashing use only the composite key, so two instances holding the same Processo and
 * sequence are the same step.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.adm.arquivo.domain.DomainEntity;
import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.utils.StringUtils;
import br.com.ralronex.protocolo.dto.Funcao;
import br.com.ralronex.protocolo.dto.UsuarioPermissaoLocalDTO;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

@Entity
@Audited
@Table(name = "tramitacao")
public class Tramite implements EloEntity<TramitePK>, DomainEntity<TramitePK> {

    public static final String PARECER_RECEBIMENTO_AUTOMATICO = "Recebido Automaticamente no Encerramento do Processo";

    /**
     * The composite key holds the Processo and the sequence. It starts empty here and again in the
     * constructor, and the builder replaces it through setId.
     */
    @EmbeddedId
    private TramitePK id = new TramitePK();

    @ManyToOne
    @NotAudited
    private Situacao situacao;

    private Funcao funcao;
    private LocalDate data;
    private LocalTime hora;
    private String parecer;

    /**
     * Joins on the entidadeLocal and local columns. With NotFoundAction.IGNORE, a key that matches
     * no Local row loads as null instead of failing.
     */
    @NotAudited
    @ManyToOne(fetch = FetchType.LAZY)
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumns({
            @JoinColumn(name = "entidadeLocal", referencedColumnName = "entidade"),
            @JoinColumn(name = "local", referencedColumnName = "codigo")
    })
    private Local local;

    /**
     * Joins on the login1 column of the user table. The builder fills this with a Usuario that
     * carries only its id, which is enough to write the foreign key.
     */
    @ManyToOne
    @NotAudited
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumn(name = "usuario_responsavel_tramite", referencedColumnName = "login1")
    private Usuario usuarioResponsavelTramite;

    @Column(name = "USUARIOREG")
    private String usuarioRegistro;

    @Column(name = "usuarioalteracao")
    private String usuarioAlteracao;

    @Column(name = "DATAREG")
    private LocalDate dataRegistro;

    /**
     * Read-only association: its join column usuarioReg is neither inserted nor updated through
     * this mapping, so setting this field does not change the stored login.
     */
    @ManyToOne
    @JoinColumns(
            @JoinColumn(name = "usuarioReg", referencedColumnName = "login1", insertable = false, updatable = false)
    )
    @NotFound(action = NotFoundAction.IGNORE)
    @NotAudited
    private Usuario usuario;

    /**
     * Plain string copy of the box code, kept alongside the caixa association. criar truncates it
     * to TAMANHO_MAXIMO_CAIXA characters.
     */
    @Column(name = "CAIXA")
    private String caixaLegado;

    /**
     * Joins on the box code and year columns. A missing Caixa row loads as null because of
     * NotFoundAction.IGNORE.
     */
    @ManyToOne
    @JoinColumns({
            @JoinColumn(name = "CODCAIXA", referencedColumnName = "CODIGO"),
            @JoinColumn(name = "ANOCAIXA", referencedColumnName = "ANO")
    })
    @NotFound(action = NotFoundAction.IGNORE)
    @NotAudited
    private Caixa caixa;

    private Long lote;

    @Column(name = "nrofolhas")
    private Integer quantidadeFolhas;

    /**
     * Stored as a string column through BooleanToStringConverter and exposed to Java as a Boolean.
     */
    @Convert(converter = BooleanToStringConverter.class)
    private Boolean notaPrivada;

    @Column(name = "parecerresposta")
    private String parecerResposta;

    @Column(name = "dataparecerresposta")
    private LocalDateTime dataParecerResposta;

    @Column(name = "lotesequencia")
    private Long loteSequencia;

    /**
     * Inverse side of the relation, owned by HistoricoTramiteEmail.domainEntity. Adding to this
     * list alone does not persist anything. It starts empty, not null.
     */
    @NotAudited
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "domainEntity")
    private List<HistoricoTramiteEmail> historicos = new ArrayList<>();


    public Tramite() {
        this.id = new TramitePK();
    }

    /**
     * Each factory fixes the Funcao of the step and returns a builder. The sequence number is
     * taken from the Processo at that moment.
     */
    public static TramiteBuilder novaAbertura(Processo processo) {
        return novoTramite(processo, Funcao.ABERTO);
    }

    public static TramiteBuilder novoEncaminhamento(Processo processo) {
        return novoTramite(processo, Funcao.ENCAMINHADO);
    }

    public static TramiteBuilder novoRecebimento(Processo processo) {
        return novoTramite(processo, Funcao.RECEBIDO);
    }

    public static TramiteBuilder novoArquivamento(Processo processo) {
        return novoTramite(processo, Funcao.ARQUIVADO);
    }

    private static TramiteBuilder novoTramite(Processo processo, Funcao funcao) {
        return new TramiteBuilder(processo, funcao);
    }

    /**
     * Returns a new list sorted by loteSequencia in ascending order, with null values last, and
     * leaves the input list unchanged. The stream sort is stable, so ties keep their input order.
     * For example, sequences [3, null, 1] come out as [1, 3, null].
     */
    public static List<Tramite> ordenarTramitesPorSequenciaNoLote(List<Tramite> tramites) {
        return tramites.stream()
                .sorted(Comparator.comparing(Tramite::getLoteSequencia, Comparator.nullsLast(Comparator.naturalOrder())))
                .collect(Collectors.toList());
    }

    public Situacao getSituacao() {
        return situacao;
    }

    public void setSituacao(Situacao situacao) {
        this.situacao = situacao;
    }

    public Funcao getFuncao() {
        return funcao;
    }

    public void setFuncao(Funcao funcao) {
        this.funcao = funcao;
    }

    public LocalDate getData() {
        return data;
    }

    public void setData(LocalDate data) {
        this.data = data;
    }

    public LocalTime getHora() {
        return hora;
    }

    public void setHora(LocalTime hora) {
        this.hora = hora;
    }

    public String getParecer() {
        return parecer;
    }

    public void setParecer(String parecer) {
        this.parecer = parecer;
    }

    public Local getLocal() {
        return local;
    }

    public void setLocal(Local local) {
        this.local = local;
    }

    public String getUsuarioRegistro() {
        return usuarioRegistro;
    }

    public void setUsuarioRegistro(String usuarioRegistro) {
        this.usuarioRegistro = usuarioRegistro;
    }

    public void setUsuarioAlteracao(String usuarioAlteracao) {
        this.usuarioAlteracao = usuarioAlteracao;
    }

    public LocalDate getDataRegistro() {
        return dataRegistro;
    }

    public void setDataRegistro(LocalDate dataRegistro) {
        this.dataRegistro = dataRegistro;
    }

    public Caixa getCaixa() {
        return caixa;
    }

    public Long getLoteSequencia() {
        return loteSequencia;
    }

    public void setLoteSequencia(Long loteSequencia) {
        this.loteSequencia = loteSequencia;
    }

    public void setCaixa(Caixa caixa) {
        this.caixa = caixa;
    }

    public String getParecerResposta() {
        return parecerResposta;
    }

    public void setParecerResposta(String parecerResposta) {
        this.parecerResposta = parecerResposta;
    }

    public LocalDateTime getDataParecerResposta() {
        return dataParecerResposta;
    }

    public void setDataParecerResposta(LocalDateTime dataParecerResposta) {
        this.dataParecerResposta = dataParecerResposta;
    }

    @Override
    public TramitePK getId() {
        return id;
    }

    @Override
    public void setId(TramitePK id) {
        this.id = id;
    }

    public String getCaixaLegado() {
        return caixaLegado;
    }

    public void setCaixaLegado(String caixaLegado) {
        this.caixaLegado = caixaLegado;
    }

    public Usuario getUsuario() {
        return usuario;
    }

    public void setUsuario(Usuario usuario) {
        this.usuario = usuario;
    }

    public Long getLote() {
        return lote;
    }

    public void setLote(Long lote) {
        this.lote = lote;
    }

    /**
     * Reads through the composite key, so it needs id to be non-null.
     */
    public Long getSequencia() {
        return this.id.getSequencia();
    }

    public Integer getQuantidadeFolhas() {
        return quantidadeFolhas;
    }

    public void setQuantidadeFolhas(Integer quantidadeFolhas) {
        this.quantidadeFolhas = quantidadeFolhas;
    }

    public Boolean getNotaPrivada() {
        return notaPrivada;
    }

    public void setNotaPrivada(Boolean notaPrivada) {
        this.notaPrivada = notaPrivada;
    }

    public Usuario getUsuarioResponsavelTramite() {
        return usuarioResponsavelTramite;
    }

    public void setUsuarioResponsavelTramite(Usuario usuarioResponsavelTramite) {
        this.usuarioResponsavelTramite = usuarioResponsavelTramite;
    }

    public List<HistoricoTramiteEmail> getHistoricos() {
        return historicos;
    }

    /**
     * Collects optional values for a new step. Processo, Funcao and sequence are final and set in
     * the constructor. Every other value may stay null until criar applies its defaults.
     */
    public static class TramiteBuilder {

        /**
         * Maximum length kept in caixaLegado. Longer box codes are cut at this length.
         */
        private static final Integer TAMANHO_MAXIMO_CAIXA = 24;

        private final Processo processo;
        private final Funcao funcao;
        private final Long sequencia;

        private Local local;
        private Situacao situacao;
        private String usuario;
        private String parecer;
        private String parecerResposta;
        private LocalDateTime dataParecerResposta;
        private Caixa caixa;
        private Long lote;
        private Long loteSequencia;
        private Boolean notaPrivada;
        private String usuarioResponsavelTramite;

        public TramiteBuilder(Processo processo, Funcao funcao) {
            this.processo = Objects.requireNonNull(processo, "Processo não pode ser nulo");
            this.funcao = Objects.requireNonNull(funcao, "Função não pode ser nula");
            // The sequence is fixed here, when the builder is constructed, not in criar. If the
            // process's last sequence is 4, this step gets 5.
            this.sequencia = processo.getUltimaSequenciaTramite() + 1L;
        }

        public TramiteBuilder comLocal(Local local) {
            this.local = local;
            return this;
        }

        /**
         * A null DTO leaves any earlier value unchanged instead of clearing it.
         */
        public TramiteBuilder comUsuarioResponsavelTramite(UsuarioPermissaoLocalDTO usuarioResponsavel) {
            if (Objects.nonNull(usuarioResponsavel)) {
                this.usuarioResponsavelTramite = usuarioResponsavel.getLoginUsuario();
            }
            return this;
        }


        public TramiteBuilder comSituacao(Situacao situacao) {
            this.situacao = situacao;
            return this;
        }

        public TramiteBuilder comUsuario(String usuario) {
            this.usuario = usuario;
            return this;
        }

        public TramiteBuilder comParecer(String parecer) {
            this.parecer = parecer;
            return this;
        }

        public TramiteBuilder comParecerResposta(String parecerResposta) {
            this.parecerResposta = parecerResposta;
            return this;
        }

        public TramiteBuilder comDataParecerResposta(LocalDateTime dataParecerResposta) {
            this.dataParecerResposta = dataParecerResposta;
            return this;
        }


        public TramiteBuilder comLote(Long lote) {
            this.lote = lote;
            return this;
        }

        public TramiteBuilder comLoteSequencia(Long loteSequencia) {
            this.loteSequencia = loteSequencia;
            return this;
        }

        public TramiteBuilder comCaixa(Caixa caixa) {
            this.caixa = caixa;
            return this;
        }

        public TramiteBuilder comNotaPrivada(Boolean notaPrivada) {
            this.notaPrivada = notaPrivada;
            return this;
        }

        /**
         * Builds the entity from the collected values. dataCriacao becomes the step date, while
         * the time of day and dataRegistro come from the system clock at this call.
         */
        public Tramite criar(LocalDate dataCriacao) {
            var tramite = new Tramite();
            tramite.setId(TramitePK.of(processo, sequencia));
            // parecer and parecerResposta default to empty strings. dataParecerResposta defaults
            // to the current date and time.
            tramite.setParecer(Optional.ofNullable(parecer).orElse(""));
            tramite.setParecerResposta(Optional.ofNullable(parecerResposta).orElse(""));
            tramite.setDataParecerResposta(Optional.ofNullable(dataParecerResposta).orElse(LocalDateTime.now()));
            // The same login fills both usuarioRegistro and usuarioAlteracao.
            tramite.setUsuarioRegistro(usuario);
            tramite.setUsuarioAlteracao(usuario);
            tramite.setFuncao(funcao);
            tramite.setLocal(local);
            // If no Situacao was given, the step inherits the Processo's current Situacao.
            tramite.setSituacao(Optional.ofNullable(situacao).orElse(processo.getSituacao()));
            tramite.setData(dataCriacao);
            tramite.setHora(LocalTime.now());
            tramite.setDataRegistro(LocalDate.now());
            tramite.setNotaPrivada(notaPrivada);

            if (Objects.nonNull(usuarioResponsavelTramite)) {
                // Builds a Usuario reference holding only the login as id, so that the foreign key
                // can be set without loading the user.
                Usuario responsavel = new Usuario();
                responsavel.setId(usuarioResponsavelTramite);
                tramite.setUsuarioResponsavelTramite(responsavel);
            }

            // On a freshly built Tramite the lote is already null, so skipping a null lote has the
            // same effect as setting it. loteSequencia is copied even when null.
            if (Objects.nonNull(lote)) {
                tramite.setLote(lote);
            }
            tramite.setLoteSequencia(loteSequencia);

            // When a Caixa is given, its code is stored both as the association and as the legacy
            // string. A code of 12345 becomes "12345", since it is under the 24-character limit.
            if (Objects.nonNull(caixa)) {
                tramite.setCaixa(caixa);
                //Limita o código ao tamanho da coluna legada CAIXA
                tramite.setCaixaLegado(StringUtils.safeSubstring(caixa.getId().getCodigo().toString(), BigDecimal.ZERO.intValue(), TAMANHO_MAXIMO_CAIXA));
            }

            // These calls have side effects on Processo: the new step is added to it, its funcao
            // follows the new step and its last update time becomes now.
            processo.addTramite(tramite);
            processo.setFuncao(tramite.getFuncao());
            processo.setUltimaAtualizacao(LocalDateTime.now());
            return tramite;
        }

    }

    /**
     * Identity is the composite key only. The canEqual check makes the comparison symmetric with
     * any subclass that overrides canEqual.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Tramite)) return false;
        Tramite other = (Tramite) o;
        if (!other.canEqual((Object) this)) return false;
        Object this$id = this.getId();
        Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof Tramite;
    }

    @Override
    public int hashCode() {
        // With the usual non-null key the result is 59 + id.hashCode(). A null key contributes 43,
        // giving 102.
        final int PRIME = 59;
        int result = 1;
        Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints only id and scalar fields, so it does not touch the lazy associations.
        return "Tramite(id=" + this.getId() + ", situacao=" + this.getSituacao() + ", funcao=" + this.getFuncao() + ", data=" + this.getData() + ", parecer=" + this.getParecer() + ")";
    }
}
