/*
 * Audited entity for the modelodados table, with its id from EloSequence, a tipo that defaults to
 * EDITOR and an embedded AuditInfo handled through AuditListener. It owns its VariavelSqlModelo
 * and ModeloAssunto children: both lists cascade every operation, delete children removed from
 * them and are left out of auditing. The file and template fields are never persisted.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.adm.modelodados.enums.TipoModeloEnum;
import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.protocolo.domain.support.AuditInfo;
import br.com.ralronex.protocolo.domain.support.AuditListener;
import br.com.ralronex.protocolo.domain.support.Auditable;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Convert;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.validator.constraints.Length;

@Data
@EqualsAndHashCode(of = "id")
@Entity
@Audited
@Table(name = "modelodados")
@EntityListeners(AuditListener.class)
public class ModeloDados implements  EloEntity<Long>, Auditable {

    @Id
    @EloSequence(applyOnMerge = true)
    private Long id;

    @NotNull
    @Length(max = 200)
    @Caption(value = "Nome")
    private String nome;

    private Long entidade;

    private Long exercicio;

    private Long codigo;

    private Boolean ativo;

    /**
     * Unlike ativo, this flag goes through BooleanToStringConverter; ativo uses the default
     * Boolean mapping.
     */
    @Convert(converter = BooleanToStringConverter.class)
    private Boolean email;

    @NotNull
    @Enumerated(EnumType.STRING)
    private TipoModeloEnum tipo = TipoModeloEnum.EDITOR;

    /**
     * The child's modelo field owns the foreign key, so each child must point back to this
     * instance to be saved as linked; with orphan removal, change the items inside this list
     * rather than assigning a new list.
     */
    @OneToMany(mappedBy = "modelo", cascade = CascadeType.ALL, orphanRemoval = true)
    @NotAudited
    private List<VariavelSqlModelo> sqls = new ArrayList<>();

    @OneToMany(mappedBy = "modelo", cascade = CascadeType.ALL, orphanRemoval = true)
    @NotAudited
    private List<ModeloAssunto> assuntos = new ArrayList<>();

    /**
     * Not a column; it starts as a non-null empty string, while the three file fields start as
     * null.
     */
    @Transient
    private String templateHtml = "";

    @Transient
    private String arquivoNome;

    @Transient
    private String arquivoFullPath;

    @Transient
    private String arquivoIdentificador;

    @Embedded
    @NotAudited
    private AuditInfo audit;

}
