/*
 * Audited JPA entity for a signature flow, holding a description, an integration type, an entity
 * number, an active flag and its ordered signer steps. Steps are FluxoAssinante rows that own the
 * link back to this flow. Saving or deleting a flow cascades to its steps.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.MetaModelIgnore;
import br.com.ralronex.protocolo.domain.support.AuditInfo;
import br.com.ralronex.protocolo.domain.support.AuditListener;
import br.com.ralronex.protocolo.domain.support.Auditable;
import br.com.ralronex.protocolo.enums.TipoIntegracaoEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.persistence.CascadeType;
import javax.persistence.Convert;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.validator.constraints.Length;

@Data
@ToString(of = {"id", "descricao"})
@EqualsAndHashCode(of = "id")
@Entity
@Table(name = "fluxoassinatura")
@Audited
@EntityListeners(AuditListener.class)
public class FluxoAssinatura implements Auditable, EloEntity<UUID> {

  // The uuid2 generator fills the id at persist time, so it is null on new instances.
  @Id
  @GeneratedValue(generator = "uuid")
  @GenericGenerator(name = "uuid", strategy = "uuid2")
  private UUID id;

  @Length(max = 100)
  @NotNull
  private String descricao;

  @NotNull
  @Enumerated(EnumType.STRING)
  private TipoIntegracaoEnum tipoIntegracao;

  @NotNull
  private Long entidade;

  // New flows are active by default, and the flag is stored through BooleanToStringConverter.
  @Convert(converter = BooleanToStringConverter.class)
  private Boolean ativo = Boolean.TRUE;

  // This is the inverse side: each added FluxoAssinante must have its fluxoAssinatura set, or its
  // foreign key stays empty. With orphanRemoval, removing a step from the list deletes its row.
  // Replacing the list object with the setter instead of changing it in place makes Hibernate
  // reject the flush. Steps load ordered by sequencia, and the collection is left out of Envers
  // revisions.
  @NotAudited
  @OneToMany(mappedBy = "fluxoAssinatura", cascade = CascadeType.ALL, orphanRemoval = true)
  @MetaModelIgnore
  @OrderBy("sequencia")
  private List<FluxoAssinante> assinantes = new ArrayList<>();

  // Created eagerly, so audit fields can be written on a new flow without a null check.
  @Embedded
  private AuditInfo audit = new AuditInfo();

}
