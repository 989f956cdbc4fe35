package br.com.ralronex.protocolo.dto;

import java.util.HashSet;
import java.util.Set;

import lombok.Data;

/**
 * Classe utilizada para receber uma lista de ids.
 *
 */
@Data
public class AssinaturaDigitalFinalizadaDTO {

    /**
     * Starts empty rather than null, and the Set drops duplicate ids.
     */
    private Set<Long> ids = new HashSet<>();
}
