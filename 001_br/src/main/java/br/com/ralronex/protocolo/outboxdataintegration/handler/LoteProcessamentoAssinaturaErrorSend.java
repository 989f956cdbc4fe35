/*
 * Publishes failed signature-batch messages to their error topic exchange with an empty routing
 * key.
 */
package br.com.ralronex.protocolo.outboxdataintegration.handler;

import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.stereotype.Component;

@Component
public class LoteProcessamentoAssinaturaErrorSend {

    public static final String TOPIC_EXCHANGE = "OXY_PROTOCOLO_LOTE_ASSINATURA_ERROR";
    /**
     * Resolves to OXY_PROTOCOLO_LOTE_ASSINATURA_ERROR_QUEUE; sendError does not use it.
     */
    public static final String QUEUE_NAME = TOPIC_EXCHANGE + "_QUEUE";

    private final RabbitTemplate rabbitTemplate;

    public LoteProcessamentoAssinaturaErrorSend(RabbitTemplate rabbitTemplate) {
        this.rabbitTemplate = rabbitTemplate;
    }

    public void sendError(Message message) {
        // A Message argument is sent as is, with no payload conversion.
        rabbitTemplate.convertAndSend(TOPIC_EXCHANGE, "", message);
    }
}
