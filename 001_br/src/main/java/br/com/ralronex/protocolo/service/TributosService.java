/*
 * Connects the protocol module to an external tax system over HTTP. The base URL comes from a
 * parameter, and every method that calls the /api endpoints resolves it first through
 * getUrlTributosOrElseThrowUriTributosNaoConfiguradaException, so a blank or invalid URL fails
 * before any request is sent. isIntegracaoTributosValida decides whether the integration may be
 * used by checking a property, a parameter, the URL and a health probe. The calls chain through
 * their types: salvarPessoaCadastroAvulsoTributos yields the CadastroAvulsoTributosDTO that
 * gerarDebito needs, and gerarDebito yields the DebitoTributosDTO that gerarBoleto needs. The
 * person lookups and registration turn client errors into false or empty results, while the debit,
 * boleto and fee calls rethrow RestException with a message added.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.adm.utils.UrlUtils;
import br.com.ralronex.core.exception.RestException;
import br.com.ralronex.protocolo.domain.Contato;
import br.com.ralronex.protocolo.domain.ParametroEnum;
import br.com.ralronex.protocolo.domain.Pessoa;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.dto.BoletoRequestTributosDTO;
import br.com.ralronex.protocolo.dto.BoletoTributosDTO;
import br.com.ralronex.protocolo.dto.CadastroAvulsoTributosDTO;
import br.com.ralronex.protocolo.dto.DebitoTributosDTO;
import br.com.ralronex.protocolo.dto.PessoaDebitoDTO;
import br.com.ralronex.protocolo.dto.PessoaTributosDTO;
import br.com.ralronex.protocolo.dto.RequisicaoDebitoTributosDTO;
import br.com.ralronex.protocolo.dto.TaxaAssuntoTributosDTO;
import br.com.ralronex.protocolo.dto.TaxaServicoDTO;
import br.com.ralronex.protocolo.exception.UriTributosNaoConfiguradaException;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * Classe de serviço de integração Protocolo x Tributos
 */

@Service
public class TributosService {
    private static final Logger LOGGER = LoggerFactory.getLogger(TributosService.class);
    /**
     * Number of days added to today when the subject's fee setup has no payment term, so the debit
     * then falls due today.
     */
    private static final Long PRAZO_PAGAMENTO_DEFAULT = 0L;
    /**
     * SLF4J pattern: the {} receives the exception message, and the exception passed as the extra
     * last argument makes the logger print its stack trace.
     */
    private static final String ERRO_CONSULTA_TRIBUTOS = "Erro ao se comunicar com tributos: [{}] ";
    /**
     * Appended to the messages of the RestExceptions rethrown by gerarDebito, gerarBoleto and
     * findTaxasByAssunto.
     */
    private static final String TRIBUTOS_EXCEPTION_MESSAGE_COMPLEMENT = "Verifique o sistema tributário para mais informações.";
    /**
     * A blank URL parameter raises the "not yet configured" message below, and a non-blank value
     * that UrlUtils.isValidUrl rejects raises this one.
     */
    private static final String URL_INVALIDA_EXCEPTION_MESSAGE = "A URL do sistema tributário não está configurada corretamente.";
    private static final String URL_NAO_CONFIGURADA_EXCEPTION_MESSAGE = "A URL do sistema tributário ainda não está configurada.";

    /**
     * Built once in the constructor and shared by every /api call; the health probe uses its own
     * java.net.http client instead.
     */
    private final RestTemplate restTemplateTributos;
    /**
     * Source of both the integration flag and the tax system URL, which are asked for on each call
     * rather than stored in this service.
     */
    private final ParametroService parametroService;

    /**
     * Property switch, false when unset; when true, isIntegracaoTributosAtivada returns false
     * whatever the parameter says, without reading it.
     */
    @Value("${ralronex.protocolo.integracao.tributos-ignore:false}")
    private boolean ignoreTributosInt;

    /**
     * Connection attempts are capped at 5 s, so an unreachable host fails well before a slow
     * response would.
     */
    public TributosService(RestTemplateBuilder restTemplateBuilder, ParametroService parametroService) {
        // A response slower than the read timeout (the Feign clients' default, 60 s) ends the
        // call, so it cannot hold the calling thread.
        this.restTemplateTributos = restTemplateBuilder.setConnectTimeout(Duration.ofSeconds(5))
                .setReadTimeout(Duration.ofSeconds(60)).build();
        this.parametroService = parametroService;
    }

    /**
     * Probes the Spring Boot actuator health endpoint with a separate client whose connect and
     * request timeouts are both 5 s. It reports up only on exactly 200; any other status is logged
     * with its body, and I/O errors or interruption are logged as warnings, all returning false.
     */
    public boolean tributosIsUP(String urlTributos) {
        Duration timeOut = Duration.ofSeconds(5);
        URI uri = URI.create(urlTributos.concat("/actuator/health"));

        try (HttpClient httpClient = HttpClient.newBuilder().connectTimeout(timeOut).build()) {
            HttpRequest request = HttpRequest.newBuilder().uri(uri).timeout(timeOut).GET().build();
            HttpResponse<String> response = httpClient.send(request, HttpResponse.BodyHandlers.ofString());
            // A 204 or any other 2xx counts as down here, unlike the /api calls, which accept
            // every 2xx.
            if (response.statusCode() == HttpStatus.OK.value()) {
                return Boolean.TRUE;
            } else {
                LOGGER.info("Erro na requisição:{} Status:{} Erro:{}", urlTributos, response.statusCode(),
                        response.body());
            }
        } catch (IOException | InterruptedException e) {
            LOGGER.warn(ERRO_CONSULTA_TRIBUTOS, e.getMessage(), e);
        }
        return false;
    }

    /**
     * The checks run in order from cheapest to costliest: the flags first, then the URL parameter,
     * and only then a network probe. The configuration exception is caught and turned into false,
     * so a caller gets a plain answer instead of an exception when the URL is missing or invalid.
     */
    public boolean isIntegracaoTributosValida() {
        if (!isIntegracaoTributosAtivada()) {
            return false;
        }

        String urlTributos = "";
        try {
            urlTributos = getUrlTributosOrElseThrowUriTributosNaoConfiguradaException();
        } catch (UriTributosNaoConfiguradaException ex) {
            LOGGER.warn(ex.getMessage(), ex);
            return false;
        }

        return tributosIsUP(urlTributos);

    }

    /**
     * Short-circuits, so when the property switch is on, ParametroService is not queried.
     */
    public boolean isIntegracaoTributosAtivada() {
        return !ignoreTributosInt
                && parametroService.getParamValueAsBoolean(ParametroEnum.INTEGRADO_TRIBUTACAO.getCodigo());
    }

    /**
     * The URL is resolved outside the try, so a missing or invalid configuration propagates as
     * UriTributosNaoConfiguradaException, while HTTP and I/O failures are logged and answered with
     * FALSE. The document is placed in the {documento} path segment, so "12345678900" yields
     * /api/debitos/documento/12345678900.
     */
    public Boolean possuiDebitosTributario(final String cnpjCpf) {
        URI uriRequest = UriComponentsBuilder
                .fromHttpUrl(getUrlTributosOrElseThrowUriTributosNaoConfiguradaException())
                .path("/api/debitos/documento/{documento}").buildAndExpand(cnpjCpf).toUri();
        try {
            HttpHeaders headers = new HttpHeaders();
            headers.setAccept(Collections.singletonList(MediaType.APPLICATION_JSON));
            // The entity is what carries the Accept header into exchange.
            HttpEntity<String> entity = new HttpEntity<>("parameters", headers);

            ResponseEntity<PessoaDebitoDTO> response = restTemplateTributos.exchange(uriRequest, HttpMethod.GET,
                    entity, new ParameterizedTypeReference<PessoaDebitoDTO>() {
                    });
            // A status outside 2xx that comes back without an exception falls through to the final
            // FALSE.
            if (response.getStatusCode().is2xxSuccessful()) {
                LOGGER.debug("Response from server {} ", response.getBody());
                return response.getBody().getPossuiDebitos();
            }
        } catch (RestClientException ex) {
            LOGGER.error(ERRO_CONSULTA_TRIBUTOS, ex.getMessage(), ex);
        }

        return Boolean.FALSE;
    }

    /**
     * POSTs the person to the tax system's standalone registration endpoint and logs the request
     * and response in full at info level. A 2xx answer returns the body, and a missing body
     * becomes an empty Optional. A non-2xx answer or any RestClientException is logged and also
     * yields empty, so callers cannot tell a failure from an empty 2xx reply.
     */
    public Optional<CadastroAvulsoTributosDTO> salvarPessoaCadastroAvulsoTributos(PessoaTributosDTO pessoaTributos) {
        URI uriRequest = UriComponentsBuilder
                .fromHttpUrl(getUrlTributosOrElseThrowUriTributosNaoConfiguradaException())
                .path("/api/cadastros-avulso").build().toUri();

        final HttpHeaders headers = new HttpHeaders();
        headers.setAccept(Collections.singletonList(MediaType.APPLICATION_JSON));
        final HttpEntity<?> httpEntity = new HttpEntity<>(pessoaTributos, headers);

        // The null guards let the log line run even when pessoaTributos is null; the call then
        // goes on with a null body.
        LOGGER.info("[cadastros-avulso] Enviando POST para {} - cnpjCpf={}, tipoPessoa={}, nome={}, body={}", uriRequest,
                pessoaTributos != null ? pessoaTributos.getCnpjCpf() : null,
                pessoaTributos != null ? pessoaTributos.getTipoPessoa() : null,
                pessoaTributos != null ? pessoaTributos.getNome() : null,
                pessoaTributos);

        try {
            ResponseEntity<CadastroAvulsoTributosDTO> response = restTemplateTributos.exchange(uriRequest,
                    HttpMethod.POST, httpEntity, CadastroAvulsoTributosDTO.class);

            CadastroAvulsoTributosDTO body = response.getBody();
            LOGGER.info("[cadastros-avulso] Resposta status={}, headers={}, bodyPresente={}, body={}",
                    response.getStatusCode(), response.getHeaders(), body != null, body);

            if (response.getStatusCode().is2xxSuccessful()) {
                if (body == null) {
                    LOGGER.warn(
                            "[cadastros-avulso] Tributos respondeu {} mas body veio NULL. "
                                    + "Possíveis causas: 204 No Content, body vazio, falha de deserialização, "
                                    + "proxy/LB removendo body, ou endpoint errado configurado em URL_TRIBUTOS. "
                                    + "Content-Length={}, Content-Type={}",
                            response.getStatusCode(),
                            response.getHeaders().getContentLength(),
                            response.getHeaders().getContentType());
                }
                // Optional.ofNullable turns a null body into empty instead of throwing.
                return Optional.ofNullable(body);
            }

            LOGGER.warn("[cadastros-avulso] Status não-2xx que não virou exceção: {} - body={}",
                    response.getStatusCode(), body);
        } catch (HttpStatusCodeException ex) {
            // HttpStatusCodeException is a subclass of RestClientException, so it has to be caught
            // first; it alone exposes the remote status and response body logged here.
            LOGGER.error("[cadastros-avulso] Tributos retornou erro HTTP {} - responseBody={} - mensagem={}",
                    ex.getStatusCode(), ex.getResponseBodyAsString(), ex.getMessage(), ex);
        } catch (RestClientException ex) {
            LOGGER.error("[cadastros-avulso] Falha de comunicação com tributos (tipo={}): {}",
                    ex.getClass().getName(), ex.getMessage(), ex);
        }

        return Optional.empty();
    }

    /**
     * Fills missing contact data in place so later code can read email and celular without null
     * checks. Without a Contato, a new one with both set to "" is attached. With one, only the
     * null fields become "", and existing values stay as they are. The same instance is returned,
     * and pessoa itself must not be null.
     */
    public Pessoa checkPessoaCredentials(Pessoa pessoa) {
        Contato contato = pessoa.getContato();
        if (contato == null) {
            contato = new Contato();
            contato.setCelular("");
            contato.setEmail("");
            pessoa.setContato(contato);
            return pessoa;
        }

        if (contato.getEmail() == null) {
            contato.setEmail("");
        }
        if (contato.getCelular() == null) {
            contato.setCelular("");
        }
        pessoa.setContato(contato);
        return pessoa;
    }

    /**
     * Loads the fee setup for the process subject first, so a failure there aborts before the
     * debit is posted. It then builds the debit request and POSTs it. Only RestException is caught
     * and rethrown with the same status and a fuller message; other exceptions propagate, and a
     * non-2xx reply without an exception yields empty.
     */
    public Optional<DebitoTributosDTO> gerarDebito(CadastroAvulsoTributosDTO cadastroAvulso, Processo processo,
                                                   BigDecimal valor, List<TaxaServicoDTO> taxas) {
        // Requires processo.getAssunto() to be non-null. The returned setup supplies the payment
        // term, the debt type and the revenue lines.
        TaxaAssuntoTributosDTO taxaAssunto = findTaxasByAssunto(processo.getAssunto().getId());

        RequisicaoDebitoTributosDTO requisicaoDebito = new RequisicaoDebitoTributosDTO();

        requisicaoDebito.setCadastroGeral(cadastroAvulso.getCadastroGeral());
        requisicaoDebito.setTipoCadastro(cadastroAvulso.getTipoCadastro());
        requisicaoDebito.setDataLancamento(processo.getDataProcesso());
        // Due date is counted from the current date, not from the process date: a term of 10 days
        // falls ten days from today, and a null term uses PRAZO_PAGAMENTO_DEFAULT, which falls
        // today.
        requisicaoDebito.setDataVencimento(LocalDate.now()
                .plusDays(Optional.ofNullable(taxaAssunto.getPrazoPagamento()).orElse(PRAZO_PAGAMENTO_DEFAULT)));
        requisicaoDebito.setEntidade(1L);
        // The fiscal year is the current calendar year from the system clock, widened to long for
        // the DTO.
        requisicaoDebito.setExercicio((long) LocalDate.now().getYear());
        requisicaoDebito.setGuiaRecolhimento(taxaAssunto.getDivida());
        // The revenue lines are derived by the fee setup from the selected taxas, and the same
        // list feeds the observation text on the next line.
        requisicaoDebito.setReceitaLista(taxaAssunto.getReceitaLista(taxas));
        requisicaoDebito.setObservacao(RequisicaoDebitoTributosDTO.montarObservacao(processo, taxas));
        requisicaoDebito.setTelaOrigemDebito("Protocolo - Taxa processo");
        requisicaoDebito.setValorPrincipal(valor);

        URI uriRequest = UriComponentsBuilder
                .fromHttpUrl(getUrlTributosOrElseThrowUriTributosNaoConfiguradaException()).path("/api/debitos")
                .build().toUri();

        final HttpHeaders headers = new HttpHeaders();
        headers.setAccept(Collections.singletonList(MediaType.APPLICATION_JSON));
        final HttpEntity<?> httpEntity = new HttpEntity<>(requisicaoDebito, headers);

        try {
            ResponseEntity<DebitoTributosDTO> response = restTemplateTributos.exchange(uriRequest, HttpMethod.POST,
                    httpEntity, DebitoTributosDTO.class);

            if (response.getStatusCode().is2xxSuccessful()) {
                return Optional.ofNullable(response.getBody());
            }
        } catch (RestException ex) {
            LOGGER.error(ERRO_CONSULTA_TRIBUTOS, ex.getMessage(), ex);
            throw new RestException(ex.getStatus(),
                    "Houve um problema ao gerar debito no tributos. " + TRIBUTOS_EXCEPTION_MESSAGE_COMPLEMENT, ex);
        }

        return Optional.empty();
    }

    /**
     * Requests a boleto for one debit. The body is a JSON array holding one request with the debit
     * id and an installment list containing the single value 1. As in gerarDebito, only
     * RestException is rewrapped, and a non-2xx reply without an exception yields empty.
     */
    public Optional<BoletoTributosDTO> gerarBoleto(DebitoTributosDTO debito) {
        BoletoRequestTributosDTO boleto = new BoletoRequestTributosDTO();
        boleto.setIdDebito(debito.getIdDebito());
        boleto.setParcelas(Arrays.asList(1));
        List<BoletoRequestTributosDTO> body = Arrays.asList(boleto);

        URI uriRequest = UriComponentsBuilder
                .fromHttpUrl(getUrlTributosOrElseThrowUriTributosNaoConfiguradaException())
                .path("/api/mobile/bloqueto/gera").build().toUri();

        final HttpHeaders headers = new HttpHeaders();
        headers.setAccept(Collections.singletonList(MediaType.APPLICATION_JSON));
        final HttpEntity<?> httpEntity = new HttpEntity<>(body, headers);

        try {
            ResponseEntity<BoletoTributosDTO> response = restTemplateTributos.exchange(uriRequest, HttpMethod.POST,
                    httpEntity, BoletoTributosDTO.class);

            if (response.getStatusCode().is2xxSuccessful()) {
                return Optional.ofNullable(response.getBody());
            }
        } catch (RestException ex) {
            LOGGER.error(ERRO_CONSULTA_TRIBUTOS, ex.getMessage(), ex);
            throw new RestException(ex.getStatus(),
                    "Houve um problema ao gerar boleto no tributos. " + TRIBUTOS_EXCEPTION_MESSAGE_COMPLEMENT, ex);
        }

        return Optional.empty();
    }

    /**
     * Fetches the fee setup linked to a subject id, which is concatenated into the path, so a null
     * assunto fails with NullPointerException before any request. Unlike the Optional-returning
     * methods, a non-2xx reply gives null, and a RestException is rethrown with the fee-loading
     * message.
     */
    public TaxaAssuntoTributosDTO findTaxasByAssunto(Long assunto) {
        URI uriRequest = UriComponentsBuilder
                .fromHttpUrl(getUrlTributosOrElseThrowUriTributosNaoConfiguradaException())
                .path("/api/tipos-requerimentos/com-taxas/assunto/".concat(assunto.toString())).build().toUri();

        HttpHeaders headers = new HttpHeaders();
        headers.setAccept(Collections.singletonList(MediaType.APPLICATION_JSON));
        HttpEntity<String> entity = new HttpEntity<>("parameters", headers);

        try {
            ResponseEntity<TaxaAssuntoTributosDTO> response = restTemplateTributos.exchange(uriRequest, HttpMethod.GET,
                    entity, new ParameterizedTypeReference<TaxaAssuntoTributosDTO>() {
                    });

            if (!response.getStatusCode().is2xxSuccessful()) {
                return null;
            }

            return response.getBody();
        } catch (RestException ex) {
            LOGGER.error(ERRO_CONSULTA_TRIBUTOS, ex.getMessage(), ex);
            throw new RestException(ex.getStatus(), "Houve um problema ao carregar as taxas do tributos. "
                    + TRIBUTOS_EXCEPTION_MESSAGE_COMPLEMENT, ex);
        }
    }

    /**
     * Looks up a person by document as a cnpjCpf query parameter, returning the body on 2xx and
     * empty on any non-2xx or client error; only a missing or invalid URL escapes as an exception.
     */
    public Optional<PessoaTributosDTO> existsPessoa(String cnpjCpf) {
        URI uriRequest = UriComponentsBuilder
                .fromHttpUrl(getUrlTributosOrElseThrowUriTributosNaoConfiguradaException()).path("/api/pessoa")
                .queryParam("cnpjCpf", cnpjCpf).build().toUri();

        final HttpHeaders headers = new HttpHeaders();
        headers.setAccept(Collections.singletonList(MediaType.APPLICATION_JSON));
        final HttpEntity<String> entity = new HttpEntity<>("parameters", headers);

        try {
            ResponseEntity<PessoaTributosDTO> response = restTemplateTributos.exchange(uriRequest, HttpMethod.GET,
                    entity, PessoaTributosDTO.class);

            if (response.getStatusCode().is2xxSuccessful()) {
                return Optional.ofNullable(response.getBody());
            }
        } catch (RestClientException ex) {
            LOGGER.error(ERRO_CONSULTA_TRIBUTOS, ex.getMessage(), ex);
        }

        return Optional.empty();
    }

    /**
     * Asks ParametroService for the URL each time it is called and validates it in two steps.
     * Blank or null raises the "not configured" exception; a value UrlUtils.isValidUrl rejects
     * raises the "invalid" one. Callers other than isIntegracaoTributosValida let the exception
     * propagate.
     */
    public String getUrlTributosOrElseThrowUriTributosNaoConfiguradaException() {
        final String urlTributosDoParametro = parametroService.getParamValueAsString(ParametroEnum.URL_TRIBUTOS.getCodigo());

        if (StringUtils.isBlank(urlTributosDoParametro)) {
            throw new UriTributosNaoConfiguradaException(URL_NAO_CONFIGURADA_EXCEPTION_MESSAGE);
        }

        if (Boolean.FALSE.equals(UrlUtils.isValidUrl(urlTributosDoParametro))) {
            throw new UriTributosNaoConfiguradaException(URL_INVALIDA_EXCEPTION_MESSAGE);
        }

        return urlTributosDoParametro;
    }

}
