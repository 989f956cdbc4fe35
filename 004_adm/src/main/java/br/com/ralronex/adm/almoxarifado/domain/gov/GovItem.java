/*
 * Embedded value holding a government catalogue item's code, description, group, class, status and
 * update time, plus service or material detail blocks. toDTO and fromDTO copy these fields to and
 * from GovItemDTO. A null DTO or null detail maps to null. updateFromDetalhes refreshes the
 * catalogue fields from a detail DTO and switches the item between service and material. The
 * constructors follow field order, so reordering fields shifts the positional arguments in
 * fromDTO.
 */
package br.com.ralronex.adm.almoxarifado.domain.gov;

import static java.util.Objects.isNull;
import static java.util.Optional.ofNullable;

import br.com.ralronex.almoxarifado.dto.GovItemDTO;
import br.com.ralronex.almoxarifado.dto.GovItemDetalhesDTO;
import br.com.ralronex.almoxarifado.dto.GovItemMaterialDetalhesDTO;
import br.com.ralronex.almoxarifado.dto.GovItemServicoDetalhesDTO;
import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.metamodel.annotation.Caption;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Embeddable;
import javax.persistence.Embedded;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Embeddable
@Getter
@Setter
@EqualsAndHashCode
@NoArgsConstructor
@AllArgsConstructor
@ToString
public class GovItem implements Serializable {

    @Caption("Gov. Item Serviço")
    @Column(name = "gov_item_servico")
    @Convert(converter = BooleanToStringConverter.class)
    private Boolean govItemServico;

    @Caption("Gov. Código Item")
    @Column(name = "gov_codigo_item")
    private Long govCodigoItem;

    @Caption("Gov. Descrição Item")
    @Column(name = "gov_descricao_item")
    private String govDescricaoItem;

    @Caption("Gov. Código Grupo")
    @Column(name = "gov_codigo_grupo")
    private Long codigoGrupo;

    @Caption("Gov. Nome Grupo")
    @Column(name = "gov_nome_grupo")
    private String nomeGrupo;

    @Caption("Gov. Código Classe")
    @Column(name = "gov_codigo_classe")
    private Long codigoClasse;

    @Caption("Gov. Nome Classe")
    @Column(name = "gov_nome_classe")
    private String nomeClasse;

    @Caption("Gov. Status Item")
    @Column(name = "gov_status_item")
    @Convert(converter = BooleanToStringConverter.class)
    private Boolean status;

    @Caption("Gov. Data Hora Atualização")
    @Column(name = "gov_data_hora_atualizacao")
    private LocalDateTime dataHoraAtualizacao;

    /**
     * In updateFromDetalhes, at most one of these two detail blocks is kept. govItemServico
     * records which one.
     */
    @Caption("Detalhes Item Serviço")
    @Embedded
    private GovItemServicoDetalhes servicoDetalhes;

    @Caption("Detalhes Item Material")
    @Embedded
    private GovItemMaterialDetalhes materialDetalhes;

    public GovItemDTO toDTO() {
        // Arguments follow the GovItemDTO constructor order. Detail blocks are converted only when
        // present.
        return new GovItemDTO(govItemServico, govCodigoItem, govDescricaoItem, codigoGrupo, nomeGrupo, codigoClasse,
                nomeClasse, status, dataHoraAtualizacao,
                ofNullable(servicoDetalhes).map(GovItemServicoDetalhes::toDTO).orElse(null),
                ofNullable(materialDetalhes).map(GovItemMaterialDetalhes::toDTO).orElse(null));
    }

    public static GovItem fromDTO(final GovItemDTO dto) {
        if (isNull(dto)) {
            return null;
        }

        final var servicoDetalhes = ofNullable(dto.getServicoDetalhes()).map(GovItemServicoDetalhes::fromDTO)
                .orElse(null);

        final var materialDetalhes = ofNullable(dto.getMaterialDetalhes()).map(GovItemMaterialDetalhes::fromDTO)
                .orElse(null);

        // Relies on the Lombok all-args constructor, whose parameters follow the field declaration
        // order above.
        return new GovItem(dto.getGovItemServico(), dto.getGovCodigoItem(), dto.getGovDescricaoItem(),
                dto.getCodigoGrupo(), dto.getNomeGrupo(), dto.getCodigoClasse(), dto.getNomeClasse(), dto.getStatus(),
                dto.getDataHoraAtualizacao(), servicoDetalhes, materialDetalhes);
    }

    public void updateFromDetalhes(@NotNull final GovItemDetalhesDTO detalhes) {
        this.codigoGrupo = detalhes.getCodigoGrupo();
        this.nomeGrupo = detalhes.getNomeGrupo();
        this.codigoClasse = detalhes.getCodigoClasse();
        this.nomeClasse = detalhes.getNomeClasse();
        this.dataHoraAtualizacao = detalhes.getDataHoraAtualizacao();
        // Only these six fields are refreshed. The item code and description keep their current
        // values.
        this.status =  detalhes.getStatus();

        // With no default branch, this switch compiles only if these two subtypes are the only
        // permitted forms of the detalhes type. Each branch sets one detail block, clears the
        // other and sets the service flag to match.
        switch (detalhes) {
            case final GovItemServicoDetalhesDTO servicoDetalhesDTO -> {
                this.servicoDetalhes = GovItemServicoDetalhes.fromDTO(servicoDetalhesDTO);
                this.materialDetalhes = null;
                this.govItemServico = Boolean.TRUE;
            }
            case final GovItemMaterialDetalhesDTO materialDetalhesDTO -> {
                this.materialDetalhes = GovItemMaterialDetalhes.fromDTO(materialDetalhesDTO);
                this.servicoDetalhes = null;
                this.govItemServico = Boolean.FALSE;
            }
        }
    }
}
