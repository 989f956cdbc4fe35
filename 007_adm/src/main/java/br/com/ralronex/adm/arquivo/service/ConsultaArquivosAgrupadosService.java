/*
 * Contract that returns the file groups for one id.
 */
package br.com.ralronex.adm.arquivo.service;

import br.com.ralronex.adm.domain.dto.GrupoArquivoDTO;

import java.util.List;

public interface ConsultaArquivosAgrupadosService<ID> {

    List<GrupoArquivoDTO> findAllById(ID id);

}
