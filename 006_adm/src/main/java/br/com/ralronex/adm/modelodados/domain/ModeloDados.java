/*
 * JPA entity for the modelodados table: a named model with code, category, type and flags. It owns
 * a list of VariavelSqlModelo rows and carries embedded audit data through AuditListener. Its
 * transient fields hold template and file values only in memory and are never written to the
 * table.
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
import org.hibernate.validator.constraints.Length;

@Data
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
@Entity
@Table(name = "modelodados")
@EntityListeners({ AuditListener.class })
public class ModeloDados implements EloEntity<UUID>, Auditable, DomainEntity<UUID> {

	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid2")
	@EqualsAndHashCode.Include
	private UUID id;

	@NotNull
	@Length(max = 200)
	@Caption("Nome")
	private String nome;

	private Long entidade;

	private Long exercicio;

	@Caption("Código")
	private Long codigo;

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

	@NotNull
	@Enumerated(EnumType.STRING)
	@Caption("Tipo")
	private TipoModeloEnum tipo = TipoModeloEnum.EDITOR;

	@ToString.Exclude
	@OneToMany(mappedBy = "modelo", cascade = CascadeType.ALL, orphanRemoval = true)
	private List<VariavelSqlModelo> sqls = new ArrayList<>();

	@Embedded
	private AuditInfo audit;

	// Not persisted; it starts as an empty string, so callers see no null before it is set.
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
