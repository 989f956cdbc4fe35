/*
 * Outbox payload for a unit, with its id, code, description and composite unit. Its superior unit
 * and its entity are carried only as ids through the two nested types, and Lombok generates
 * builders, accessors and constructors.
 */
package br.com.ralronex.protocolo.outboxdataintegration.payload;

import br.com.ralronex.outbox.domain.Payload;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode(of = {"id"})
@ToString(of = {"id", "unidadeComposta"})
public class ORCUnidadePayload implements Payload {

    // Equality and hashCode use id alone, so payloads with the same id compare equal whatever
    // their other fields hold.
    private Long id;
    private String codigo;
    private String descricao;
    private String unidadeComposta;
    private UnidadeSuperior unidadeSuperior;
    private Entidade entidade;

    @Builder
    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    @EqualsAndHashCode(of = {"id"})
    public static class UnidadeSuperior {

        private Long id;

    }

    @Builder
    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    @EqualsAndHashCode(of = {"id"})
    public static class Entidade {

        private Long id;

    }

}
