/*
 * Maps rows of the parametrosgrupo table to parameter groups that can each point to one parent
 * group, and builds such entities from ParametroGrupoEnum constants. The static factory copies the
 * code and description from a constant. When the constant names a parent code, it resolves the
 * parent through the enum and attaches a parent entity built from it. Equality and hash code use
 * only the id.
 */
package br.com.ralronex.protocolo.domain;

import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;
import static javax.persistence.CascadeType.DETACH;
import static javax.persistence.CascadeType.MERGE;
import static javax.persistence.CascadeType.PERSIST;
import static javax.persistence.CascadeType.REFRESH;
import static javax.persistence.FetchType.LAZY;

import br.com.ralronex.adm.utils.DomainNotAudited;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.exception.EloValidationException;
import br.com.ralronex.core.metamodel.annotation.MetaModelIgnore;
import br.com.ralronex.protocolo.enums.ParametroGrupoEnum;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.Size;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@NoArgsConstructor
@EqualsAndHashCode (of = "id")
@ToString (of = {"id", "descricao"})
@Entity
@Table (name = "parametrosgrupo")
@DomainNotAudited
public class ParametroGrupo implements EloEntity <Long> {

    // Used by the factory to create instances keyed by an enum code. The @Id field has no
    // generator, so the caller must always assign the key.
    public ParametroGrupo(Long id) {
        this();
        this.id = id;
    }

    @Id
    private Long id;

    @NotBlank
    @Size (max = 400)
    @Getter
    @Setter
    private String descricao;

    // Lazy link through column grupoPai. Persist, merge, refresh and detach cascade to the parent,
    // so saving a child built by of() also saves or merges its parent row. Removal does not
    // cascade.
    @MetaModelIgnore
    @ManyToOne (fetch = LAZY, cascade = {PERSIST, MERGE, REFRESH, DETACH})
    @JoinColumn (name = "grupoPai")
    @Getter
    @Setter
    private ParametroGrupo grupoPai;

    // Throws EloValidationException when fromCodigo returns null for the parent code. For example,
    // a constant with codigo 5 and codigoPai 1 yields an entity with id 5 whose grupoPai has id 1.
    public static ParametroGrupo of(ParametroGrupoEnum grupoEnum) {
        ParametroGrupo parametroGrupo = new ParametroGrupo(grupoEnum.getCodigo());
        parametroGrupo.setDescricao(grupoEnum.getDescricao());
        if (nonNull(grupoEnum.getCodigoPai())) {
            ParametroGrupoEnum parametroGrupoEnumPai = ParametroGrupoEnum
                    .fromCodigo(grupoEnum.getCodigoPai());
            if (isNull(parametroGrupoEnumPai)) {
                throw new EloValidationException("Código do grupo pai não existe no enum de grupos.");
            }
            // Only one level is built: this parent never gets its own grupoPai, even if its enum
            // constant names a parent code.
            ParametroGrupo parametroGrupoPai = new ParametroGrupo(parametroGrupoEnumPai.getCodigo());
            parametroGrupoPai.setDescricao(parametroGrupoEnumPai.getDescricao());
            parametroGrupo.setGrupoPai(parametroGrupoPai);
        }

        return parametroGrupo;
    }

    @Override
    public Long getId() {
        return this.id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }
}
