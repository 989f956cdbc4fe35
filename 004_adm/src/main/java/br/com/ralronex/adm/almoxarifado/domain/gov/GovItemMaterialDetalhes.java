/*
 * Holds the material-specific details of a government item as an embeddable value: six fields
 * mapped to gov_-prefixed columns of the owning entity's table, with the two Boolean flags
 * persisted through NullableBooleanToStringConverter. fromDTO and toDTO convert to and from
 * GovItemMaterialDetalhesDTO, both passing arguments by constructor position, so both depend on
 * the declared field order.
 */
package br.com.ralronex.adm.almoxarifado.domain.gov;

import br.com.ralronex.adm.domain.converter.NullableBooleanToStringConverter;
import br.com.ralronex.almoxarifado.dto.GovItemMaterialDetalhesDTO;
import br.com.ralronex.core.metamodel.annotation.Caption;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Embeddable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Embeddable
public class GovItemMaterialDetalhes implements Serializable {

    /**
     * Passes the DTO's values to the Lombok all-arguments constructor in field declaration order;
     * reordering same-typed fields, such as the Strings, would silently swap values rather than
     * fail to compile. A null dto throws NullPointerException.
     */
    public static GovItemMaterialDetalhes fromDTO(GovItemMaterialDetalhesDTO dto){
        return new GovItemMaterialDetalhes(
            dto.getCodigoPdm(),
            dto.getNomePdm(),
            dto.getItemSustentavel(),
            dto.getCodigoNcm(),
            dto.getDescricaoNcm(),
            dto.getAplicaMargemPreferencia()
        );
    }

    public GovItemMaterialDetalhesDTO toDTO(){
        // The DTO's third constructor argument is always null here, and fromDTO never reads it, so
        // nothing in that slot survives a round trip.
        return new GovItemMaterialDetalhesDTO(
            codigoPdm,
            nomePdm,
            null,
            itemSustentavel,
            codigoNcm,
            descricaoNcm,
            aplicaMargemPreferencia
        );
    }

    @Caption("Gov. Código PDM")
    @Column(name = "gov_codigo_pdm")
    private Long codigoPdm;
    @Caption("Gov. Nome PDM")
    @Column(name = "gov_nome_pdm")
    private String nomePdm;
    @Caption("Gov. Item Sustentável")
    @Column(name = "gov_item_sustentavel")
    @Convert(converter = NullableBooleanToStringConverter.class)
    private Boolean itemSustentavel;
    @Caption("Gov. Código NCM")
    @Column(name = "gov_codigo_ncm")
    private String codigoNcm;
    @Caption("Gov. Descrição NCM")
    @Column(name = "gov_descricao_ncm")
    private String descricaoNcm;
    @Caption("Gov. Aplica Margem Preferência")
    @Column(name = "gov_aplica_margem_preferencia")
    @Convert(converter = NullableBooleanToStringConverter.class)
    private Boolean aplicaMargemPreferencia;

}
