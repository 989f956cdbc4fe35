/*
 * Builds an ArquivoDTO from an EloArquivoDTO by copying its name, id and creation date.
 */
package br.com.ralronex.protocolo.converter;

import br.com.ralronex.unico.client.dto.ArquivoDTO;
import br.com.ralronex.unico.client.dto.EloArquivoDTO;

public class EloArquivoDTOConverter {

    /**
     * Expects a non-null argument, because its getters are called without a check.
     */
    public ArquivoDTO to(EloArquivoDTO documentoDTO){
        ArquivoDTO arquivoDTO = new ArquivoDTO();
        arquivoDTO.setNome(documentoDTO.getNome());
        arquivoDTO.setId(documentoDTO.getId());
        arquivoDTO.setDataCriacao(documentoDTO.getDataCriacao());
        return arquivoDTO;
    }
}
