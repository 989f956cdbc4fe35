/*
 * Lombok holder pairing two lists with two Boolean flags.
 */
package br.com.ralronex.protocolo.dto;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class LocalUsuarioComunicacaoDTO {
    /**
     * No-args construction starts lists empty and flags false; the all-args constructor overwrites
     * these defaults, null included.
     */
    private List<LocalDTO> locais = new ArrayList<>();
    private List<UsuarioDTO> usuarios = new ArrayList<>();
    private Boolean marcarTodosLocais = Boolean.FALSE;
    private Boolean marcarTodosUsuarios = Boolean.FALSE;
}
