/*
 * Maps one parameter in parametros, keyed by a ParametroPK that holds the entity, module,
 * exercicio and code. The getters for exercicio, entidade and codigo read those parts through the
 * key and return null when the key is missing. The static of builds a parameter from a
 * ParametroEnum with its defaults, and Envers audits its changes.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.adm.enums.ParametroTipoEnum;
import br.com.ralronex.adm.parametro.BaseParametroExercicioEntity;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.enumerable.common.SimNao;
import br.com.ralronex.protocolo.enums.ParametroSistemaEnum;

import com.google.common.base.Strings;

import java.util.Objects;
import java.util.Optional;

import javax.persistence.CascadeType;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.validator.constraints.Length;

@Getter
@Setter
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
@Entity
@NoArgsConstructor
@Table(name = "parametros")
@Audited
public class Parametro implements EloEntity<ParametroPK>, BaseParametroExercicioEntity<ParametroPK> {

    public Parametro(ParametroPK id) {
        this.id = id;
    }

    @EmbeddedId
    @EqualsAndHashCode.Include
    private ParametroPK id;

    @NotBlank
    @Length(max = 200)
    private String descricao;

    @Length(max = 50)
    private String tipo;

    @Length(max = 200)
    private String observacao;

    @Length(max = 2000)
    private String valor;

    /**
     * Persisting or merging a Parametro cascades to its group, so a group built by of is saved
     * along with it. The group's own history is not audited.
     */
    @ManyToOne(cascade = {CascadeType.PERSIST, CascadeType.MERGE})
    @JoinColumn(name = "grupo")
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    private ParametroGrupo grupo;

    @Enumerated(EnumType.STRING)
    private ParametroSistemaEnum sistema;

    /**
     * Resolves the code through ParametroEnum.fromCodigo and returns that constant's default
     * value. A missing key, a null code or a null lookup result each yields null.
     */
    public String getValorPadrao() {
        return Optional.ofNullable(getCodigo())
                .map(ParametroEnum::fromCodigo)
                .map(ParametroEnum::getValorDefault)
                .orElse(null);
    }

    /**
     * Creates an empty key on first use, so the exercicio can be set before the other key parts.
     */
    public void setExercicio(Long exercicio) {
        if (Objects.isNull(this.id)) {
            this.id = new ParametroPK();
        }

        this.getId().setExercicio(exercicio);
    }

    public Long getExercicio() {
        return Optional.ofNullable(this.getId())
                .map(ParametroPK::getExercicio)
                .orElse(null);
    }

    public Long getEntidade() {
        return Optional.ofNullable(this.getId())
                .map(ParametroPK::getEntidade)
                .map(Entidade::getId)
                .orElse(null);
    }

    /**
     * Returns true only when tipo equals the CHECKBOX value and SimNao.toBoolean accepts valor,
     * with false passed as its fallback. Any other tipo gives false, whatever valor holds.
     */
    public Boolean getBooleanValue() {
        return Objects.equals(this.getTipo(), ParametroTipoEnum.CHECKBOX.getValor()) &&
                SimNao.toBoolean(this.valor, false);
    }

    public Long getCodigo() {
        return Optional.ofNullable(this.getId())
                .map(ParametroPK::getId)
                .orElse(null);
    }

    /**
     * A value made only of spaces counts as present.
     */
    public Boolean isValorNullOrEmpty() {
        return Strings.isNullOrEmpty(valor);
    }

    /**
     * For example, of(p, 3L, 5L, "X") keys the parameter by entidade 3, module X, exercicio 5 and
     * p's code. It then copies the type, description and default value from p and fixes sistema to
     * OXY.
     */
    public static Parametro of(ParametroEnum parametroEnum, Long entidadeId, Long exercicio, String siglaModulo) {
        var parametro = new Parametro(ParametroPK.of(Entidade.of(entidadeId),
                Modulo.of(siglaModulo), exercicio, parametroEnum.getCodigo()));
        parametro.setTipo(parametroEnum.getTipo().getValor());
        parametro.setDescricao(parametroEnum.getDescricao());
        parametro.setSistema(ParametroSistemaEnum.OXY);
        parametro.setValor(parametroEnum.getValorDefault());

        // When the enum has no group, grupo stays null.
        if (!Objects.isNull(parametroEnum.getGrupo())) {
            parametro.setGrupo(ParametroGrupo.of(parametroEnum.getGrupo()));
        }

        return parametro;
    }

}
