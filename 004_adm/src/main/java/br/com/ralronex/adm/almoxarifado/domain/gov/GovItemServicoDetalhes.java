/*
 * Holds the service-specific details of a government item as an embeddable value: eight fields
 * mapped to gov_-prefixed columns of the owning entity's table, with the Boolean flag persisted
 * through NullableBooleanToStringConverter. toDTO and fromDTO convert to and from
 * GovItemServicoDetalhesDTO, both passing arguments by constructor position, so they depend on the
 * declared field order.
 */
package br.com.ralronex.adm.almoxarifado.domain.gov;

import br.com.ralronex.adm.domain.converter.NullableBooleanToStringConverter;
import br.com.ralronex.almoxarifado.dto.GovItemServicoDetalhesDTO;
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
public class GovItemServicoDetalhes implements Serializable {

    @Caption("Gov. Código Seção")
    @Column(name = "gov_codigo_secao")
    private Long codigoSecao;
    @Caption("Gov. Nome Seção")
    @Column(name = "gov_nome_secao")
    private String nomeSecao;
    @Caption("Gov. Código Divisão")
    @Column(name = "gov_codigo_divisao")
    private Long codigoDivisao;
    @Caption("Gov. Nome Divisão")
    @Column(name = "gov_nome_divisao")
    private String nomeDivisao;
    @Caption("Gov. Código Subclasse")
    @Column(name = "gov_codigo_subclasse")
    private Long codigoSubclasse;
    @Caption("Gov. Nome Subclasse")
    @Column(name = "gov_nome_subclasse")
    private String nomeSubclasse;
    @Caption("Gov. Código CPC")
    @Column(name = "gov_codigo_cpc")
    private Long codigoCpc;
    @Caption("Gov. Exclusivo Central de Compras")
    @Column(name = "gov_exclusivo_central_compras")
    @Convert(converter = NullableBooleanToStringConverter.class)
    private Boolean exclusivoCentralCompras;

    /**
     * Fills eight of the DTO's eleven constructor arguments; the first, second and last are always
     * null, so a DTO built here carries nothing in those slots, and fromDTO ignores them on the
     * way back.
     */
    public GovItemServicoDetalhesDTO toDTO(){
        return new GovItemServicoDetalhesDTO(
            null,
            null,
            codigoSecao,
            nomeSecao,
            codigoDivisao,
            nomeDivisao,
            codigoSubclasse,
            nomeSubclasse,
            codigoCpc,
            exclusivoCentralCompras,
            null
        );
    }

    public static GovItemServicoDetalhes fromDTO(GovItemServicoDetalhesDTO dto){
        // Reads eight getters in field declaration order for the Lombok all-arguments constructor;
        // four fields are Long and three are String, so reordering them could swap values without
        // a compile error. A null dto throws NullPointerException.
        return new GovItemServicoDetalhes(
            dto.getCodigoSecao(), 
            dto.getNomeSecao(), 
            dto.getCodigoDivisao(), 
            dto.getNomeDivisao(), 
            dto.getCodigoSubclasse(), 
            dto.getNomeSubclasse(), 
            dto.getCodigoCpc(), 
            dto.getExclusivoCentralCompras()
        );
    }

}
