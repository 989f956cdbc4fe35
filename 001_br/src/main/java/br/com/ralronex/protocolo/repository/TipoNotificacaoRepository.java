/*
 * Stores TipoNotificacao records under the composite TipoNotificacaoPK, using only the inherited
 * CRUD operations.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.TipoNotificacao;
import br.com.ralronex.protocolo.domain.TipoNotificacaoPK;

import org.springframework.stereotype.Repository;

@Repository
public interface TipoNotificacaoRepository
        extends CrudRepository<TipoNotificacao, TipoNotificacaoPK> {
}
