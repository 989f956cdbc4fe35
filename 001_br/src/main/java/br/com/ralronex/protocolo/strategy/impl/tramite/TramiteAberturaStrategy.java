/*
 * Routing strategy for opening a process, built from the entity like the other routing strategies.
 * Its validation adds no violations and never throws, so any process passes this check.
 */
package br.com.ralronex.protocolo.strategy.impl.tramite;

import br.com.ralronex.core.validation.EloViolation;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.Tramite;
import br.com.ralronex.protocolo.dto.LocalDTO;
import br.com.ralronex.protocolo.dto.TramiteProcessosWrapper;
import br.com.ralronex.protocolo.strategy.TramiteBusinessStrategy;

import java.util.List;

import org.apache.commons.lang3.NotImplementedException;

public class TramiteAberturaStrategy extends TramiteBusinessStrategy {

	public TramiteAberturaStrategy(Entidade entidade) {
		super(entidade);
	}

	@Override
	public void validar(Processo processo, List<EloViolation> violations, LocalDTO localDTO) {
	}

	@Override
	public Tramite tramitar(Processo processo, TramiteProcessosWrapper tramite, String currentLoginUsuario) {
		throw new NotImplementedException();
	}

}
