/*
 * Persists a signer group as a JPA entity with a validated description, an entidade number and the
 * link rows that tie signers to it. Envers records its revisions and AuditListener is registered
 * for lifecycle callbacks over the embedded audit data. The link collection is owned by the other
 * side, so changing it here writes nothing; it is also left out of revisions, JSON and toString.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.MetaModelIgnore;
import br.com.ralronex.protocolo.domain.support.AuditInfo;
import br.com.ralronex.protocolo.domain.support.AuditListener;
import br.com.ralronex.protocolo.domain.support.Auditable;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.validator.constraints.Length;

/**
 * Equality and hash use only id, so before the uuid2 generator fills it on persist, any two new
 * instances compare equal.
 */
@Data
@EqualsAndHashCode(of = "id")
@ToString(exclude = {"gruposAssinantes", "audit"})
@Entity
@Table(name = "grupoassinante")
@Audited
@EntityListeners(AuditListener.class)
public class GrupoAssinante implements Auditable, EloEntity<UUID> {

    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    private UUID id;

    @NotNull
    @Length(max = 100)
    private String descricao;

    private Long entidade;

    @JsonIgnore
    @NotAudited
    @OneToMany(mappedBy = "grupoAssinante")
    @MetaModelIgnore
    private List<AssinanteGrupoAssinante> gruposAssinantes = new ArrayList<>();

    @Embedded
    private AuditInfo audit = new AuditInfo();

}
