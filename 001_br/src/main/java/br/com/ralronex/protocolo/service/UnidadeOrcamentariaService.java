/*
 * Exposes the inherited CrudService operations for UnidadeOrcamentaria, keyed by the composite
 * UnidadeOrcamentariaPK, without adding behavior.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.protocolo.domain.UnidadeOrcamentaria;
import br.com.ralronex.protocolo.domain.UnidadeOrcamentariaPK;

import org.springframework.stereotype.Service;

@Service
public class UnidadeOrcamentariaService extends CrudService<UnidadeOrcamentaria, UnidadeOrcamentariaPK> {}
