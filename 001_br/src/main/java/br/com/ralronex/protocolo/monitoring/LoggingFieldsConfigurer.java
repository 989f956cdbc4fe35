/*
 * Adds the main entity's name and CNPJ to a map of log fields, so log entries can later be
 * filtered by them. The caller supplies the map through the LogFieldsCustomizer contract. The
 * entity is looked up through EntidadeRepository on every customize call.
 */
package br.com.ralronex.protocolo.monitoring;

import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.repository.EntidadeRepository;

import java.util.Map;
import java.util.Objects;

import lombok.extern.slf4j.Slf4j;

/**
 * Esta classe configurara e incluira dados no logger. Esses dados serão utilizados quando um usuário quiser pesquisar no logger um determinado trecho.
 */
@Slf4j
public class LoggingFieldsConfigurer implements br.com.ralronex.logging.mdc.LogFieldsCustomizer {

    private final EntidadeRepository entidadeRepository;

    public LoggingFieldsConfigurer(EntidadeRepository entidadeRepository) {
        this.entidadeRepository = entidadeRepository;
    }

    @Override
    public void customize(Map<String, String> fields) {
        log.info("Configurando o nome da entidade para o logger");
        // A null result leaves the map untouched and only logs a warning, so logging still works
        // without a configured entity.
        final Entidade entidadePrincipal = entidadeRepository.findEntidadePrincipal();
        if (Objects.nonNull(entidadePrincipal)) {
            log.info("Adicionando entidade [{}] no logger e cnpj [{}] ", entidadePrincipal.getNome(), entidadePrincipal.getCnpj());
            // The keys entidade and entidadeCnpj are the names to filter on in the logs; put
            // overwrites any values already stored under them.
            fields.put("entidade", entidadePrincipal.getNome());
            fields.put("entidadeCnpj", entidadePrincipal.getCnpj());
        } else {
            log.warn(
                    "A entidade principal não está configurada. Não será possível filtrar pelos campos entidade e entidadeCnpj nos logs :/");
        }
    }

}
