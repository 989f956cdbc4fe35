/*
 * Holds the filter values for a report request as a mutable Lombok bean; every field starts null,
 * and the all-args constructor takes all nine in declaration order.
 */
package br.com.ralronex.protocolo.web.controller.params;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class RelatorioContagemMesAnoParams {

    private Long anoUm;
    private Long anoDois;
    private Long idAssunto;
    private Long idLocal;
    private String idUsuario;
    private Long idEntidade;
    private Long idSituacao;
    private String complementoAssunto;
    private String ouvidoria;

}
