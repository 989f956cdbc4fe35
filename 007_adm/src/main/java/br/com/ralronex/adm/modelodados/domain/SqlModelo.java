/*
 * JPA entity for the sqlmodelo table. Each row holds a named SQL script with an identifier, a
 * numeric source, optional flags and optional integration settings. Envers keeps revisions of the
 * scalar fields, and AuditListener works on the embedded audit data. The parametros children are
 * saved and removed with their parent but are left out of revisions. The columns list lives only
 * in memory.
 */
package br.com.ralronex.adm.modelodados.domain;

import br.com.ralronex.adm.domain.converter.BooleanToStringConverter;
import br.com.ralronex.adm.domain.converter.ByteToStringConverter;
import br.com.ralronex.adm.domain.support.AuditInfo;
import br.com.ralronex.adm.domain.support.AuditListener;
import br.com.ralronex.adm.domain.support.Auditable;
import br.com.ralronex.adm.enums.DetalheConfiguracaoIntegracaoEnum;
import br.com.ralronex.core.domain.support.EloEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;

import lombok.Data;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.validator.constraints.Length;

@Data
@Entity
@Table(name = "sqlmodelo")
@EntityListeners(AuditListener.class)
@Audited
public class SqlModelo implements Auditable, EloEntity<UUID> {

    /**
     * The key is a UUID generated by Hibernate's uuid2 strategy when the entity is first
     * persisted, so new instances start with a null id.
     */
    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    private UUID id;

    @NotNull
    @Length(max = 200)
    private String nome;

    @NotNull
    @Length(max = 200)
    private String identificador;

    @NotNull
    private Integer fonte;

    /**
     * The Java side always works with a String, while ByteToStringConverter maps the stored
     * column, so reads and writes go through it.
     */
    @NotNull
    @Convert(converter = ByteToStringConverter.class)
    private String script;

    @Convert(converter = BooleanToStringConverter.class)
    private Boolean prestacao;

    @Convert(converter = BooleanToStringConverter.class)
    private Boolean integracao;

    @Column(name = "simam2026")
    @Convert(converter = BooleanToStringConverter.class)
    private Boolean simAm2026;

    /**
     * The enum is stored by constant name, so renaming a constant leaves existing rows unreadable.
     */
    @Column(name = "tipointegracao")
    @Enumerated(EnumType.STRING)
    private DetalheConfiguracaoIntegracaoEnum tipoIntegracao;

    @Column(name = "ordemintegracao")
    private Long ordemIntegracao;

    /**
     * ParametroModelo.sql owns the relation. Removing an item from this list deletes its row on
     * flush, and saving the parent saves the children.
     */
    @OneToMany(mappedBy = "sql", cascade = CascadeType.ALL, orphanRemoval = true)
    @NotAudited
    private List<ParametroModelo> parametros = new ArrayList<>();

    @Transient
    private List<String> columns = new ArrayList<>();

    /**
     * The audit columns are embedded in the same row but kept out of Envers revisions.
     */
    @Embedded
    @NotAudited
    private AuditInfo audit;
}
