/*
 * Embeddable composite key that pairs a UUID with an origin type, so the same UUID can appear once
 * for each origin.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.protocolo.enums.TipoOrigemControleEmailEnum;

import java.io.Serializable;
import java.util.UUID;

import javax.persistence.Embeddable;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Embeddable
@NoArgsConstructor
@AllArgsConstructor
public class ControleEmailPK implements Serializable {

    @NotNull
    private UUID id;

    /**
     * Stored as the constant name.
     */
    @Enumerated(EnumType.STRING)
    @NotNull
    private TipoOrigemControleEmailEnum tipoOrigem;

    /**
     * Builds the same key as the all-args constructor, but through the setters.
     */
    public static ControleEmailPK of(UUID id, TipoOrigemControleEmailEnum tipoOrigem) {
        ControleEmailPK pk = new ControleEmailPK();
        pk.setId(id);
        pk.setTipoOrigem(tipoOrigem);
        return pk;
    }
}
