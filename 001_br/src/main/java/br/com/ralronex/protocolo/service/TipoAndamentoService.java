/*
 * CRUD service for TipoAndamento that adds two lookups, each fetching a single TipoAndamento by
 * its TipoAndamentoEnum through the repository's findFirstByTipo.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.protocolo.domain.TipoAndamento;
import br.com.ralronex.protocolo.enums.TipoAndamentoEnum;
import br.com.ralronex.protocolo.repository.TipoAndamentoRepository;

import org.springframework.stereotype.Service;

@Service
public class TipoAndamentoService extends CrudService<TipoAndamento, Long> {


    private final TipoAndamentoRepository tipoAndamentoRepository;

    public TipoAndamentoService(TipoAndamentoRepository tipoAndamentoRepository) {
        this.tipoAndamentoRepository = tipoAndamentoRepository;
    }

    /**
     * When several rows share the ANEXOEXTERNO type, only the first one the repository yields is
     * returned; the COMUNICACAOINTERNA lookup behaves the same way.
     */
    public TipoAndamento findByTipoAnexoExterno(){
        return this.tipoAndamentoRepository.findFirstByTipo(TipoAndamentoEnum.ANEXOEXTERNO);
    }

    public TipoAndamento findByTipoComunicacaoInterna(){
        return this.tipoAndamentoRepository.findFirstByTipo(TipoAndamentoEnum.COMUNICACAOINTERNA);
    }
}
