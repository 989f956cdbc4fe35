/*
 * Carries one file with its origin, confidentiality flag and order, plus optional grouping data,
 * for JSON responses; Lombok generates accessors, the builder and both constructors.
 */
package br.com.ralronex.adm.domain.dto;

import br.com.ralronex.adm.arquivo.domain.Arquivo;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ArquivoAgrupadoDTO {

    private String id;
    private String origem;
    private Arquivo arquivo;
    private Boolean sigiloso;
    private Long ordem;

    /**
     * Grouping fields are left out of the JSON when null, so ungrouped files carry no group keys.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String descricaoGrupo;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Long ordemGrupo;

    /**
     * Never written to or read from JSON, but still available on the object to server-side code.
     */
    @JsonIgnore
    private String roleLeitura;

}
