/*
 * Looks up the signature integration settings configured for an entidade and integration type.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.ProcessoAssinaturaConfig;
import br.com.ralronex.protocolo.enums.TipoIntegracaoEnum;

import org.springframework.stereotype.Repository;

@Repository
public interface ProcessoAssinaturaConfigRepository extends CrudRepository<ProcessoAssinaturaConfig, Long> {

    /**
     * Single-result derived query: it returns null when nothing is configured, and more than one
     * matching row makes Spring Data throw instead of picking one.
     */
    ProcessoAssinaturaConfig findByEntidadeAndTipoIntegracao(Long entidade, TipoIntegracaoEnum tipoIntegracao);
}
