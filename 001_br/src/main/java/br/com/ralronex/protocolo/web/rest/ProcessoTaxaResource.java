/*
 * REST endpoints for the fees charged on a process: issue a bill for a list of fees, reissue the
 * bill of an existing fee, check payment status, and refresh payment statuses in bulk. Issuing and
 * status checks first load the Processo through ProcessoPesquisaService and then call
 * ProcessoTaxaService. The bulk refresh is handed to ProcessoTaxaPagamentoService.
 */
package br.com.ralronex.protocolo.web.rest;

import br.com.ralronex.core.exception.RestException;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.ProcessoTaxa;
import br.com.ralronex.protocolo.dto.BoletoTributosDTO;
import br.com.ralronex.protocolo.dto.StatusPagamentoDebitoDTO;
import br.com.ralronex.protocolo.dto.TaxaServicoDTO;
import br.com.ralronex.protocolo.dto.params.PesquisaProcessoParams;
import br.com.ralronex.protocolo.service.ProcessoPesquisaService;
import br.com.ralronex.protocolo.service.ProcessoTaxaPagamentoService;
import br.com.ralronex.protocolo.service.ProcessoTaxaService;

import java.time.LocalDate;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequestMapping("/api/processos/taxas")
public class ProcessoTaxaResource {

    private final ProcessoTaxaService processoTaxaService;
    private final ProcessoPesquisaService processoPesquisaService;
    private final ProcessoTaxaPagamentoService processoTaxaPagamentoService;

    public ProcessoTaxaResource(final ProcessoTaxaService processoTaxaService,
                                final ProcessoPesquisaService processoPesquisaService, ProcessoTaxaPagamentoService processoTaxaPagamentoService) {
        this.processoTaxaService = processoTaxaService;
        this.processoPesquisaService = processoPesquisaService;
        this.processoTaxaPagamentoService = processoTaxaPagamentoService;
    }

    /**
     * The process key comes from the tipo, numero, ano and entidade query parameters, and the fees
     * from the JSON body. When gerarTaxaPagamento returns an empty Optional the reply is still
     * 200, just without a body, so callers must read a missing body as no bill issued.
     */
    @PostMapping(params = {"tipo", "numero", "ano", "entidade"})
    public ResponseEntity<BoletoTributosDTO> emitirTaxa(final PesquisaProcessoParams params,
                                                        @RequestBody final List<TaxaServicoDTO> taxas) {
        final Processo processo = processoPesquisaService.loadProcesso(Entidade.of(params.getEntidade()),
                params.getTipo(), params.getNumero(), params.getAno());

        final Optional<BoletoTributosDTO> boletoTributosDTO = processoTaxaService.gerarTaxaPagamento(processo, taxas);
        return boletoTributosDTO.map(ResponseEntity::ok).orElse(ResponseEntity.ok().build());
    }

    /**
     * Two checks run in order before any bill is produced. A missing fee answers 404 with the id
     * in the message, and a fee with no idDebito answers 400. Only then is the bill generated,
     * dated with LocalDate.now() on the server's default clock zone, and an empty result again
     * gives 200 with no body.
     */
    @PostMapping(value = "/processo-taxa/{idProcessoTaxa}")
    public ResponseEntity<BoletoTributosDTO> reemitirTaxa(@PathVariable(name = "idProcessoTaxa") Long idProcessoTaxa) {
        final ProcessoTaxa processoTaxa = processoTaxaService.findOne(idProcessoTaxa);
        if (Objects.isNull(processoTaxa)) {
            throw new RestException(HttpStatus.NOT_FOUND,
                    String.format("Processo taxa com código %s não encontrado.", idProcessoTaxa));
        }
        if (processoTaxa.getIdDebito() == null)
            throw new RestException(HttpStatus.BAD_REQUEST, "Debito não vinculado ao processo. Verifique no sistema tributário.");

        final Optional<BoletoTributosDTO> boletoTributosDTO = processoTaxaService.gerarBoleto(processoTaxa, LocalDate.now());
        return boletoTributosDTO.map(ResponseEntity::ok).orElse(ResponseEntity.ok().build());
    }

    /**
     * Unlike emitirTaxa, entidade arrives as the JSON body rather than a query parameter, so only
     * tipo, numero and ano are required in the query string.
     */
    @PostMapping(value = "/verificar-pagamento", params = {"tipo", "numero", "ano"})
    public ResponseEntity<StatusPagamentoDebitoDTO> verificarStatusPagamento(final PesquisaProcessoParams params,
            @RequestBody final Entidade entidade) {
        final Processo processo = processoPesquisaService.loadProcesso(entidade,
                params.getTipo(), params.getNumero(), params.getAno());
        return ResponseEntity.ok(processoTaxaService.verificarStatusPagamento(processo).toStatusPagamentoDTO());
    }

    /**
     * meses is optional and is passed on as null when absent, so the service decides the default
     * period. This GET triggers a state-changing update.
     */
    @GetMapping("/atualizar-situacoes-pagamento")
    public ResponseEntity<Void> atualizarSituacoesPagamento(@RequestParam(name = "meses", required = false) Long meses) {

        log.debug("Iniciando atualização de situação do pagamento, meses = {}", meses);
        processoTaxaPagamentoService.atualizaStatusPagamentoProcesso(meses);
        return ResponseEntity.ok().build();
    }

}
