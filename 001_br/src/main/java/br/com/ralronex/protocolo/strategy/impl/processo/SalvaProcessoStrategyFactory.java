/*
 * Chooses a SalvaProcessoStrategy implementation for a DTO and gives each strategy only the
 * services it takes. Checks run in a fixed order: ombudsman first, then signature integration,
 * then the integracao flag, with the external strategy as the fallback. Each call builds a new
 * strategy instance.
 */
package br.com.ralronex.protocolo.strategy.impl.processo;

import br.com.ralronex.protocolo.domain.ProtocoloMapper;
import br.com.ralronex.protocolo.dto.ProcessoDTO;
import br.com.ralronex.protocolo.service.EntidadeService;
import br.com.ralronex.protocolo.service.ExercicioService;
import br.com.ralronex.protocolo.service.ParametroService;
import br.com.ralronex.protocolo.service.PessoaService;
import br.com.ralronex.protocolo.service.ProcessoArquivoService;
import br.com.ralronex.protocolo.service.UsuarioService;
import br.com.ralronex.protocolo.strategy.SalvaProcessoStrategy;

public final class SalvaProcessoStrategyFactory {

	private SalvaProcessoStrategyFactory() {
	}

	public static SalvaProcessoStrategy get(
			ProcessoDTO processoDto,
			ProtocoloMapper mapper,
			EntidadeService entidadeService,
			ExercicioService exercicioService,
			ParametroService parametroService,
			PessoaService pessoaService,
			ProcessoArquivoService processoArquivoService,
			UsuarioService usuarioService,
			Boolean integracao) {

		// A DTO marked as ombudsman takes this branch even if it is also flagged for signature
		// integration or integracao is TRUE.
		if (processoDto.isOuvidoria()) {
			return new SalvaProcessoOuvidoriaStrategy(
					mapper,
					entidadeService,
					exercicioService,
					parametroService,
					pessoaService);
		}

		if (processoDto.isIntegracaoAssinatura()) {
			return new SalvaProcessoAssinaturaStrategy(
					mapper,
					entidadeService,
					processoArquivoService,
					usuarioService,
					parametroService,
					exercicioService);
		}

		// Boolean.TRUE.equals treats a null flag as false, so null falls through to the external
		// strategy.
		if (Boolean.TRUE.equals(integracao)) {
			return new SalvaProcessoIntegracaoStrategy(
					mapper,
					entidadeService,
					parametroService,
					exercicioService);
		}

		return new SalvaProcessoExternoStrategy(
				mapper,
				entidadeService,
				parametroService,
				pessoaService,
				exercicioService);
	}
}
