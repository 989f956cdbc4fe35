/*
 * Lombok @Data bean with four Long fields, each null until set.
 */
package br.com.ralronex.protocolo.dto;

import lombok.Data;

@Data
public class ProcessoAvaliacaoDTO {

    private Long tipo;
    private Long ano;
    private Long numero;
    private Long entidade;

}
