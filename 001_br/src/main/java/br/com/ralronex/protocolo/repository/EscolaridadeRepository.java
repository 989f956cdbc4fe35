/*
 * Read-only repository over Escolaridade entities with Long ids; it declares no methods.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.ReadOnlyRepository;
import br.com.ralronex.protocolo.domain.Escolaridade;

public interface EscolaridadeRepository extends ReadOnlyRepository<Escolaridade, Long> {
}
