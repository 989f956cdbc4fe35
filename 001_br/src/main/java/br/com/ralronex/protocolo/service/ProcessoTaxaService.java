/*
 * Turns the fees of a process's subject into a debit and a payable bank slip in the external tax
 * system, and reports whether that debit was paid. gerarTaxaPagamento drives the chain. It checks
 * the requested fees against the subject's catalogue, saves a ProcessoTaxa and links it to the
 * process, and registers the payer. It then reuses or creates the debit and issues the slip,
 * saving the record after each stage. Later calls read the stored debit and slip ids to reuse a
 * slip that is still valid or to ask the tax system which debits are paid.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.adm.tributos.client.TributosClient;
import br.com.ralronex.adm.tributos.dto.RequerimentoSimplificadoDTO;
import br.com.ralronex.core.exception.RestException;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.ProcessoTaxa;
import br.com.ralronex.protocolo.domain.ProcessoTaxaItem;
import br.com.ralronex.protocolo.dto.BoletoTributosDTO;
import br.com.ralronex.protocolo.dto.CadastroAvulsoTributosDTO;
import br.com.ralronex.protocolo.dto.DebitoTributosDTO;
import br.com.ralronex.protocolo.dto.IdDebitoDTO;
import br.com.ralronex.protocolo.dto.PessoaTributosDTO;
import br.com.ralronex.protocolo.dto.ProcessoTaxaDTO;
import br.com.ralronex.protocolo.dto.StatusPagamentoDebitoEnum;
import br.com.ralronex.protocolo.dto.TaxaServicoDTO;
import br.com.ralronex.protocolo.function.PessoaToTributosDTO;
import br.com.ralronex.protocolo.repository.ProcessoRepository;
import br.com.ralronex.protocolo.repository.ProcessoTaxaRepository;

import java.math.BigDecimal;
import java.net.URI;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.transaction.Transactional;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.HttpServerErrorException;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

@Slf4j
@Service
@RequiredArgsConstructor
public class ProcessoTaxaService {

    private final ProcessoTaxaRepository repository;

    private final ProcessoRepository processoRepository;

    private final TaxaAssuntoService taxaAssuntoService;

    private final TributosService tributosService;

    /**
     * Used only to read a simplified requerimento when the process is tied to one.
     */
    private final TributosClient tributosClient;

    /**
     * Used only for the POST that asks which debits are paid.
     */
    private final RestTemplate restTemplate;

    /**
     * Adds up the unit value of each catalogue fee of the subject, skipping null values and
     * ignoring quantities; e.g. values 10.00, null and 5.50 give 15.50, and no fees give zero.
     */
    public BigDecimal getValorTaxas(Processo processo) {
        List<TaxaServicoDTO> taxas = taxaAssuntoService.findTaxaAssuntoByAssunto(processo.getAssunto().getId());
        if (taxas.isEmpty()) {
            return BigDecimal.ZERO;
        }
        return taxas.stream().map(TaxaServicoDTO::getValor).filter(Objects::nonNull)
                .reduce(BigDecimal.ZERO, (a, b) -> a.add(b));
    }

    /**
     * Returns empty with no database write when the integration is off. A fee that fails
     * validation throws RestException, and a failed payer registration or debit creation throws
     * IllegalStateException; by then the ProcessoTaxa and process saves have already been flushed.
     * An empty result after that means the slip call returned nothing, and the record keeps its
     * debit but no slip data.
     */
    public Optional<BoletoTributosDTO> gerarTaxaPagamento(final Processo processo, List<TaxaServicoDTO> taxas) {
        if (!tributosService.isIntegracaoTributosValida()) {
            return Optional.empty();
        }
        ProcessoTaxa processoTaxa = new ProcessoTaxa();
        // The catalogue is read here so that item prices and descriptions come from it and not
        // from the caller's list.
        final List<TaxaServicoDTO> taxasTributos = taxaAssuntoService
                .findTaxaAssuntoByAssunto(processo.getAssunto().getId());
        final List<ProcessoTaxaItem> taxasItens = validarTaxasItens(taxasTributos, taxas);
        processoTaxa.setItens(taxasItens);
        // A debit already created for this process is carried over to the new record.
        validarExistenciaDebito(processo.getIdProcessoTaxa())
                .ifPresent(debito -> processoTaxa.setIdDebito(debito.getIdDebito()));
        // A new record is saved on every call, even when the process already had one; the process
        // is then pointed at the new one.
        final ProcessoTaxa processoTaxaSaved = repository.saveAndFlush(processoTaxa);
        processo.setIdProcessoTaxa(processoTaxaSaved.getId());
        processoRepository.saveAndFlush(processo);
        // External processes take the payer data from the process itself instead of from its
        // linked person.
        PessoaTributosDTO pessoaTributos = new PessoaToTributosDTO().apply(processo.getPessoa());
        if (Boolean.TRUE.equals(processo.getExterno())) {
            pessoaTributos = PessoaTributosDTO.byProcessoExterno(processo);
        }
        final Optional<CadastroAvulsoTributosDTO> cadastroGeral = tributosService
                .salvarPessoaCadastroAvulsoTributos(pessoaTributos);
        if (!cadastroGeral.isPresent()) {
            throw new IllegalStateException("Não foi possível cadastrar a pessoa no sistema tributário");
        }
        // This lookup must follow the saves above, because it reads the record now linked to the
        // process, which already holds any carried-over debit id; so an existing debit is reused
        // and only a missing one is generated and stored.
        Optional<DebitoTributosDTO> debitoGerado = validarExistenciaDebito(processo.getIdProcessoTaxa());
        if (!debitoGerado.isPresent()) {
            debitoGerado = gerarDebito(processo, taxas, cadastroGeral, taxasItens);
            processoTaxaSaved.setIdDebito(debitoGerado.orElseThrow(
                    () -> new IllegalStateException("Não foi possível gerar o debito no sistema tributário"))
                    .getIdDebito());
            repository.saveAndFlush(processoTaxaSaved);
        }
        // debitoGerado is always present here, since validarExistenciaDebito only returns a filled
        // Optional and gerarDebito throws instead of returning empty.
        final Optional<BoletoTributosDTO> boletoGerado = tributosService
                .gerarBoleto(debitoGerado.orElseThrow(
                        () -> new IllegalStateException(
                                "Não foi possível encontrar o debito gerado no sistema tributário")));
        // Due date, slip id and print URL are stored so gerarBoleto can hand back the same slip
        // until it falls due.
        if (boletoGerado.isPresent()) {
            final BoletoTributosDTO boleto = boletoGerado.get();
            processoTaxaSaved.setDataVencimento(boleto.getDataVencimento());
            processoTaxaSaved.setIdBoleto(boleto.getId());
            processoTaxaSaved.setUrlBoleto(boleto.getUrlImpressao());
            repository.saveAndFlush(processoTaxaSaved);
        }
        return boletoGerado;
    }

    /**
     * Matches each requested fee to its catalogue entry by equals. A fee missing from the
     * catalogue, or one failing isQuantidadeValida against the catalogue quantity, is rejected
     * with 400 BAD_REQUEST. Each item keeps the requested quantity and id but the catalogue
     * quantity, value and description, in request order; an empty request yields an empty list.
     */
    private List<ProcessoTaxaItem> validarTaxasItens(final List<TaxaServicoDTO> taxasTributos,
            final List<TaxaServicoDTO> taxas) {
        final List<ProcessoTaxaItem> taxasItens = new ArrayList<>();
        taxas.stream().forEach(taxa -> {
            final TaxaServicoDTO taxaExistenteTributos = taxasTributos.stream()
                    .filter(taxaTributos -> taxaTributos.equals(taxa)).findFirst().orElseThrow(() -> new RestException(
                            HttpStatus.BAD_REQUEST,
                            String.format("Taxa: %s não encontrada no sistema tributos.", taxa.getDescricao())));
            if (!taxa.isQuantidadeValida(taxaExistenteTributos)) {
                throw new RestException(HttpStatus.BAD_REQUEST, String.format("Taxa: %s deve possuír no mínimo: %.2f itens.", taxa.getDescricao(), taxaExistenteTributos.getQuantidade()));
            }
            taxasItens.add(new ProcessoTaxaItem(taxa.getQuantidade(), taxaExistenteTributos.getQuantidade(), taxa.getId(),
                    taxaExistenteTributos.getValor(), taxaExistenteTributos.getDescricao()));
        });
        return taxasItens;
    }

    /**
     * Totals quantity × value over the items, e.g. 2 × 15.00 plus 1 × 7.50 gives 37.50, and no
     * items give zero. A total of zero or less, or an empty answer from the tax system, throws
     * IllegalStateException, so a returned Optional always holds a debit; an empty cadastroGeral
     * is passed on as null.
     */
    public Optional<DebitoTributosDTO> gerarDebito(final Processo processo,
            final List<TaxaServicoDTO> taxas,
            final Optional<CadastroAvulsoTributosDTO> cadastroGeral, final List<ProcessoTaxaItem> taxasItens) {
        BigDecimal valorTaxas = taxasItens.stream()
                .map(taxaObject -> taxaObject.getQuantidade().multiply(taxaObject.getValor()))
                .reduce((x,y) -> x.add(y))
                .orElse(BigDecimal.ZERO);

        if (valorTaxas.compareTo(BigDecimal.ZERO) <= 0) {
            throw new IllegalStateException("Não é possível gerar boleto para um taxa zerada");
        }
        final Optional<DebitoTributosDTO> debitoGerado = tributosService.gerarDebito(cadastroGeral.orElse(null),
                processo, valorTaxas, taxas);
        if (!debitoGerado.isPresent()) {
            throw new IllegalStateException("Não foi possível gerar o débito no sistema tributário");
        }
        return debitoGerado;
    }

    /**
     * Hands back the stored slip while it is still valid. Otherwise it requests a new slip on the
     * stored debit id and passes the answer, or null, to atualizarProcessoTaxa; no repository save
     * is called here.
     */
    @Transactional
    public Optional<BoletoTributosDTO> gerarBoleto(final ProcessoTaxa processoTaxa, final LocalDate dataAtual) {
        if (!tributosService.isIntegracaoTributosValida()) {
            return Optional.empty();
        }
        Optional<BoletoTributosDTO> boletoGerado = validarGerarBoleto(processoTaxa, dataAtual);
        if (!boletoGerado.isPresent()) {
            final DebitoTributosDTO debito = new DebitoTributosDTO();
            debito.setIdDebito(processoTaxa.getIdDebito());
            boletoGerado = tributosService.gerarBoleto(debito);
            processoTaxa.atualizarProcessoTaxa(boletoGerado.orElse(null));
        }
        return boletoGerado;
    }

    /**
     * A process tied to a requerimento is answered by the requerimento lookup alone; otherwise the
     * integration must be on and a record linked, or the result is DESCONHECIDO.
     */
    public StatusPagamentoDebitoEnum verificarStatusPagamento(Processo processo) {

        if(Objects.nonNull(processo.getRequerimentoTributos())){
            return verificarStatusPagamentoRequerimento(processo);
        }

        if (tributosService.isIntegracaoTributosValida() && processo.getIdProcessoTaxa() != null) {
            final ProcessoTaxa taxa = repository.findOne(processo.getIdProcessoTaxa());
            // A missing record, or one without a debit, counts as not paid rather than unknown.
            if (taxa != null && taxa.getIdDebito() != null) {
                URI uriRequest = uriTributosBuilder();
                try {
                    // O serviço devolve somente os débitos já pagos
                    List<IdDebitoDTO> debitos = verificaStatusDebitoTributos(Arrays.asList(new IdDebitoDTO(taxa.getIdDebito())), uriRequest);
                    if (!debitos.isEmpty()) {
                        return StatusPagamentoDebitoEnum.PAGAMENTO_REALIZADO;
                    }
                } catch (HttpServerErrorException e) {
                    return StatusPagamentoDebitoEnum.DESCONHECIDO;
                }
            }
            return StatusPagamentoDebitoEnum.PAGAMENTO_NAO_REALIZADO;
        }
        return StatusPagamentoDebitoEnum.DESCONHECIDO;
    }

    /**
     * Reads only the local record and makes no call to the tax system; the DTO carries just the
     * debit id. A null id, a missing record or a record without a debit gives empty.
     */
    public Optional<DebitoTributosDTO> validarExistenciaDebito(final Long idProcessoTaxa) {
        if (idProcessoTaxa == null) {
            return Optional.empty();
        }
        final Optional<ProcessoTaxa> processoTaxa = repository.findById(idProcessoTaxa);
        if (processoTaxa.isPresent() && processoTaxa.get().getIdDebito() != null) {
            DebitoTributosDTO debito = new DebitoTributosDTO();
            debito.setIdDebito(processoTaxa.get().getIdDebito());
            return Optional.of(debito);
        }
        return Optional.empty();
    }

    /**
     * A stored slip is reused only while its due date is strictly after dataAtual: with a slip due
     * on the 10th and dataAtual the 10th, the result is empty and a new slip gets requested. A
     * null record or one without a slip id also gives empty.
     */
    public Optional<BoletoTributosDTO> validarGerarBoleto(final ProcessoTaxa processoTaxa, final LocalDate dataAtual) {
        if (processoTaxa == null || processoTaxa.getIdBoleto() == null
                || !processoTaxa.getDataVencimento().isAfter(dataAtual)) {
            return Optional.empty();
        }
        BoletoTributosDTO boleto = new BoletoTributosDTO();
        boleto.setId(processoTaxa.getIdBoleto());
        boleto.setUrlImpressao(processoTaxa.getUrlBoleto());
        boleto.setDataVencimento(processoTaxa.getDataVencimento());
        return Optional.of(boleto);
    }

    public List<IdDebitoDTO> verificaStatusDebitoTributos(
            final List<IdDebitoDTO> debitos, URI uriRequest) {
        final ResponseEntity<List<IdDebitoDTO>> result = restTemplate.exchange(uriRequest, HttpMethod.POST, new HttpEntity<>(debitos),
                new ParameterizedTypeReference<List<IdDebitoDTO>>() {
                });
        return result.getBody();
    }

    /**
     * Appends /api/debitos/verificar-pagos to the tax system base URL taken from TributosService.
     */
    public URI uriTributosBuilder() {
        return UriComponentsBuilder
                .fromHttpUrl(tributosService.getUrlTributosOrElseThrowUriTributosNaoConfiguradaException())
                .path("/api/debitos/verificar-pagos").build().toUri();
    }

    public ProcessoTaxa findOne(Long id) {
        return repository.findOne(id);
    }

    /**
     * Copies debit, slip, due date, URL and installments from data produced elsewhere. The record
     * gets no fee items and is not linked to a process here; its id is returned for the caller to
     * link. A null DTO or debit id returns null and saves nothing.
     */
    @Transactional
    public Long criarPorIntegracao(ProcessoTaxaDTO dto) {
        if (Objects.isNull(dto) || Objects.isNull(dto.getIdDebito())) {
            return null;
        }

        final ProcessoTaxa processoTaxa = new ProcessoTaxa();
        processoTaxa.setIdDebito(dto.getIdDebito());
        processoTaxa.setIdBoleto(dto.getIdBoleto());
        processoTaxa.setDataVencimento(dto.getDataVencimento());
        processoTaxa.setUrlBoleto(dto.getUrlBoleto());
        processoTaxa.setParcelas(dto.getParcelas());
        return repository.saveAndFlush(processoTaxa).getId();
    }

    /**
     * Looks the requerimento up by entity, year and requerimento number. No slip, or any
     * exception, gives DESCONHECIDO; pago TRUE gives PAGAMENTO_REALIZADO, and FALSE or null gives
     * PAGAMENTO_NAO_REALIZADO.
     */
    public StatusPagamentoDebitoEnum verificarStatusPagamentoRequerimento(Processo processo) {
        try {
            final RequerimentoSimplificadoDTO requerimento = tributosClient.getRequerimentoSimplificado(processo.getEntidadeId(), processo.getAno(), processo.getRequerimentoTributos());
            if (Objects.isNull(requerimento.getBoleto())) {
                return StatusPagamentoDebitoEnum.DESCONHECIDO;
            } else {
                if (Boolean.TRUE.equals(requerimento.getBoleto().getPago())) {
                    return StatusPagamentoDebitoEnum.PAGAMENTO_REALIZADO;
                }
                return StatusPagamentoDebitoEnum.PAGAMENTO_NAO_REALIZADO;
            }
        } catch(Exception e) {
            return StatusPagamentoDebitoEnum.DESCONHECIDO;
        }
    }
}
