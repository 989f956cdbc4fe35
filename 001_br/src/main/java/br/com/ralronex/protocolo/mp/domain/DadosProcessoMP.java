/*
 * JPA entity, audited by Hibernate Envers, holding the case data of an MP process: parties, dates
 * of each procedural step, enum classifications and an assigned user. Lombok generates its
 * getters, setters and toString. Its id comes from the GEN_CODIGODADOSPROCESSOMP sequence.
 */
package br.com.ralronex.protocolo.mp.domain;

import br.com.ralronex.adm.rsql.RsqlUseHTML;
import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.rsql.annotations.RsqlUseUnaccent;
import br.com.ralronex.protocolo.domain.Usuario;
import br.com.ralronex.protocolo.dto.mp.Procedencia;
import br.com.ralronex.protocolo.dto.mp.SancaoDisciplinar;
import br.com.ralronex.protocolo.dto.mp.TipoDocumento;
import br.com.ralronex.protocolo.dto.mp.TipoProcedimento;
import br.com.ralronex.protocolo.dto.mp.TipoRequerente;
import br.com.ralronex.protocolo.dto.mp.TipoRequerido;

import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.validator.constraints.Length;

/**
 * Equality and hash use only id, so two unsaved instances, both with a null id, compare equal.
 * toString leaves out the lazy distribuicao association.
 */
@Getter
@Setter
@Entity
@Audited
@ToString
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
public class DadosProcessoMP implements EloEntity<Long> {

    /**
     * Mapped to the column codigo rather than id, so SQL against the table must use that name.
     */
    @Id
    @EloSequence(sequenceName = "GEN_CODIGODADOSPROCESSOMP", applyOnMerge = true)
    @Column(name = "codigo")
    @EqualsAndHashCode.Include
    private Long id;

    @RsqlUseUnaccent
    private String titulo;

    /**
     * Overrides the default RsqlUseUnaccent function with TIRAACENTO_CLOB and also carries
     * RsqlUseHTML, unlike titulo.
     */
    @RsqlUseUnaccent(function = "TIRAACENTO_CLOB")
    @RsqlUseHTML
    private String descricao;

    /**
     * Persisted through BooleanToStringConverter, so the column holds a string form rather than a
     * boolean. The tad field uses the same converter, while requerenteSigiloso uses the default
     * mapping.
     */
    @Convert(converter = BooleanToStringConverter.class)
    private Boolean privado;

    private String interessado;

    /**
     * Stored by constant name, so renaming a TipoDocumento constant breaks rows already saved. The
     * same holds for every enum field here, since all are marked EnumType.STRING.
     */
    @Enumerated(EnumType.STRING)
    private TipoDocumento tipoDocumento;
    private String requerente;
    private String requerido;
    private LocalDate dataAutuacao;
    private String numeroAutuacao;

    @Enumerated(EnumType.STRING)
    private TipoRequerente tipoRequerente;

    @Enumerated(EnumType.STRING)
    private TipoRequerido tipoRequerido;

    /**
     * Loaded lazily through the distribuicao column. Envers records the link without auditing
     * Usuario itself, so history shows which user was assigned but not that user's past state.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "distribuicao")
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    @ToString.Exclude
    private Usuario distribuicao;

    private String protocoloGeral;

    private Boolean requerenteSigiloso;

    private String numeroProcedimentoOrigem;

    private String comarca;
    private String promotor;
    private String promotoria;

    private LocalDate dataRecomendacao;
    private LocalDate dataCienciaRecomendacao;
    private LocalDate dataCitacao;
    private LocalDate dataAlegacoesFinais;
    private String resolucaoRestauradora;

    @Enumerated(EnumType.STRING)
    private Procedencia conclusaoPAD;

    @Enumerated(EnumType.STRING)
    private SancaoDisciplinar sancaoDisciplinar;

    private String comissao;
    private LocalDate dataRecurso;
    private String recursoCG;
    private LocalDate prazoPrescricional;
    private String recursoProcessado;
    private LocalDate prazoConclusao;
    private LocalDate dataVista;

    /**
     * Bean Validation rejects values longer than 500 characters. No other string in this class
     * carries a length constraint.
     */
    @Length(max = 500)
    private String dispositivoLegal;

    private LocalDate dataPublicacao;
    private String numeroProcedimento;
    private LocalDate dataInstauracao;
    private LocalDate dataInterrogatorio;
    private String nome;
    private String origem;
    private String diligencias;
    private LocalDate dataOitiva;

    @Enumerated(EnumType.STRING)
    private TipoProcedimento tipoProcedimento;
    private String resolucaoInstauradora;

    @Convert(converter = BooleanToStringConverter.class)
    private Boolean tad;

    private LocalDate dataAcordo;

    /**
     * Uses a wrapper type, so an unset term stays null instead of defaulting to zero.
     */
    private Long prazo;

}
