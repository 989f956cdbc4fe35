/*
 * Flag holder built through the Lombok builder, with @Data supplying the accessors and equality.
 */
package br.com.ralronex.protocolo.dto;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class ConfigLGPDCPFCNPJ {

    private Boolean escondeNumeroCPF;
    private Boolean escondeNumeroCNPJ;
    private Boolean escondeNumeroLogin;

}
