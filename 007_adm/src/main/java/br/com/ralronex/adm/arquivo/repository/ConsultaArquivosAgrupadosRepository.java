/*
 * Repository contract that returns the grouped-file rows linked to one context id.
 */
package br.com.ralronex.adm.arquivo.repository;

import br.com.ralronex.adm.domain.dto.ArquivoAgrupadoDTO;

import java.util.List;

public interface ConsultaArquivosAgrupadosRepository<ID> {

    List<ArquivoAgrupadoDTO> findAllByContextoId(ID id);

}
