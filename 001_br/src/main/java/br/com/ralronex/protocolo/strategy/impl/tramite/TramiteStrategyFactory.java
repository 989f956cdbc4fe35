/*
 * Maps a Funcao value to a new TramiteBusinessStrategy for the logged-in Entidade, passing each
 * strategy only the collaborators its constructor takes, so every call returns a fresh instance.
 */
package br.com.ralronex.protocolo.strategy.impl.tramite;

import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.ProtocoloMapper;
import br.com.ralronex.protocolo.dto.Funcao;
import br.com.ralronex.protocolo.service.ParametroService;
import br.com.ralronex.protocolo.strategy.TramiteBusinessStrategy;

public final class TramiteStrategyFactory {

	private TramiteStrategyFactory() {
	}

	public static TramiteBusinessStrategy get(Funcao funcao, Entidade entidadeLogada,
			ProtocoloMapper protocoloMapper, ParametroService parametroService) {
		switch (funcao) {
			case ABERTO:
				return new TramiteAberturaStrategy(entidadeLogada);
			case ARQUIVADO:
				return new TramiteArquivamentoStrategy(entidadeLogada, protocoloMapper, parametroService);
			case ENCAMINHADO:
				return new TramiteEncaminhamentoStrategy(entidadeLogada, protocoloMapper);
			case RECEBIDO:
				return new TramiteRecebimentoStrategy(entidadeLogada, protocoloMapper);
			// Any other Funcao constant fails fast with IllegalArgumentException, while a null
			// funcao fails earlier, at the switch, with NullPointerException.
			default:
				throw new IllegalArgumentException(String.format("O validator para a função  %s não foi implemententado", funcao));
		}
	}
}
