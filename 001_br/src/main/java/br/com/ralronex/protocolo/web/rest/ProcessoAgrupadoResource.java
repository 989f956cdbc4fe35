/*
 * Supports grouped handling of processes: finding a process the current user can act on, listing
 * the processes of a batch, and moving a batch of processes together. Lookups go through
 * ProcessoPesquisaService and checks through the two validation services. The move itself goes
 * through ProcessoService.tramitar, and entities are turned into DTOs by the inherited
 * collectionToDTO. In the search and in the batch move, every check is called before the response
 * is built or tramitar runs.
 */
package br.com.ralronex.protocolo.web.rest;

import br.com.ralronex.core.exception.RestException;
import br.com.ralronex.core.web.rest.BaseResourceDTO;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.ProcessoPK;
import br.com.ralronex.protocolo.dto.ConfigRestricao;
import br.com.ralronex.protocolo.dto.Funcao;
import br.com.ralronex.protocolo.dto.ProcessoDTO;
import br.com.ralronex.protocolo.dto.TramiteProcessosWrapper;
import br.com.ralronex.protocolo.dto.params.PesquisaProcessoParams;
import br.com.ralronex.protocolo.service.ProcessoAgrupadaoValidacaoService;
import br.com.ralronex.protocolo.service.ProcessoPesquisaService;
import br.com.ralronex.protocolo.service.ProcessoService;
import br.com.ralronex.protocolo.service.ProcessoValidacaoService;
import br.com.ralronex.protocolo.service.RestricaoService;
import br.com.ralronex.protocolo.web.request.RequestHeaderHelper;

import com.google.common.collect.Sets;

import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.validation.Valid;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/processos-agrupados")
public class ProcessoAgrupadoResource extends BaseResourceDTO<Processo, ProcessoPK, ProcessoDTO> {

  private final ProcessoService processoService;
  private final RestricaoService restricaoService;
  private final ProcessoPesquisaService processoPesquisaService;
  private final ProcessoValidacaoService processoValidacaoService;
  private final ProcessoAgrupadaoValidacaoService processoAgrupadaoValidacaoService;

  public ProcessoAgrupadoResource(ProcessoService processoService,
      RestricaoService restricaoService, ProcessoPesquisaService processoPesquisaService,
      ProcessoValidacaoService processoValidacaoService, ProcessoAgrupadaoValidacaoService processoAgrupadaoValidacaoService) {
    this.processoService = processoService;
    this.restricaoService = restricaoService;
    this.processoPesquisaService = processoPesquisaService;
    this.processoValidacaoService = processoValidacaoService;
    this.processoAgrupadaoValidacaoService = processoAgrupadaoValidacaoService;
  }

  @GetMapping(params = {"tipo", "numero", "ano"})
  public ResponseEntity<List<ProcessoDTO>> findProcesso(PesquisaProcessoParams params) {
    // The restriction config supplies both the user whose id filters the search and the data for
    // the secrecy check below.
    ConfigRestricao configRestricao = restricaoService.getConfigRestricao();

    // The search is limited to the functions RECEBIDO, ENCAMINHADO, ARQUIVADO and ABERTO for the
    // user's id.
    List<Processo> processos = getProcessosByFuncoes(
        configRestricao.getUsuario().getId(),
        params,
        Sets.newHashSet(Funcao.RECEBIDO, Funcao.ENCAMINHADO, Funcao.ARQUIVADO, Funcao.ABERTO));

    if (processos.isEmpty()) {
      // An empty result is reported as a permission problem; for example, numero 15 and ano 7
      // produce a message ending in 15/7.
      throw new RestException(HttpStatus.BAD_REQUEST,
          String.format("Usuário sem permissão no local atual do processo: %s/%s.",
              params.getNumero(),
              params.getAno()));
    }

    // Checks run on the first match only, while the response carries the whole list.
    Processo processo = processos.get(0);

    // Checks run in this order: tax payment, secrecy against the restriction config, then the
    // parent-process link.
    processoAgrupadaoValidacaoService.validarPagamentoTributos(processo);
    processoAgrupadaoValidacaoService.validarSigiloProcesso(processo, configRestricao);
    processoAgrupadaoValidacaoService.validarVinculoProcessoPai(processo);

    return ResponseEntity.ok(collectionToDTO(processos));
  }

  @GetMapping("/lote/{lote}")
  public ResponseEntity<List<ProcessoDTO>> findProcessosByLote(@PathVariable Long lote) {
    Authentication auth = SecurityContextHolder.getContext().getAuthentication();
    List<Processo> processos = processoPesquisaService.getProcessosByLote(lote, auth.getName());
    List<Processo> processosOrdenados =
        processos.stream().sorted(Comparator.comparing(p -> p.getUltimoTramite().get().getId().getSequencia()))
            .collect(Collectors.toList());

    return ResponseEntity.ok(collectionToDTO(processosOrdenados));
  }

  @PostMapping("/tramitar-lote")
  public ResponseEntity<List<ProcessoDTO>> tramitarProcessosEmLote(@RequestBody @Valid TramiteProcessosWrapper dto) {
    Authentication auth = SecurityContextHolder.getContext().getAuthentication();
    Entidade entidade = RequestHeaderHelper.getEntidadeContextHolder();

    // Each reference is reloaded from its entity id, type id, number and year, so the move works
    // on stored state rather than on the request body.
    List<Processo> processos = dto.getProcessos().stream()
      .map(p -> processoPesquisaService.loadProcesso(
        Entidade.of(p.getEntidade().getId()),
        p.getTipo().getId(),
        p.getNumero(),
        p.getAno()))
      .collect(Collectors.toList());


    // Tramitation control is checked for the whole list, then each parent link, then the
    // function-specific rules, all before tramitar runs.
    processoAgrupadaoValidacaoService.validarControleTramitacao(processos, dto.getFuncao());
    processos.forEach(processoAgrupadaoValidacaoService::validarVinculoProcessoPai);
    processoValidacaoService.validarTramitacaoProcessoByFuncao(processos, dto.getFuncao());

    // The move uses the request's entity and the authenticated user's name, and the processes it
    // returns are sent back as DTOs.
    return ResponseEntity.ok(collectionToDTO(processoService.tramitar(processos,
    dto,
      entidade,
      auth.getName())));
  }

  private List<Processo> getProcessosByFuncoes(String name, PesquisaProcessoParams params,
      Set<Funcao> funcoes) {
    // The numero is converted to a string for the service, and the user id arrives in the
    // parameter called name.
    return processoPesquisaService
        .getProcessosByFuncao(name, params.getTipo(), params.getNumero().toString(), params.getAno(),
            funcoes);
  }
}
