/*
 * Hibernate entity for rows of the locais table, keyed by the embedded LocalPK and audited by
 * Envers except for its associations and formula fields. Locations form a tree through localPai,
 * and each links to a Diretoria, Gerencia, Coordenadoria, UnidadeOrcamentaria and
 * UsuarioResponsavel, the first four resolved within the same entidade. The byEntidade filter,
 * once enabled on a session, restricts queries to rows of one entidade. Equality and toString use
 * only the id, and the second-level cache uses the non-strict read-write strategy.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.core.metamodel.annotation.ToModel;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.Email;
import javax.validation.constraints.NotBlank;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.Filter;
import org.hibernate.annotations.FilterDef;
import org.hibernate.annotations.Formula;
import org.hibernate.annotations.JoinColumnOrFormula;
import org.hibernate.annotations.JoinColumnsOrFormulas;
import org.hibernate.annotations.JoinFormula;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;
import org.hibernate.annotations.ParamDef;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.validator.constraints.Length;

/**
 * Classe Local.
 *
 */
@Entity
@Audited
@Data
@EqualsAndHashCode(of = "id")
@ToString(of = "id")
@Table(name = "locais")
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
@FilterDef(name="byEntidade", defaultCondition="entidade = :idEntidade", parameters=@ParamDef(name="idEntidade", type="integer") )
@Filter(name="byEntidade")
public class Local implements EloEntity<LocalPK> {
	/**
	 * Starts as an empty LocalPK so the key object exists before its parts are set; the
	 * one-argument constructor and setId replace it entirely.
	 */
	@EmbeddedId
	private LocalPK id = new LocalPK();
	
	@NotBlank
	@Length(max = 100)
	private String descricao;

	/**
	 * Stored through BooleanToStringConverter; a new instance starts out active.
	 */
	@Convert(converter = BooleanToStringConverter.class)
	@Column(name = "ativo")
	private Boolean ativo = Boolean.TRUE;

	@ManyToOne
	@JoinColumnsOrFormulas({
		// The entidade column already belongs to the key, so it takes part in the join as a
		// read-only formula while diretoria is the writable column; a missing Diretoria row loads
		// as null instead of raising an error.
		@JoinColumnOrFormula(formula=@JoinFormula(value="entidade", referencedColumnName="entidade")),
		@JoinColumnOrFormula(column=@JoinColumn(name="diretoria", referencedColumnName="diretoria"))
	})
	@NotFound(action=NotFoundAction.IGNORE)
	@NotAudited
	private Diretoria diretoria;

	@ManyToOne
	@JoinColumnsOrFormulas({
		@JoinColumnOrFormula(formula=@JoinFormula(value="entidade", referencedColumnName="entidade")),
		@JoinColumnOrFormula(column=@JoinColumn(name="gerencia", referencedColumnName="gerencia"))
	})
	@NotFound(action=NotFoundAction.IGNORE)
	@NotAudited
	private Gerencia gerencia;

	@ManyToOne
	@JoinColumnsOrFormulas({
		@JoinColumnOrFormula(formula=@JoinFormula(value="entidade", referencedColumnName="entidade")),
		@JoinColumnOrFormula(column=@JoinColumn(name="coordenadoria", referencedColumnName="coordenadoria"))
	})
	@NotFound(action=NotFoundAction.IGNORE)
	@NotAudited
	private Coordenadoria coordenadoria;

	@ManyToOne
	@JoinColumnsOrFormulas({
	    // Same entidade formula, but this key has three parts, with unidade and orgao both as real
	    // columns.
	    @JoinColumnOrFormula(formula=@JoinFormula(value="entidade", referencedColumnName="entidade")),
	    @JoinColumnOrFormula(column=@JoinColumn(name="unidade", referencedColumnName="unidade")),
	    @JoinColumnOrFormula(column=@JoinColumn(name="orgao", referencedColumnName="orgao"))
	})
	@NotFound(action=NotFoundAction.IGNORE)
	@NotAudited
	private UnidadeOrcamentaria unidadeOrcamentaria;

	/**
	 * Joined on responsavel alone, without entidade; a dangling reference loads as null.
	 */
	@ManyToOne
	@JoinColumn(name = "responsavel")
	@NotFound(action=NotFoundAction.IGNORE)
	@NotAudited
	private UsuarioResponsavel responsavel;

	@Length(max = 10)
	@Caption(value = "Sigla")
	private String sigla;

	@Length(max = 18)
	@Caption(value = "Telefone")
	private String telefone;

	@Email
	@Caption(value = "Email")
	@Length(max = 100)
	private String email;

	/**
	 * Parent in the location tree, referenced by the pair of parent code and parent entidade held
	 * in their own columns.
	 */
	@ManyToOne
	@NotAudited
	@NotFound(action = NotFoundAction.IGNORE)
	@ToModel(exclude = "localPai")
	@JoinColumns({
			@JoinColumn(name = "local_pai_codigo", referencedColumnName = "codigo"),
			@JoinColumn(name = "local_pai_entidade", referencedColumnName = "entidade")
	})
	private Local localPai;

	/**
	 * Computed by a subquery on each load and never written; for example three active children and
	 * one inactive one give 3. The value stays as loaded until the entity is read again.
	 */
	@NotAudited
	@Formula("(select count(*) from locais l where l.local_pai_codigo = codigo and l.local_pai_entidade = entidade and l.ativo = 'S')")
	private Long quantidadeFilhos;

	/**
	 * The subquery yields 'S' when at least one active roteiro lists this location's code and
	 * entidade in roteirolocal, otherwise 'N', and the converter turns that into true or false.
	 */
	@NotAudited
	@Convert(converter = BooleanToStringConverter.class)
	@SuppressWarnings("JpaAttributeTypeInspection")
	@Formula("(select case when  count(*) > 0 then 'S' else 'N' end from roteirolocal rl inner join roteiro r on r.id = rl.roteiro where rl.local = codigo and rl.entidade = entidade and r.id = rl.roteiro and r.ativo = 'S')")
	private boolean roteiroAtivo;

	/**
	 * Implements the EloEntity contract by replacing the whole key object, not copying into the
	 * existing one.
	 */
	@Override
	public void setId(LocalPK id) {
		this.id = id;
	}

	public Local() {
	}

	public Local(LocalPK id) {
		this.id = id;
	}

	/**
	 * True only for a non-null email containing some non-whitespace character; an empty or
	 * all-space value gives false.
	 */
	public Boolean possuiEmailPreenchido(){
		return getEmail() != null && !getEmail().isBlank();
	}

	/**
	 * Written by hand so the primitive boolean is read through a get-prefixed accessor.
	 */
	public boolean getRoteiroAtivo() {
		return roteiroAtivo;
	}

	public void setRoteiroAtivo(boolean roteiroAtivo) {
		this.roteiroAtivo = roteiroAtivo;
	}

}
