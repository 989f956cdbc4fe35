/*
 * Wraps one Long; the all-args constructor builds it in one call.
 */
package br.com.ralronex.protocolo.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class IdDebitoDTO {
    private Long idDebito;
}
