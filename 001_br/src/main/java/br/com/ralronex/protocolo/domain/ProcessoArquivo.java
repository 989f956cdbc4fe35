/*
 * Persists a process file record with its signature requests and derives the file's signing status
 * from them. Signatures are attached through addArquivoAssinatura, which sets the back-reference
 * before adding to the list mapped by arquivo; cascade and orphan removal then save or delete them
 * with the file. getSituacao, the counting getters and the user checks all read that list. Several
 * methods reach the owning Processo through the embedded key, so the key and its processo must be
 * set before calling them. A status filter Specification is delegated to a helper.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.adm.arquivo.domain.DomainEntity;
import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.exception.EloValidationException;
import br.com.ralronex.protocolo.dto.AnaliseArquivoDTO;
import br.com.ralronex.protocolo.dto.TipoAssinaturaEnum;
import br.com.ralronex.protocolo.dto.converter.AnaliseArquivoEnumConverter;
import br.com.ralronex.protocolo.enums.AnaliseArquivoEnum;
import br.com.ralronex.protocolo.enums.AssinaturaSituacaoEnum;
import br.com.ralronex.protocolo.enums.SituacaoArquivoEnum;
import br.com.ralronex.protocolo.enums.TipoIntegracaoEnum;
import br.com.ralronex.protocolo.specs.ProcessoArquivoSpecificationHelper;

import com.fasterxml.jackson.annotation.JsonIgnore;

import cz.jirutka.rsql.parser.ast.ComparisonOperator;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.hibernate.annotations.Formula;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.validator.constraints.Length;
import org.springframework.data.jpa.domain.Specification;

@Entity
@Audited
@Table(name = "protocolo_arquivos")
@ToString(of = {"id", "nome", "identificador"})
@EqualsAndHashCode(of = "id")
public class ProcessoArquivo implements EloEntity<ProcessoArquivoPK>, DomainEntity<ProcessoArquivoPK> {

    @Getter
    @Setter
    @EmbeddedId
    private ProcessoArquivoPK id;

    @Getter
    @Setter
    private String nome;

    @Getter
    @Setter
    private String descricao;

    @Getter
    @Setter
    private Long idArquivo;

    @Getter
    @Setter
    private String identificador;

    @Getter
    @Setter
    private String urlS3;

    @Getter
    @Setter
    private Long ordem;

    @Getter
    @Setter
    private Long idAndamento;

    @Getter
    @Setter
    private Long sequenciaTramitacao;

    @Getter
    @Setter
    private String usuario;

    @Getter
    @Setter
    private String variaveis;

    // Read-only value filled by Hibernate from a subquery matching the usuario login column, and
    // kept out of the audit history.
    @NotAudited
    @Getter
    @Setter
    @Formula("(SELECT u.nome " +
        "     FROM usuario u " +
        "     WHERE u.login1 = usuario)")
    private String usuarioNome;

    @NotAudited
    @Getter
    @Setter
    @Formula("(SELECT u.cpf " +
        "     FROM usuario u " +
        "     WHERE u.login1 = usuario)")
    private String usuarioCpf;

    // Set at construction time, so a loaded row overwrites it and a new entity carries its
    // creation instant unless changed.
    @Getter
    @Setter
    private LocalDateTime dataCriacao = LocalDateTime.now();

    @Convert(converter = BooleanToStringConverter.class)
    @Getter
    @Setter
    private Boolean agrupamento = Boolean.FALSE;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "tipo_documento")
    @Getter
    @Setter
    private Documento documento;

    @Convert(converter = AnaliseArquivoEnumConverter.class)
    @Getter
    @Setter
    private AnaliseArquivoEnum analise = AnaliseArquivoEnum.NAO_ANALISADO;

    @Getter
    @Setter
    @Column(name = "tipoassinatura")
    private TipoAssinaturaEnum tipoAssinatura;

    @Getter
    @Setter
    @Column(name = "usuarioanalise")
    private String usuarioAnalise;

    @Getter
    @Setter
    @Column(name = "dataanalise")
    private LocalDateTime dataAnalise;

    @Getter
    @Setter
    @Column(name = "motivorecusa")
    private String motivoRecusa;

    @Getter
    @Setter
    @Column(name = "sigiloexterno")
    @Convert(converter = BooleanToStringConverter.class)
    private Boolean sigiloExterno = Boolean.FALSE;

    // Children are kept sorted by signing date when loaded, and removing one from this list
    // deletes its row because of orphan removal.
    @OneToMany(mappedBy = "arquivo", cascade = CascadeType.ALL, orphanRemoval = true)
    @Getter
    @Setter
    @OrderBy("dataAssinatura")
    private List<ProcessoArquivoAssinatura> assinaturas = new ArrayList<>();

    @Getter
    @Setter
    @Column(name = "salvopelosistema")
    @Convert(converter = BooleanToStringConverter.class)
    private Boolean salvoPeloSistema;

    // The stored value is never read back: the explicit getter below recounts from the signature
    // list on each call.
    @Transient
    @Getter
    @Setter
    private Long qtdAssinaturas;

    @Transient
    @Getter
    @Setter
    private Long qtdAssinaturasPendentes;

    @Convert(converter = BooleanToStringConverter.class)
    @Getter
    @Setter
    private Boolean cancelado = Boolean.FALSE;

    @Length(max = 1000)
    @Getter
    @Setter
    private String motivoCancelamento;

    @Getter
    @Setter
    private LocalDateTime dataCancelamento;

    // Not persisted; the explicit getSituacao recomputes it from cancellation, analysis and
    // signatures on each call.
    @Transient
    @Getter
    @Setter(AccessLevel.PRIVATE)
    private SituacaoArquivoEnum situacao;

    @Getter
    @Setter
    private TipoIntegracaoEnum tipoIntegracaoAssinatura;

    @Getter
    @Setter
    private String idIntegracaoAssinatura;

    @Getter
    @Setter
    private String filaIntegracaoAssinatura;

    @Convert(converter = BooleanToStringConverter.class)
    @Getter
    @Setter
    private Boolean obrigaPosicionamentoAssinatura;

    @Convert(converter = BooleanToStringConverter.class)
    @Getter
    @Setter
    private Boolean possuiAssinaturaExterna;

    // Starts with an empty key so callers can fill key parts through getId without a null check.
    public ProcessoArquivo() {
        this.id = new ProcessoArquivoPK();
    }

    // True only when the file has its own non-blank queue name and an integration type; either one
    // alone is not enough.
    public boolean isArquivoIntegracao() {
        return StringUtils.isNotBlank(filaIntegracaoAssinatura) && Objects.nonNull(this.getTipoIntegracaoAssinatura());
    }

    // Falls back to the key's sequence when no explicit order is set, e.g. ordem null and
    // sequencia 3 gives 3; both null gives null.
    public Long getOrdem() {
        return (Long) ObjectUtils.defaultIfNull(this.ordem, Optional.ofNullable(id).map(ProcessoArquivoPK::getSequencia).orElse(null));
    }

    // Checks run in priority order: cancellation, then no signatures, then a refused analysis,
    // then any refused or rejected signature. Example: statuses {ASSINADO, PENDENTE} give
    // ASSINATURAS_EM_ANDAMENTO, {PENDENTE} gives AGUARDANDO_ASSINATURAS, {ASSINADO} gives
    // ASSINATURAS_CONCLUIDAS.
    public SituacaoArquivoEnum getSituacao() {
        if (Boolean.TRUE.equals(this.getCancelado())) {
            return SituacaoArquivoEnum.ARQUIVO_CANCELADO;
        }

        if (this.getAssinaturas().isEmpty()) {
            return SituacaoArquivoEnum.SEM_ASSINATURAS;
        }

        if (AnaliseArquivoEnum.RECUSADO.equals(this.getAnalise())) {
            return SituacaoArquivoEnum.ASSINATURA_REJEITADA;
        }

        Set<AssinaturaSituacaoEnum> situacoes = this.getAssinaturas().stream()
                .map(ProcessoArquivoAssinatura::getSituacao)
                .collect(Collectors.toSet());

        if (situacoes.contains(AssinaturaSituacaoEnum.RECUSADO) || situacoes.contains(AssinaturaSituacaoEnum.REJEITADO)) {
            return SituacaoArquivoEnum.ASSINATURA_REJEITADA;
        }
        else if (situacoes.contains(AssinaturaSituacaoEnum.PENDENTE) || situacoes.contains(AssinaturaSituacaoEnum.ASSINANDO) || situacoes.contains(null)) {
            if (situacoes.contains(AssinaturaSituacaoEnum.ASSINADO)) {
                return SituacaoArquivoEnum.ASSINATURAS_EM_ANDAMENTO;
            }

            return SituacaoArquivoEnum.AGUARDANDO_ASSINATURAS;
        }

        return SituacaoArquivoEnum.ASSINATURAS_CONCLUIDAS;
    }

    public boolean hasArquivo() {
        return this.idArquivo != null;
    }

    // Records who analysed the file and when, and copies the motive even when the analysis is not
    // a refusal.
    public void analisarArquivo(AnaliseArquivoDTO analise, String usuarioAnalise) {
        this.setAnalise(analise.getAnalise());
        this.setUsuarioAnalise(usuarioAnalise);
        this.setDataAnalise(LocalDateTime.now());
        this.setMotivoRecusa(analise.getMotivo());
    }

    // Setting the owning side first is needed because the list is mapped by arquivo; adding only
    // to the list would not link the row.
    public void addArquivoAssinatura(ProcessoArquivoAssinatura processoArquivoAssinatura) {
        processoArquivoAssinatura.setArquivo(this);
        this.assinaturas.add(processoArquivoAssinatura);
    }

    // Returns the highest signer flow step among the signatures, or 1 when none has one. Example:
    // steps 1, 2 and null give 2.
    public Long getFluxoSequenciaAtual() {
        List<ProcessoArquivoAssinatura> processoArquivoAssinaturas = this.getAssinaturas();

        List<Long> fluxos = processoArquivoAssinaturas.stream()
                .filter(Objects::nonNull)
                .map(ProcessoArquivoAssinatura::getFluxoAssinanteSequencia)
                .filter(Objects::nonNull)
                .collect(Collectors.toList());

        if (fluxos.isEmpty()) {
            return 1L;
        }

        return Collections.max(fluxos);
    }

    public Long getQtdAssinaturas() {
        return this.assinaturas.stream()
                .filter(ass -> AssinaturaSituacaoEnum.ASSINADO.equals(ass.getSituacao()))
                .count();
    }

    // Counts only PENDENTE; signatures with status ASSINANDO or null are not included.
    public Long getQtdAssinaturasPendentes() {
        return this.assinaturas.stream()
                .filter(ass -> AssinaturaSituacaoEnum.PENDENTE.equals(ass.getSituacao()))
                .count();
    }

    // True when some pending, still undated signature belongs to the user whose id equals
    // usuarioId; signatures without a user are skipped.
    public Boolean getPossuiAssinaturaPendenteUsuario(final String usuarioId) {
        return this.assinaturas.stream()
                .filter(a -> Objects.isNull(a.getDataAssinatura())
                        && AssinaturaSituacaoEnum.PENDENTE.equals(a.getSituacao()))
                .anyMatch(a -> Objects.nonNull(a.getUsuario()) && a.getUsuario().getId().equals(usuarioId));
    }

    public static Specification<ProcessoArquivo> filterSituacao(ComparisonOperator operator, List<String> situacaoStr) {
        return ProcessoArquivoSpecificationHelper.filterSituacao(operator, situacaoStr);
    }

    // The argument must be non-null because equals is called on it.
    public boolean possuiAssinaturaSituacao(AssinaturaSituacaoEnum situacao) {
        return assinaturas.stream().anyMatch(paa -> situacao.equals(paa.getSituacao()));
    }

    public boolean existeUsuarioNaListagemArquivoAssinatura(Usuario usuario) {
        return getAssinaturas().stream().anyMatch(assinatura -> AssinaturaSituacaoEnum.PENDENTE.equals(assinatura.getSituacao())
                && usuario.equals(assinatura.getUsuario()));
    }

    // True only when the owning process has no signature queue and either the file's usuario
    // equals the user's id or no signatures were requested yet.
    public boolean usuarioDeUploadOuSemSolicitacoesESemIntegracao(Usuario usuario) {
        return !getId().getProcesso().hasFilaIntegracaoAssinatura()
                && (getUsuario().equals(usuario.getId()) || getAssinaturas().isEmpty());
    }

    // True when either the process or the file itself is set up for queue-based signature
    // integration.
    public boolean integraFila() {
        return org.apache.commons.lang3.StringUtils.isNotBlank(this.getId().getProcesso().getFilaIntegracaoAssinatura())
                || this.isArquivoIntegracao();
    }

    // True only for the file with the lowest sequence in its process when every undated signature
    // is the given one. Example: file sequences 2 and 3, this is 2, signature 5 dated and 7
    // undated: idAssinatura 7 gives true, 8 gives false.
    public boolean wasLastSignature(Long idAssinatura) {
        Optional<Long> arquivoSequenciaMinima = this.getId().getProcesso().getArquivos().stream()
                .map(a -> a.getId().getSequencia())
                .min(Long::compareTo);

        if (arquivoSequenciaMinima.isPresent()
                && this.getId().getSequencia().equals(arquivoSequenciaMinima.get())) {
            return this.getAssinaturas().stream()
                    .noneMatch(a -> Objects.isNull(a.getDataAssinatura()) && !a.getId().equals(idAssinatura));
        }
        return false;
    }

    // Throws EloValidationException naming the user when the user has no pending request and is
    // neither the uploader nor on a request-free, non-integrated process.
    public void verificaSeExisteSolicitacaoAssinaturaParaUsuario(Usuario usuario) {
        if (!this.existeUsuarioNaListagemArquivoAssinatura(usuario)
                && !this.usuarioDeUploadOuSemSolicitacoesESemIntegracao(usuario)) {
            throw new EloValidationException(
                    String.format("Não existe solicitação de assinatura para o usuário:%s assinar!", usuario.getNome()));
        }
    }

    // Kept out of JSON output; a null salvoPeloSistema, key or process yields false.
    @JsonIgnore
    public boolean isSalvoPeloSistemaMP() {
        return Boolean.TRUE.equals(this.getSalvoPeloSistema()) && Optional.ofNullable(this.getId())
                .map(ProcessoArquivoPK::getProcesso)
                .map(Processo::isProcessoMP)
                .orElse(Boolean.FALSE);
    }
}
