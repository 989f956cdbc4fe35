/*
 * Lombok @Data bean grouping a list of identificador strings with a single motivo.
 */
package br.com.ralronex.protocolo.dto;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class RejeitarAssinaturaLoteDTO {

    /**
     * Starts as an empty ArrayList, so it is non-null unless a setter passes null.
     */
    private List<String> identificadores = new ArrayList<>();
    private String motivo;

}
