package br.com.ralronex.adm.tributos.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * DTO para resultado da verificação de débitos
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class PessoaDebitoDTO {

    private String cnpjCpf;

    /**
     * Boxed, so it can be null; unboxing it directly would throw.
     */
    private Boolean possuiDebitos;
}
