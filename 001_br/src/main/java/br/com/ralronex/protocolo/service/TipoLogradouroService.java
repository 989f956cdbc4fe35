/*
 * Exposes TipoLogradouro, keyed by Long, with only what ReadOnlyService provides and no methods of
 * its own.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.core.service.support.ReadOnlyService;
import br.com.ralronex.protocolo.domain.TipoLogradouro;

import org.springframework.stereotype.Service;

@Service
public class TipoLogradouroService extends ReadOnlyService<TipoLogradouro, Long> {
}
