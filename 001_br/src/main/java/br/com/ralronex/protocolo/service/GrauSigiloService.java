package br.com.ralronex.protocolo.service;

import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.protocolo.domain.GrauSigilo;

import org.springframework.stereotype.Service;

/**
 * Recurso de Grau de sigilo.
 */
@Service
public class GrauSigiloService extends CrudService<GrauSigilo, Long> {

}
