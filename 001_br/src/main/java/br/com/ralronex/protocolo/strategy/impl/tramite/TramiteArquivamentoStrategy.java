/*
 * Validates and records the archiving of a process. validar gathers violations for an already
 * archived process, the route position and pending signatures, then throws through
 * throwIfViolation. tramitar updates the Processo's situation, closed flag, fields and current
 * location. If the last movement was a forwarding, it first records an automatic receipt through
 * an internal TramiteRecebimentoStrategy. It then returns a new archiving Tramite holding the box,
 * lot and parecer.
 */
package br.com.ralronex.protocolo.strategy.impl.tramite;

import br.com.ralronex.core.validation.EloViolation;
import br.com.ralronex.protocolo.converter.EntidadeDTOConverter;
import br.com.ralronex.protocolo.domain.Caixa;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.Local;
import br.com.ralronex.protocolo.domain.ParametroEnum;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.ProtocoloMapper;
import br.com.ralronex.protocolo.domain.RoteiroLocal;
import br.com.ralronex.protocolo.domain.Situacao;
import br.com.ralronex.protocolo.domain.Tramite;
import br.com.ralronex.protocolo.domain.Usuario;
import br.com.ralronex.protocolo.dto.Funcao;
import br.com.ralronex.protocolo.dto.LocalDTO;
import br.com.ralronex.protocolo.dto.TramiteProcessosWrapper;
import br.com.ralronex.protocolo.enums.AssinaturaSituacaoEnum;
import br.com.ralronex.protocolo.service.ParametroService;
import br.com.ralronex.protocolo.service.util.ProcessoUtils;
import br.com.ralronex.protocolo.strategy.TramiteBusinessStrategy;

import com.google.common.collect.Lists;

import java.time.LocalDate;
import java.util.List;
import java.util.Optional;

public class TramiteArquivamentoStrategy extends TramiteBusinessStrategy {

	/**
	 * Built in the constructor with the same entity and mapper, and used only for the automatic
	 * receipt.
	 */
	private final TramiteRecebimentoStrategy tramiteRecebimentoStrategy;
	/**
	 * Protected so that subclasses such as the box-change strategy can map DTOs too.
	 */
	protected final ProtocoloMapper mapper;
    private final ParametroService parametroService;

	public TramiteArquivamentoStrategy(Entidade entidade, ProtocoloMapper protocoloMapper,
									   ParametroService parametroService) {
		super(entidade);
		this.tramiteRecebimentoStrategy = new TramiteRecebimentoStrategy(entidade, protocoloMapper);
		this.mapper = protocoloMapper;
        this.parametroService = parametroService;
	}

	@Override
	public void validar(Processo processo, List<EloViolation> violations, LocalDTO localDestino) {
		Local localParaTramitar = mapper.toLocal(localDestino);

		if (processo.isArquivado()) {
			violations.add(new EloViolation("O processo já está arquivado!"));
		}

		// Under route control, a process that cannot be archived is rejected here. The next check
		// only runs when archiving is allowed in general.
		if (processo.getAssunto().getControlaTramitacao() && !processo.podeSerArquivado()) {
			violations.add(new EloViolation(String.format("O processo [%s] não pode ser arquivado para este local.", processo.getId())));
		}

		if (processo.getAssunto().getControlaTramitacao() && processo.podeSerArquivado()) {
			final List<RoteiroLocal> roteirosLocaisOrdenadoPorSequencia = processo.getAssunto().getRoteiro().getRoteirosLocaisOrdenadoPorSequencia();

			final Integer indiceProximoRoteiro = processo.buscaIndiceProximoRoteiro();
			// buscaIndiceProximoRoteiro points at the next step, so minus one is the step the
			// process is on now. With a next index of 3, the route step at index 2 decides whether
			// this destination may archive.
			final boolean permiteArquivarLocalAtual = RoteiroLocal.permiteArquivamentoProcesso(roteirosLocaisOrdenadoPorSequencia, indiceProximoRoteiro - 1, localParaTramitar);

			if (!permiteArquivarLocalAtual) {
				violations.add(new EloViolation(String.format("O processo [%s] não pode ser arquivado para este local.", processo.getId())));
			}
		}

        final Boolean bloqueiaArquivarAssinaturaPendente = parametroService.getParamValueAsBoolean(
                ParametroEnum.BLOQUEIA_PERMITIR_ARQUIVAMENTO_COM_ASSINATURA_PENDENTE.getCodigo());

        // Boolean.TRUE.equals treats an unset parameter as false, so pending signatures block
        // archiving only when the parameter is explicitly true.
        if (Boolean.TRUE.equals(bloqueiaArquivarAssinaturaPendente)) {

            final boolean possuiAssinaturaPendente = processo.getArquivos().stream()
                    .anyMatch(arquivo -> arquivo.getAssinaturas().stream()
                            .anyMatch(assinatura -> AssinaturaSituacaoEnum.PENDENTE.equals(assinatura.getSituacao())));

            if (possuiAssinaturaPendente) {
                violations.add(new EloViolation("Processo não pode ser arquivado pois possui assinatura pendente"));
            }
        }

		// Violations from every check above are collected first, so one exception reports all of
		// them.
		throwIfViolation(violations, Funcao.ARQUIVADO);
	}

	@Override
	public Tramite tramitar(Processo processo, TramiteProcessosWrapper tramite, String loginUsuarioTramite) {
		Caixa caixa = mapper.toCaixa(tramite.getCaixa());
		Local local = mapper.toLocal(tramite.getLocal());
		Entidade entidadeLocal = new EntidadeDTOConverter().from(tramite.getLocal().getEntidade());
		Situacao situacao = mapper.toSituacao(tramite.getSituacao());

		// The mapped Local gets the entity converted from the DTO's own entity, so the key refers
		// to the local's entity, not the strategy's.
		local.getId().setEntidade(entidadeLocal);

		processo.setSituacao(situacao);
		processo.marcarArquivado();
		processo.setFechado(tramite.getFechado());

		ProcessoUtils.tramitarCamposProcesso(processo, tramite);

		// This must run before setLocalAtual. The receipt strategy moves localAtual to
		// localDestino, and the next line then overwrites it with the archive location.
		receberAutomaticamente(processo, tramite, loginUsuarioTramite);

		processo.setLocalAtual(local);

		Optional<String> parecerProcesso = processo.parecerProcessoByTramiteWrapper(tramite);

		Tramite.TramiteBuilder tramiteBuilder = Tramite.novoArquivamento(processo)
				.comLocal(local)
				.comUsuario(loginUsuarioTramite)
				.comCaixa(caixa)
				.comLote(tramite.getLote())
				.comLoteSequencia(tramite.getLoteSequencia())
				.comParecer(tramite.getParecer())
				.comSituacao(situacao)
				.comNotaPrivada(tramite.getNotaPrivada())
				.comUsuarioResponsavelTramite(tramite.getUsuarioEncaminhamento());
		// Called after comParecer(tramite.getParecer()), so a parecer derived by the Processo is
		// the last one handed to the builder.
		parecerProcesso.ifPresent(tramiteBuilder::comParecer);
		// Unlike forwarding, archiving makes the user performing it the person responsible for the
		// process.
		processo.setUsuarioResponsavelTramite(new Usuario(loginUsuarioTramite));
		Tramite novoTramite = tramiteBuilder
				.criar(LocalDate.now());
		// The page count is set on the built Tramite, not through the builder.
		novoTramite.setQuantidadeFolhas(tramite.getQuantidadeFolhas());
		return novoTramite;
	}

	/**
	 * Does nothing for a process with no movements or whose last movement is not a forwarding, so
	 * a plain archive records no receipt.
	 */
	protected void receberAutomaticamente(Processo processo, TramiteProcessosWrapper tramiteProcessos, String loginUsuarioTramite) {
		Optional<Tramite> ultimoTramite = processo.getUltimoTramite();

		if (!ultimoTramite.isPresent()) {
			return;
		}

		if (Funcao.ENCAMINHADO.equals(ultimoTramite.get().getFuncao())) {
			// The fixed receipt parecer is set on the object returned by copy, not on the wrapper
			// passed in.
			TramiteProcessosWrapper tramiteProcessosClone = TramiteProcessosWrapper.copy(tramiteProcessos);
			tramiteProcessosClone.setParecer("Recebido Automaticamente no Encerramento do Processo");
			// A fresh empty list keeps earlier violations out of this check, so only a receipt
			// violation can make it throw.
			tramiteRecebimentoStrategy.validar(processo, Lists.newArrayList(), tramiteProcessosClone.getLocal());
			tramiteRecebimentoStrategy.tramitar(processo, tramiteProcessosClone, loginUsuarioTramite);
		}
	}

}
