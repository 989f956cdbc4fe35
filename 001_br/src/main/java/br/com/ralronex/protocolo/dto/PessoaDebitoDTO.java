/*
 * Pairs a cnpjCpf string with a Boolean possuiDebitos, which stays null until set.
 */
package br.com.ralronex.protocolo.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
public class PessoaDebitoDTO {
    private String cnpjCpf;
    private Boolean possuiDebitos;
}
