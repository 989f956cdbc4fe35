/*
 * Consumes signature-batch messages from a queue bound to a topic exchange and passes each
 * deserialized payload to the batch-processing service. The hooks, object mapper and transaction
 * manager go to the base consumer, and only process is supplied here. Listener failures go to the
 * error handler bean named in the annotation. That handler republishes the message to an error
 * exchange.
 */
package br.com.ralronex.protocolo.outboxdataintegration.consumer;

import br.com.ralronex.core.web.request.ContextHolder;
import br.com.ralronex.outbox.consumer.BaseConsumer;
import br.com.ralronex.outbox.domain.OutboxEvent;
import br.com.ralronex.outbox.hook.OutBoxBeforeProcessHook;
import br.com.ralronex.protocolo.dto.LoteProcessamentoAssinaturaDTO;
import br.com.ralronex.protocolo.service.assinatura.AssinaturaProcessaLoteThreadService;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.springframework.amqp.rabbit.annotation.Exchange;
import org.springframework.amqp.rabbit.annotation.Queue;
import org.springframework.amqp.rabbit.annotation.QueueBinding;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * With a topic exchange and an empty binding key, the queue receives only messages published with
 * an empty routing key.
 */
@RabbitListener(bindings = @QueueBinding(
        value = @Queue("OXY_PROTOCOLO_LOTE_ASSINATURA"),
        exchange = @Exchange(
                value = "OXY_PROTOCOLO_LOTE_ASSINATURA_TOPIC", type = "topic"
        ),
        key = ""
),
        errorHandler = "LoteProcessamentoAssinaturaErrorHandler")
@Slf4j
public class LoteProcessamentoAssinaturaConsumer extends BaseConsumer<LoteProcessamentoAssinaturaDTO> {

    private final AssinaturaProcessaLoteThreadService assinaturaProcessaLoteThreadService;

    // The first three dependencies are handed to the base consumer unchanged; only the service is
    // kept here.
    public LoteProcessamentoAssinaturaConsumer(List<OutBoxBeforeProcessHook> beanBeforeSaveGenerate,
                                               ObjectMapper javaDataObjectMapper,
                                               PlatformTransactionManager transactionManager,
                                               AssinaturaProcessaLoteThreadService assinaturaProcessaLoteThreadService) {
        super(beanBeforeSaveGenerate, javaDataObjectMapper, transactionManager);
        this.assinaturaProcessaLoteThreadService = assinaturaProcessaLoteThreadService;
    }

    @Override
    public void process(OutboxEvent outboxEvent, LoteProcessamentoAssinaturaDTO payload) {
        try {
            // ENTIDADE is set from the payload before processing starts. A null entidade throws
            // NullPointerException here, and the finally block still clears the context.
            ContextHolder.setKeyValue("ENTIDADE", payload.getEntidade().toString());

            log.info("Iniciando consumo do Lote de Assinaturas \n idProcessamento:{} \n entidade: {}  \n payload: {} ", payload.getId(), payload.getTenant(), payload);

            // Runs in the listener thread, so the final log is written only after this call
            // returns. Any exception leaves process once the finally block has run.
            assinaturaProcessaLoteThreadService.processarAssinaturaLote(payload);

            log.info("Finalizado consumo do Lote de Assinaturas \n idProcessamento:{} \n entidade: {}", payload.getId(), outboxEvent.getKey());
        } finally {
            // Reached whether processing returns normally or throws.
            ContextHolder.clear();
        }
    }
}
