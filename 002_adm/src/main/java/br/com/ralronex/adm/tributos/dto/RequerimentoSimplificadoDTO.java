package br.com.ralronex.adm.tributos.dto;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * DTO de resposta para o DTO simplificado de requerimento do E-tributos
 */
@Data
public class RequerimentoSimplificadoDTO {

    private BoletoDTO boleto;

    /**
     * Starts as an empty list, so it is never null unless the response sets itens to null
     * explicitly.
     */
    private List<RequerimentoItemDTO> itens = new ArrayList<>();
}
