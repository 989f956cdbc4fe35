/*
 * Routing strategy that changes the box of an archived process by reusing the archiving flow with
 * its own checks. It inherits tramitar, so a new archiving Tramite with the new box is recorded.
 */
package br.com.ralronex.protocolo.strategy.impl.tramite;

import br.com.ralronex.core.validation.EloViolation;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.ProtocoloMapper;
import br.com.ralronex.protocolo.dto.Funcao;
import br.com.ralronex.protocolo.dto.LocalDTO;
import br.com.ralronex.protocolo.dto.TramiteProcessosWrapper;
import br.com.ralronex.protocolo.service.ParametroService;

import java.util.List;

public class TramiteAlterarCaixaStrategy extends TramiteArquivamentoStrategy {

    public TramiteAlterarCaixaStrategy(Entidade entidade, ProtocoloMapper mapper, ParametroService parametroService) {
        super(entidade, mapper, parametroService);
    }

    @Override
    public void validar(Processo processo, List<EloViolation> violations, LocalDTO localDestino) {
        // This replaces the archiving checks rather than adding to them. The process must already
        // be archived, and the route, duplicate-archive and pending-signature checks do not apply.
        if (!processo.isArquivado()) {
            violations.add(new EloViolation("O processo deve estar arquivado ou a caixa deve ter sido alterada previamente."));
        }
        throwIfViolation(violations, Funcao.ARQUIVADO);
    }

    /**
     * Left empty so that a box change never creates an automatic receipt before the new archiving
     * record.
     */
    @Override
    protected void receberAutomaticamente(Processo processo, TramiteProcessosWrapper tramiteProcessos, String loginUsuarioTramite) {
    }
}
