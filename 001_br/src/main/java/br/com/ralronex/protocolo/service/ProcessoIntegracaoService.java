/*
 * Sends saved processes through up to two outbound channels, each enabled by a property: an outbox
 * publisher and an HTTP integrator endpoint. salvarProcessoIntegracao records a pending
 * ProcessoIntegracao row keyed by the process UUID, then calls enviarProcessoIntegracao. That
 * method loads the process as a ProcessoQueueDTO, tries both channels and saves the combined
 * status. Each successful channel updates the status through StatusIntegracaoEnum helpers that
 * take the current value, so a row can record one channel or both. getStatusIntegracaoEnums and
 * findAllPendenteIntegrado select records still in a pending status, in pages of batchSize.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.core.exception.RestException;
import br.com.ralronex.outbox.domain.OutboxActions;
import br.com.ralronex.outbox.publisher.Publisher;
import br.com.ralronex.protocolo.config.ResponseErrorHandlerConfig;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.ProcessoIntegracao;
import br.com.ralronex.protocolo.dto.ProcessoPKSimplesDTO;
import br.com.ralronex.protocolo.dto.ProcessoQueueDTO;
import br.com.ralronex.protocolo.enums.StatusIntegracaoEnum;
import br.com.ralronex.protocolo.repository.ProcessoIntegracaoRepository;
import br.com.ralronex.protocolo.repository.ProcessoRepository;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URI;
import java.time.Duration;
import java.time.LocalDate;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import javax.persistence.EntityManager;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.amqp.AmqpException;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.data.domain.Pageable;
import org.springframework.http.MediaType;
import org.springframework.http.RequestEntity;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

@Slf4j
@Service
public class ProcessoIntegracaoService {

  /**
   * Defaults to false when the property is missing, which turns queue publishing off.
   */
  private static final String PUBLICAR_PROCESSO_FILA_PROPERTY =
    "${ralronex.outbox-data-integration.producer.enabled:false}";

  /**
   * Defaults to blank, which leaves processoIntegradorUrl null and turns the HTTP channel off.
   */
  private static final String PUBLICAR_PROCESSO_INTEGRADOR_URL_PROPERTY =
    "${ralronex.protocolo-integrador.url:}";

  /**
   * Page size used by findAllPendenteIntegrado; defaults to 1000.
   */
  private static final String BATCH_SIZE_PROPERTY =
    "${ralronex.protocolo-integrador.batch-size:1000}";

  private final ProcessoIntegracaoRepository repository;
  private final ProcessoRepository processoRepository;
  private final Publisher publisher;
  private final Boolean publicarProcessoFila;
  private final URI processoIntegradorUrl;
  private final Integer batchSize;
  private final RestTemplate restTemplate;
  private final EntityManager em;

  public ProcessoIntegracaoService(
    ProcessoIntegracaoRepository repository,
    Publisher publisher,
    ProcessoRepository processoRepository,
    @Value(ProcessoIntegracaoService.PUBLICAR_PROCESSO_FILA_PROPERTY)
    Boolean publicarProcessoFila,
    @Value(ProcessoIntegracaoService.PUBLICAR_PROCESSO_INTEGRADOR_URL_PROPERTY)
    String processoIntegradorUrl,
    @Value(ProcessoIntegracaoService.BATCH_SIZE_PROPERTY)
    Integer batchSize,
    RestTemplateBuilder restTemplateBuilder,
    ObjectMapper objectMapper,
    EntityManager em
  ) {
    this.repository = repository;
    this.publisher = publisher;
    this.processoRepository = processoRepository;
    this.publicarProcessoFila = publicarProcessoFila;
    // The relative path replaces the last segment of the base path. Example: a base path ending in
    // /app/ gives /app/api/processos/integrar, but /app without the slash gives
    // /api/processos/integrar.
    this.processoIntegradorUrl = Optional
      .ofNullable(processoIntegradorUrl)
      .filter(StringUtils::isNotBlank)
      .map(URI::create)
      .map(u -> u.resolve("./api/processos/integrar"))
      .orElse(null);
    this.em = em;
    this.batchSize = batchSize;

    // Only a 5-second connect timeout is set here. Errors in responses go through
    // ResponseErrorHandlerConfig.
    this.restTemplate = restTemplateBuilder
      .setConnectTimeout(Duration.ofSeconds(5))
      .errorHandler(new ResponseErrorHandlerConfig(objectMapper))
      .build();

    ProcessoIntegracaoService.log.info(
      "Publicando Processo na Fila: {}",
      publicarProcessoFila);

    ProcessoIntegracaoService.log.info(
      "Processo Integrador URL: {}",
      Objects.nonNull(this.processoIntegradorUrl)
        ? this.processoIntegradorUrl
        : "NÃO INTEGRADO");
  }

  @Transactional
  public void salvarProcessoIntegracao(Processo processo) {
    // When neither channel is enabled, no UUID is assigned and no row is saved.
    if (!Boolean.TRUE.equals(publicarProcessoFila)
      && Objects.isNull(processoIntegradorUrl)) {
      log.debug("Não integra nada com tributos porque não está nada parametrizado");
      return;
    }

    // Links the integration row to the process by this UUID, so the process needs one before the
    // lookup below.
    if (processo.getUuid() == null) {
      processo.setUuid(UUID.randomUUID().toString());
    }

    // Skips the process when a row that is not yet integrated already exists, so no second pending
    // row is created for it.
    if (repository.existsByIdProcessoAndIntegradoFalse(processo.getUuid())) {
      log.debug("Já existe processo integração para o processo {} e não está integrado", processo.getUuid());
      return;
    }

    ProcessoIntegracao processoIntegracao = new ProcessoIntegracao(processo.getUuid());
    processoIntegracao.setIntegrado(StatusIntegracaoEnum.NAO_INTEGRADO);
    // Flushed before sending, so the row is written before either channel is tried.
    this.repository.saveAndFlush(processoIntegracao);
    this.enviarProcessoIntegracao(processoIntegracao);
  }

  public boolean enviarProcessoFila(ProcessoIntegracao processoIntegracao, ProcessoQueueDTO processo) {
    if (!Boolean.TRUE.equals(publicarProcessoFila)) {
      ProcessoIntegracaoService.log.debug("Não está programado para enviar processo para fila");
      return false;
    }

    try {
      ProcessoIntegracaoService.log.info("Enviando processo integração para Rabbit {}", processoIntegracao);
      this.publisher.publish(OutboxActions.CREATED, processo);
      // The helper takes the current status, so success on the queue is combined with any earlier
      // success on the integrator.
      processoIntegracao.setIntegrado(
        StatusIntegracaoEnum.setIntegradoRabbit(processoIntegracao.getIntegrado()));

      ProcessoIntegracaoService.log.info(
        String.format("Processo:  %s/%s/%s/%s enviado para fila.", processo.getEntidade(),
          processo.getProcesso(), processo.getTipoProcesso(), processo.getExercicio()));

      return true;
    } catch (AmqpException e) {
      ProcessoIntegracaoService.log.warn("Erro ao enviar processo para fila. {}", e.getMessage(), e);
      return false;
    }
  }

  public boolean enviarProcessoIntegrador(ProcessoIntegracao processoIntegracao, ProcessoQueueDTO processoQueueDTO) {
    if (Objects.isNull(processoIntegradorUrl)) {
      log.debug("Não vai enviar para o integrador por url pois não está configurada");
      return false;
    }

    try {
      log.debug("Enviando processo integração para integrador {}", processoIntegracao);
      final RequestEntity<ProcessoQueueDTO> req = RequestEntity
        .post(processoIntegradorUrl)
        .contentType(MediaType.APPLICATION_JSON)
        .body(processoQueueDTO);

      ResponseEntity<String> response = this.restTemplate.exchange(req, String.class);

      // A non-2xx response becomes a RestException. The catch below turns it into a false result,
      // so the caller only sees success or failure.
      if (!response.getStatusCode().is2xxSuccessful()) {
        throw new RestException(response.getStatusCode(), response.getBody());
      }

      processoIntegracao.setIntegrado(StatusIntegracaoEnum.setIntegradoIntegrador(processoIntegracao.getIntegrado()));

      return true;
    } catch (RestException | RestClientException e) {
      log.warn("Falha ao enviar processo ao integrador: {}", e.getMessage(), e);
      return false;
    }
  }

  @Transactional
  public void enviarProcessoIntegracao(ProcessoIntegracao processoIntegracao) {
    log.info("Enviando processo {}", processoIntegracao);

    // Nothing is sent when no process has this UUID; the row keeps its current status.
    Boolean existsByUuid = processoRepository.existsByUuid(processoIntegracao.getIdProcesso());
    if (!Boolean.TRUE.equals(existsByUuid)) {
      log.info("Processo Integração {} não existe nos processos.", processoIntegracao.getIdProcesso());
      return;
    }

    ProcessoQueueDTO processo = processoRepository.findProcessosPorUuid(processoIntegracao.getIdProcesso());
    // Both channels are always attempted; a failure on the queue does not stop the HTTP send.
    boolean enviouProcessoFila = enviarProcessoFila(processoIntegracao, processo);

    boolean enviouProcessoIntegrador = enviarProcessoIntegrador(processoIntegracao, processo);

    // When both sends fail or are disabled, the row is not saved again and keeps its pending
    // status.
    if (!enviouProcessoFila && !enviouProcessoIntegrador) {
      log.debug("Não atualiza Processo Integração {}", processoIntegracao);
      return;
    }

    log.debug("Salvando Processo Integração {}", processoIntegracao);
    processoIntegracao.setDataIntegracao(LocalDate.now());
    this.repository.saveAndFlush(processoIntegracao);
    // The instance is detached after the flush, so the entity manager stops tracking it before the
    // repository update writes the status by process id.
    this.em.detach(processoIntegracao);
    this.repository.updateIntegradoByIdProcesso(
      processoIntegracao.getIdProcesso(), processoIntegracao.getIntegrado());
  }

  // Verifica a parametrização de Integração
  public Set<StatusIntegracaoEnum> getStatusIntegracaoEnums() {
    // Each enabled channel adds the status meaning only the other channel succeeded. Example: with
    // the URL set, a row that reached only the queue still owes the integrator.
    Set<StatusIntegracaoEnum> integracoes = new HashSet<>();

    if (Objects.nonNull(processoIntegradorUrl)) {
      integracoes.add(StatusIntegracaoEnum.APENAS_RABBIT);
    }

    if (Boolean.TRUE.equals(publicarProcessoFila)) {
      integracoes.add(StatusIntegracaoEnum.APENAS_INTEGRADOR);
    }

    // Returns an immutable empty set when neither channel is enabled.
    if (integracoes.isEmpty()) {
      log.info("Não vai buscar processos não integrados pois não está configurado para integrar");
      return Set.of();
    }

    // NAO_INTEGRADO is included only when at least one channel is enabled.
    integracoes.add(StatusIntegracaoEnum.NAO_INTEGRADO);

    return integracoes;
  }

  public List<ProcessoPKSimplesDTO> findAllProcessosNaoIntegrados() {
    // When nothing is configured, the lookup receives an empty set.
    return processoRepository.findAllProcessosByStatusIntegracao(getStatusIntegracaoEnums());
  }

  public List<ProcessoIntegracao> findAllPendenteIntegrado(Set<StatusIntegracaoEnum> integracoes) {
    // Returns only the first page, at most batchSize rows.
    return this.repository
      .findAllByIntegradoIn(integracoes, Pageable.ofSize(batchSize))
      .getContent();
  }
}
