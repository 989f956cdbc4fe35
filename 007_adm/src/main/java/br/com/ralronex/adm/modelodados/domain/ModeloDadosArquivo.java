/*
 * Links one stored file to a data template as an audited JPA entity in modelodadosarquivo, with a
 * numeric ordem. Envers versions this row but not the referenced template or file. The template
 * reference is written as a bare id.
 */
package br.com.ralronex.adm.modelodados.domain;

import br.com.ralronex.adm.arquivo.domain.Arquivo;
import br.com.ralronex.adm.arquivo.domain.DomainArquivoEntity;
import br.com.ralronex.adm.arquivo.domain.DomainEntity;
import br.com.ralronex.adm.domain.support.AuditInfo;
import br.com.ralronex.adm.domain.support.AuditListener;
import br.com.ralronex.adm.domain.support.Auditable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.time.LocalDateTime;
import java.util.UUID;

import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import lombok.Data;
import lombok.ToString;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.envers.RelationTargetAuditMode;

@Data
@ToString(exclude = "domainEntity")
@Entity
@Table(name = "modelodadosarquivo")
@EntityListeners(AuditListener.class)
@Audited
public class ModeloDadosArquivo implements DomainArquivoEntity<UUID, UUID>, Auditable {

  @Id
  @GeneratedValue(generator = "uuid")
  @GenericGenerator(name = "uuid", strategy = "uuid2")
  private UUID id;

  /**
   * Lazy and left out of JSON; on save only its id reaches the modelodados_id column.
   */
  @JsonIgnore
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "modelodados_id")
  @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
  private ModeloDados domainEntity;

  /**
   * JSON output omits the file's contentEntity property.
   */
  @OneToOne
  @JoinColumn(name = "arquivo_id")
  @JsonIgnoreProperties(value = { "contentEntity" })
  @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
  private Arquivo arquivo;

  private Long ordem;

  /**
   * Starts as an empty AuditInfo. getDataAlteracao reads through it, so passing null to setAudit
   * makes that getter throw NullPointerException.
   */
  @Embedded
  @NotAudited
  private AuditInfo audit = new AuditInfo();

  public LocalDateTime getDataAlteracao() {
    return this.getAudit().getDataAlteracao();
  }

  @Override
  public AuditInfo getAudit() {
    return this.audit;
  }

  @Override
  public void setAudit(AuditInfo auditInfo) {
    this.audit = auditInfo;
  }

  public Arquivo getArquivo() {
    return this.arquivo;
  }

  public void setArquivo(Arquivo arquivo) {
    this.arquivo = arquivo;
  }

  public DomainEntity<UUID> getDomainEntity() {
    return this.domainEntity;
  }

  /**
   * Replaces the reference with a new ModeloDados that carries only the given id. Any DomainEntity
   * with the right id works, but the passed object's other fields and managed state are not kept,
   * and a null argument throws.
   */
  public void setDomainEntity(DomainEntity<UUID> domainEntity) {
    ModeloDados usuario = new ModeloDados();
    usuario.setId(domainEntity.getId());
    this.domainEntity = usuario;
  }
}
