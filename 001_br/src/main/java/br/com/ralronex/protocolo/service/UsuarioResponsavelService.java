/*
 * Exposes the inherited CrudService operations for UsuarioResponsavel entities keyed by a String,
 * as a Spring bean with no members of its own.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.protocolo.domain.UsuarioResponsavel;

import org.springframework.stereotype.Service;

@Service
public class UsuarioResponsavelService extends CrudService<UsuarioResponsavel, String> {
}
