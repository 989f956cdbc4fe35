/*
 * Lombok data holder for eight Long fields, each null until set; equality compares all eight.
 */
package br.com.ralronex.protocolo.dto;

import lombok.Data;

@Data
public class DebitoTributosDTO {
    private Long exercicio;
    private Long idDebito;
    private Long cadastroGeral;
    private Long guiaRecolhimento;
    private Long parcela;
    private Long tipoCadastro;
    private Long entidade;
    private Long subdivida;
}
