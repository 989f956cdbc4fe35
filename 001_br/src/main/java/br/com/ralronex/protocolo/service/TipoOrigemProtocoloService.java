/*
 * CRUD service for TipoOrigemProtocolo that only narrows getRepository to the concrete repository
 * type.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.protocolo.domain.TipoOrigemProtocolo;
import br.com.ralronex.protocolo.repository.TipoOrigemProtocoloRepository;

import org.springframework.stereotype.Service;

@Service
public class TipoOrigemProtocoloService extends CrudService<TipoOrigemProtocolo, Long> {

    /**
     * The cast holds only while the base class holds a TipoOrigemProtocoloRepository; otherwise it
     * throws ClassCastException.
     */
    @Override
    public TipoOrigemProtocoloRepository getRepository() {
        return (TipoOrigemProtocoloRepository) super.getRepository();
    }
}
