package br.com.ralronex.protocolo.service;

import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.protocolo.domain.GrupoAssinante;

import java.util.UUID;

import org.springframework.stereotype.Service;

/**
 * Grupo Assinante Service.
 */
@Service
public class GrupoAssinanteService extends CrudService<GrupoAssinante, UUID> {


}
