/*
 * Maps a data template to the modelodados table. Envers keeps revisions of its columns, and
 * AuditListener handles the embedded audit data. Its SQL variables are child rows owned by this
 * entity, saved and deleted together with it. Transient fields hold the template HTML and file
 * details only in memory.
 */
package br.com.ralronex.adm.modelodados.domain;

import br.com.ralronex.adm.arquivo.domain.DomainEntity;
import br.com.ralronex.adm.domain.converter.BooleanToStringConverter;
import br.com.ralronex.adm.domain.support.AuditInfo;
import br.com.ralronex.adm.domain.support.AuditListener;
import br.com.ralronex.adm.domain.support.Auditable;
import br.com.ralronex.adm.enums.ClassificacaoOperacaoEnum;
import br.com.ralronex.adm.modelodados.enums.TipoModeloEnum;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;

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
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.validator.constraints.Length;

/**
 * Equality and hash use only id, so two unsaved instances with null id compare equal. toString
 * skips sqls so that printing does not touch the lazy child list.
 */
@Data
@EqualsAndHashCode(of = "id")
@ToString(exclude = "sqls")
@Entity
@Table(name = "modelodados")
@Audited
@EntityListeners(AuditListener.class)
public class ModeloDados implements EloEntity<UUID>, Auditable, DomainEntity<UUID> {

    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    private UUID id;

    @NotNull
    @Length(max = 200)
    @Caption("Nome")
    private String nome;

    private Long entidade;

    private Long exercicio;

    @Caption("Código")
    private Long codigo;

    /**
     * Defaults to true for new instances; the converter stores the flag in a string column rather
     * than a boolean one.
     */
    @Caption("Ativo")
    @Convert(converter = BooleanToStringConverter.class)
    private Boolean ativo = Boolean.TRUE;

    @NotNull
    @Enumerated(EnumType.STRING)
    @Caption("Categoria")
    private CategoriaModelo categoria;

    @Enumerated(EnumType.STRING)
    @Caption("Classificação da operação")
    @Column(name = "classificacaooperacao")
    private ClassificacaoOperacaoEnum classificacaoOperacao;

    /**
     * New instances default to EDITOR, and the value is stored by constant name like categoria.
     */
    @NotNull
    @Enumerated(EnumType.STRING)
    @Caption("Tipo")
    private TipoModeloEnum tipo = TipoModeloEnum.EDITOR;

    /**
     * The child side owns the link through its modelo field. orphanRemoval deletes a child row
     * once it is removed from this list, and Envers does not version these rows.
     */
    @OneToMany(mappedBy = "modelo", cascade = CascadeType.ALL, orphanRemoval = true)
    @NotAudited
    private List<VariavelSqlModelo> sqls = new ArrayList<>();

    @Embedded
    @NotAudited
    private AuditInfo audit;

    /**
     * Not persisted; it starts empty rather than null.
     */
    @Transient
    private String templateHtml = "";

    @Transient
    private String arquivoNome;

    @Transient
    private String arquivoFullPath;

    @Column(name = "simam2026")
    @Convert(converter = BooleanToStringConverter.class)
    private Boolean simAm2026;
}
