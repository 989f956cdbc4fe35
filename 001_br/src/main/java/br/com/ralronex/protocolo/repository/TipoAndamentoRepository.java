/*
 * Reads TipoAndamento records and finds the first one of a given TipoAndamentoEnum, or null when
 * none exists.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.TipoAndamento;
import br.com.ralronex.protocolo.enums.TipoAndamentoEnum;

public interface TipoAndamentoRepository extends CrudRepository<TipoAndamento, Long> {

    TipoAndamento findFirstByTipo(TipoAndamentoEnum tipo);
}
