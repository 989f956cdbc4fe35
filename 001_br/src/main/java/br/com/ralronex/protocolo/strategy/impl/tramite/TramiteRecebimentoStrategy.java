/*
 * Validates and records the receipt of a forwarded process. validar rejects a process that is
 * already received. tramitar moves the current location to the pending destination and sets the
 * responsible user from the wrapper's function. It returns a receipt Tramite at that destination.
 * The archiving strategy also calls it for automatic receipts.
 */
package br.com.ralronex.protocolo.strategy.impl.tramite;

import br.com.ralronex.core.validation.EloViolation;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.ProtocoloMapper;
import br.com.ralronex.protocolo.domain.Situacao;
import br.com.ralronex.protocolo.domain.Tramite;
import br.com.ralronex.protocolo.domain.Usuario;
import br.com.ralronex.protocolo.dto.Funcao;
import br.com.ralronex.protocolo.dto.LocalDTO;
import br.com.ralronex.protocolo.dto.TramiteProcessosWrapper;
import br.com.ralronex.protocolo.service.util.ProcessoUtils;
import br.com.ralronex.protocolo.strategy.TramiteBusinessStrategy;

import java.time.LocalDate;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

public class TramiteRecebimentoStrategy extends TramiteBusinessStrategy {

    private final ProtocoloMapper mapper;

    public TramiteRecebimentoStrategy(Entidade entidade, ProtocoloMapper mapper) {
        super(entidade);
        this.mapper = mapper;
    }

    @Override
    public void validar(Processo processo, List<EloViolation> violations, LocalDTO localDTO) {
        // Only an already received process is rejected; every other function passes.
        if (Funcao.RECEBIDO.equals(processo.getFuncao()))
            violations.add(new EloViolation(String.format("O processo '%s' já foi recebido", processo.getId())));

        throwIfViolation(violations, Funcao.RECEBIDO);
    }

    @Override
    public Tramite tramitar(Processo processo, TramiteProcessosWrapper tramite, String loginUsuarioTramite) {
        Situacao situacao = mapper.toSituacao(tramite.getSituacao());

        processo.setSituacao(situacao);
        processo.marcarRecebido();
        // The process arrives at the destination set when it was forwarded, and the Tramite below
        // records that same location.
        processo.setLocalAtual(processo.getLocalDestino());
        processo.setUsuarioResponsavelTramite(null);
        // A receipt with no forwarding user makes the receiving login responsible. A forwarding
        // user only applies when the wrapper's function is ENCAMINHADO. Any other combination
        // leaves the responsible user null.
        if (Objects.isNull(tramite.getUsuarioEncaminhamento()) && Funcao.RECEBIDO.equals(tramite.getFuncao())) {
            processo.setUsuarioResponsavelTramite(new Usuario(loginUsuarioTramite));
        } else if (Objects.nonNull(tramite.getUsuarioEncaminhamento()) && Funcao.ENCAMINHADO.equals(tramite.getFuncao())) {
            processo.setUsuarioResponsavelTramite(new Usuario(tramite.getUsuarioEncaminhamento().getLoginUsuario()));
        }

        ProcessoUtils.tramitarCamposProcesso(processo, tramite);

        Optional<String> parecerProcesso = processo.parecerProcessoByTramiteWrapper(tramite);

        Tramite.TramiteBuilder tramiteBuilder = Tramite.novoRecebimento(processo)
                .comLocal(processo.getLocalDestino())
                .comParecer(tramite.getParecer())
                .comUsuario(loginUsuarioTramite)
                .comNotaPrivada(tramite.getNotaPrivada())
                .comLote(tramite.getLote());
        parecerProcesso.ifPresent(tramiteBuilder::comParecer);

        // The builder receives a situation only when the wrapper carries one. Without it, the
        // Tramite is built without a situation.
        Optional.ofNullable(tramite.getSituacao())
                .ifPresent(s -> tramiteBuilder.comSituacao(mapper.toSituacao(s)));

        return tramiteBuilder.criar(LocalDate.now());
    }

}
