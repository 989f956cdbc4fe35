/*
 * CRUD repository for FluxoAssinatura keyed by UUID, used to find the active flow of an
 * integration type.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.FluxoAssinatura;
import br.com.ralronex.protocolo.enums.TipoIntegracaoEnum;

import java.util.Optional;
import java.util.UUID;

public interface FluxoAssinaturaRepository extends CrudRepository<FluxoAssinatura, UUID> {

    /**
     * Returns the first active flow for the given integration type and entity id, or an empty
     * Optional when none is active.
     */
    Optional<FluxoAssinatura> findFirstByTipoIntegracaoAndEntidadeAndAtivoTrue(TipoIntegracaoEnum tipoIntegracao, Long entidadeId);

}
