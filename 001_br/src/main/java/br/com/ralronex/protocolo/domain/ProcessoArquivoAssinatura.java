/*
 * Persists one signature request for a process file, with Envers auditing: who must sign, who
 * asked, the current state and the creation, signing, in-progress and refusal timestamps. The file
 * is reached through the lazy arquivo association, joined on its five-column key. Most convenience
 * getters below read process and file data through that association, so they need arquivo to be
 * set. An email history is owned by the request and kept in step with it by cascading.
 */
package br.com.ralronex.protocolo.domain;

import static br.com.ralronex.protocolo.enums.AssinaturaSituacaoEnum.PENDENTE;
import static java.time.LocalDateTime.now;
import static java.util.Objects.isNull;
import static java.util.Objects.requireNonNullElse;
import static javax.persistence.CascadeType.ALL;

import br.com.ralronex.adm.arquivo.domain.DomainEntity;
import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.MetaModelIgnore;
import br.com.ralronex.protocolo.enums.AssinaturaSituacaoEnum;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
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
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.Formula;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Equality, hash and toString use only id, so two unsaved instances with null ids compare equal.
 */
@Getter
@Setter
@ToString(of = "id")
@EqualsAndHashCode(of = "id")
@Audited
@Entity
@Table(name = "arquivos_assinatura")
public class ProcessoArquivoAssinatura implements EloEntity<Long>, DomainEntity<Long> {

  @Id @EloSequence(sequenceName = "ID_ARQUIVO_ASSINATURA", applyOnMerge = true) private Long id;

  /**
   * Required signer; the relation is audited, but the Usuario rows themselves are not versioned by
   * Envers.
   */
  @NotNull
  @JoinColumn(name = "usuario")
  @ManyToOne(fetch = FetchType.LAZY)
  @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
  private Usuario usuario;

  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "usuariosolicitante")
  @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
  private Usuario usuarioSolicitante;

  /**
   * Joined on entidade, tipo, numero, sequencia and ano, which together form ProcessoArquivo's
   * key. The columns are not updatable, so an update cannot move an existing request to another
   * file.
   */
  @NotNull
  @JsonIgnore
  @MetaModelIgnore
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumns(
      value = {
        @JoinColumn(name = "entidade", referencedColumnName = "entidade", updatable = false),
        @JoinColumn(name = "tipo", referencedColumnName = "tipo", updatable = false),
        @JoinColumn(name = "numero", referencedColumnName = "numero", updatable = false),
        @JoinColumn(name = "sequencia", referencedColumnName = "sequencia", updatable = false),
        @JoinColumn(name = "ano", referencedColumnName = "ano", updatable = false)
      })
  public ProcessoArquivo arquivo;

  /**
   * New instances start as PENDENTE; getSituacao also falls back to PENDENTE when a loaded row has
   * a null value.
   */
  @Enumerated(EnumType.STRING) private AssinaturaSituacaoEnum situacao = PENDENTE;

  /**
   * Set when the object is built and never rewritten by updates.
   */
  @NotNull @Column(updatable = false) private LocalDateTime dataCriacao = now();

  /**
   * Computed by the database on load from datacriacao, keeping only the calendar day; it is
   * read-only and not audited.
   */
  @NotAudited
  @Formula("CAST(CAST(CAST(datacriacao AS DATE) AS varchar(10)) AS DATE)")
  private LocalDate dataCriacaoDate;

  @Column(name = "dataassinatura")
  private LocalDateTime dataAssinatura;

  @NotAudited
  @Formula("CAST(CAST(CAST(dataassinatura AS DATE) AS varchar(10)) AS DATE)")
  private LocalDate dataAssinaturaDate;

  @Column(name = "datarecusa")
  private LocalDateTime dataRecusa;

  @Column(name = "dataassinando")
  private LocalDateTime dataAssinando;

  @Column(name = "motivorecusa")
  private String motivoRecusa;

  private String erro;

  /**
   * Defaults to an empty string rather than null.
   */
  @Column(name = "tipoassinante")
  private String tipoAssinante = "";

  /**
   * Read-only view of the entidade column, which is already written through the arquivo join;
   * marking it non-insertable and non-updatable avoids mapping the column twice for writes.
   */
  @NotAudited
  @Column(name = "entidade", insertable = false, updatable = false)
  private Long entidade;

  private Long fluxoAssinanteSequencia;

  @Column(name = "idprocessamento")
  private String idProcessamento;

  /**
   * Owned collection: every operation cascades, and removing an element from the list deletes its
   * row.
   */
  @OneToMany(mappedBy = "domainEntity", cascade = ALL, orphanRemoval = true)
  private List<HistoricoProcessoArquivoAssinaturaEmail> historicoEmailList = new ArrayList<>();

  /**
   * Each process getter walks arquivo, then its key, then the Processo, then the Processo's key; a
   * null arquivo throws NullPointerException.
   */
  public Long getNumeroProcesso() {
    return this.arquivo.getId().getProcesso().getId().getNumero();
  }

  public Long getAnoProcesso() {
    return this.arquivo.getId().getProcesso().getId().getAno();
  }

  public Long getTipoProcesso() {
    return this.arquivo.getId().getProcesso().getId().getTipo().getId();
  }

  public String getTipoProcessoDescricao() {
    return this.arquivo.getId().getProcesso().getId().getTipo().getDescricao();
  }

  public String getIdentificador() {
    return this.arquivo.getIdentificador();
  }

  public String getNome() {
    return this.arquivo.getNome();
  }

  public String getIdProcesso() {
    return this.arquivo.getId().getProcesso().getId().getKey();
  }

  public AssinaturaSituacaoEnum getSituacao() {
    return requireNonNullElse(situacao, PENDENTE);
  }

  public String getUrlS3() {
    return this.arquivo.getUrlS3();
  }

  public Boolean getObrigaPosicionamentoAssinatura() {
    return this.arquivo.getObrigaPosicionamentoAssinatura();
  }

  /**
   * Only the signed and refused dates count, so a request with just dataAssinando set still
   * returns true.
   */
  public boolean aindaNaoFoiAssinadaOuRecusada() {
    return isNull(this.getDataAssinatura()) && isNull(this.getDataRecusa());
  }
}
