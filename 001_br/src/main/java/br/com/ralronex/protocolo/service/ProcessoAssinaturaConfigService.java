/*
 * Manages signature-integration settings per entity and integration type. Lookups go straight to
 * the repository. The insert hook refuses a second setting for the same entity and type.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.core.exception.EloValidationException;
import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.protocolo.domain.ProcessoAssinaturaConfig;
import br.com.ralronex.protocolo.enums.TipoIntegracaoEnum;
import br.com.ralronex.protocolo.repository.ProcessoAssinaturaConfigRepository;

import org.springframework.stereotype.Service;

@Service
public class ProcessoAssinaturaConfigService extends CrudService<ProcessoAssinaturaConfig, Long> {

    private final ProcessoAssinaturaConfigRepository repository;

    public ProcessoAssinaturaConfigService(ProcessoAssinaturaConfigRepository repository) {
        this.repository = repository;
    }

    /**
     * Returns null when no setting exists, which is the case beforeInsert's null check relies on.
     */
    public ProcessoAssinaturaConfig getProcessoAssinaturaConfigByEntidadeAndTipo(Long idEntidade, TipoIntegracaoEnum tipoIntegracao) {
        return repository.findByEntidadeAndTipoIntegracao(idEntidade, tipoIntegracao);
    }

    /**
     * Rejects the insert with a validation message naming the integration type when the entity
     * already has a setting of that type.
     */
    @Override
    protected void beforeInsert(ProcessoAssinaturaConfig entity) {
        ProcessoAssinaturaConfig processoAssinaturaConfig = repository.findByEntidadeAndTipoIntegracao(entity.getEntidade(), entity.getTipoIntegracao());
        if (processoAssinaturaConfig != null) {
            throw new EloValidationException("Não foi possível salvar. Já existe um parâmetro com o tipo de integração: \"" + entity.getTipoIntegracao().getDescricao() + "\" para esta entidade.");
        }
    }

}
