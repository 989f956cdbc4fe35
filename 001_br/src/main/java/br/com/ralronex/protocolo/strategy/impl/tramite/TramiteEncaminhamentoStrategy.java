/*
 * Validates and records the forwarding of a process to another location. validar rejects a process
 * still waiting to be received. Under route control it also rejects a destination other than the
 * next route step. tramitar sets the situation, marks the process forwarded, sets the responsible
 * user and the destination, and returns a new forwarding Tramite.
 */
package br.com.ralronex.protocolo.strategy.impl.tramite;

import br.com.ralronex.core.validation.EloViolation;
import br.com.ralronex.protocolo.converter.EntidadeDTOConverter;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.Local;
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
import java.util.Optional;

public class TramiteEncaminhamentoStrategy extends TramiteBusinessStrategy {

	private final ProtocoloMapper mapper;

	public TramiteEncaminhamentoStrategy(Entidade entidade, ProtocoloMapper mapper) {
		super(entidade);
		this.mapper = mapper;
	}

	@Override
	public void validar(Processo processo, List<EloViolation> violations, LocalDTO localDTO) {
		Local local = mapper.toLocal(localDTO);

		// A process whose current function is ENCAMINHADO has not been received yet, so it cannot
		// be forwarded again.
		if (Funcao.ENCAMINHADO.equals(processo.getFuncao()))
			violations.add(new EloViolation(String.format("O processo [%s] precisa ser recebido antes de ser encaminhado", processo.getId())));

		// Short-circuit order matters. The route list is only indexed when tramitation is
		// controlled and podeSerTramitado is true. The destination must then equal the local at
		// the next route index.
		if (processo.getAssunto().getControlaTramitacao() &&
				(!processo.podeSerTramitado() || !processo.getAssunto().getRoteiro().getRoteirosLocaisOrdenadoPorSequencia().get(processo.buscaIndiceProximoRoteiro()).getLocal().equals(local))) {
			violations.add(new EloViolation(String.format("O processo [%s] não pode ser encaminhado para este local.", processo.getId())));
		}

		throwIfViolation(violations, Funcao.ENCAMINHADO);
	}

	@Override
	public Tramite tramitar(Processo processo, TramiteProcessosWrapper tramite, String loginUsuarioTramite) {
		Local local = mapper.toLocal(tramite.getLocal());
		Entidade entidadeLocal = new EntidadeDTOConverter().from(tramite.getLocal().getEntidade());
		Situacao situacao = mapper.toSituacao(tramite.getSituacao());

		local.getId().setEntidade(entidadeLocal);

		processo.setSituacao(situacao);
		processo.marcarEncaminhado();
		// Cleared first, so with no usuarioEncaminhamento the process ends with no responsible
		// user.
		processo.setUsuarioResponsavelTramite(null);

		if (tramite.getUsuarioEncaminhamento() != null) {
			Usuario responsavel = new Usuario();
			// The responsible user's id is the login from the forwarding wrapper, not the login of
			// the user performing the forwarding.
			responsavel.setId(tramite.getUsuarioEncaminhamento().getLoginUsuario());
			responsavel.setNome(tramite.getUsuarioEncaminhamento().getNomeUsuario());
			processo.setUsuarioResponsavelTramite(responsavel);
		}

		ProcessoUtils.tramitarCamposProcesso(processo, tramite);

		// Only the destination changes here; localAtual stays where it was until a receipt moves
		// the process there.
		processo.setLocalDestino(local);

		Optional<String> parecerProcesso = processo.parecerProcessoByTramiteWrapper(tramite);

		Tramite.TramiteBuilder tramiteBuilder = Tramite.novoEncaminhamento(processo)
				.comLocal(local)
				.comParecer(tramite.getParecer())
				.comParecerResposta(tramite.getParecerResposta())
				.comDataParecerResposta(tramite.getDataParecerResposta())
				.comSituacao(situacao)
				.comUsuario(loginUsuarioTramite)
				.comLote(tramite.getLote())
				.comNotaPrivada(tramite.getNotaPrivada())
				.comUsuarioResponsavelTramite(tramite.getUsuarioEncaminhamento())
				.comLoteSequencia(tramite.getLoteSequencia());
		// A parecer derived by the Processo is given to the builder after the wrapper's own
		// parecer.
		parecerProcesso.ifPresent(tramiteBuilder::comParecer);
		return tramiteBuilder.criar(LocalDate.now());
	}

}
