/*
 * CRUD repository for AssinaturaConfiguracao with a derived lookup of the single configuration
 * tied to an entity id.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.AssinaturaConfiguracao;

public interface AssinaturaConfiguracaoRepository extends CrudRepository<AssinaturaConfiguracao, Long> {
    AssinaturaConfiguracao findByEntidade(Long entidadeId);
}
