/*
 * Maps the sqlmodelo table: a named SQL script with an identifier and a list of ParametroSql
 * children. Envers keeps revision history for the scalar fields but not for the parameter list or
 * the embedded audit block, and JPA calls AuditListener on lifecycle events.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.protocolo.domain.support.AuditInfo;
import br.com.ralronex.protocolo.domain.support.AuditListener;
import br.com.ralronex.protocolo.domain.support.Auditable;
import br.com.ralronex.protocolo.utils.ByteToStringConverter;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Convert;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.validator.constraints.Length;

@Getter
@Setter
@Entity
@Table(name = "sqlmodelo")
@Audited
@EntityListeners({AuditListener.class})
@ToString
@EqualsAndHashCode(of = "id")
@NoArgsConstructor
public class SqlModelo implements EloEntity<Long>, Auditable {

    // Equality and hash code use only this id, so two unsaved instances whose id is still null
    // compare equal.
    @Id
    @EloSequence(applyOnMerge = true)
    private Long id;

    @Length(max = 200)
    @NotNull
    private String nome;

    @Length(max = 200)
    @NotNull
    private String identificador;

    // The value passes through ByteToStringConverter on every read and write.
    @NotNull
    @Convert(converter = ByteToStringConverter.class)
    private String script;

    // Each ParametroSql holds the link through its sql field, so set it when adding; all
    // operations cascade, and a parameter removed from this list is deleted on flush.
    @OneToMany(mappedBy = "sql", cascade = CascadeType.ALL, orphanRemoval = true)
    @NotAudited
    private List<ParametroSql> parametros = new ArrayList<>();

    @NotAudited
    @Embedded
    private AuditInfo audit;

}
