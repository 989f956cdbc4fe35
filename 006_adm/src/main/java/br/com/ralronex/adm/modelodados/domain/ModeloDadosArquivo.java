/*
 * JPA entity for the modelodadosarquivo table that links one Arquivo to a ModeloDados, with an
 * ordering number and embedded audit data. The interface accessors expose the parent only as
 * DomainEntity. The setter replaces whatever entity it receives with a ModeloDados reference that
 * carries only the id.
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

@Data
@Entity
@Table(name = "modelodadosarquivo")
@EntityListeners({ AuditListener.class })
public class ModeloDadosArquivo
	implements DomainArquivoEntity<UUID, UUID>, Auditable {

	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid2")
	private UUID id;

	@ToString.Exclude
	@JsonIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "modelodados_id")
	private ModeloDados domainEntity;

	// When the Arquivo is serialized, its contentEntity property is left out.
	@JsonIgnoreProperties("contentEntity")
	@OneToOne
	@JoinColumn(name = "arquivo_id")
	private Arquivo arquivo;

	private Long ordem;

	@Embedded
	private AuditInfo audit = new AuditInfo();

	public LocalDateTime getDataAlteracao() {
		return getAudit().getDataAlteracao();
	}

	@Override
	public AuditInfo getAudit() {
		return audit;
	}

	@Override
	public void setAudit(AuditInfo auditInfo) {
		audit = auditInfo;
	}

	@Override
	public Arquivo getArquivo() {
		return arquivo;
	}

	@Override
	public void setArquivo(Arquivo arquivo) {
		this.arquivo = arquivo;
	}

	@Override
	public DomainEntity<UUID> getDomainEntity() {
		return domainEntity;
	}

	@Override
	public void setDomainEntity(DomainEntity<UUID> domainEntity) {
		// Copies only the id into a new ModeloDados, so the caller's other field values are
		// dropped and getDomainEntity later returns this id-only instance; a null argument throws
		// NullPointerException.
		final ModeloDados modeloDados = new ModeloDados();
		modeloDados.setId(domainEntity.getId());
		this.domainEntity = modeloDados;
	}

}
