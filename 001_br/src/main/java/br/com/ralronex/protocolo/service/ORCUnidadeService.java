/*
 * CRUD service for ORCUnidade with Long ids; all behaviour comes from CrudService.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.protocolo.domain.ORCUnidade;

import org.springframework.stereotype.Service;

@Service
public class ORCUnidadeService extends CrudService<ORCUnidade, Long> {

}
