/*
 * CRUD service for Caixa keyed by the composite CaixaPK, with only inherited behaviour.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.protocolo.domain.Caixa;
import br.com.ralronex.protocolo.domain.CaixaPK;

import org.springframework.stereotype.Service;

@Service
public class CaixaService extends CrudService<Caixa, CaixaPK> {
}
