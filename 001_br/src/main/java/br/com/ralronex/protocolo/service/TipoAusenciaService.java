/*
 * Exposes TipoAusencia, keyed by Long, through the inherited CrudService operations and adds
 * nothing of its own.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.protocolo.domain.TipoAusencia;

import org.springframework.stereotype.Service;

@Service
public class TipoAusenciaService extends CrudService<TipoAusencia, Long> {
}
