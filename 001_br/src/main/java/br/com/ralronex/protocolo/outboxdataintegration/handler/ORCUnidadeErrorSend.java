/*
 * Publishes failed budget-unit messages to the ORC_UNIDADE_PROTOCOLO_ERROR topic exchange with an
 * empty routing key.
 */
package br.com.ralronex.protocolo.outboxdataintegration.handler;

import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.stereotype.Component;

@Component
public class ORCUnidadeErrorSend {

    public static final String TOPIC_EXCHANGE = "ORC_UNIDADE_PROTOCOLO_ERROR";
    /**
     * Resolves to ORC_UNIDADE_PROTOCOLO_ERROR_QUEUE; sendError does not use it.
     */
    public static final String QUEUE_NAME = TOPIC_EXCHANGE + "_QUEUE";

    private final RabbitTemplate rabbitTemplate;

    public ORCUnidadeErrorSend(RabbitTemplate rabbitTemplate) {
        this.rabbitTemplate = rabbitTemplate;
    }

    public void sendError(Message message) {
        // A Message argument is sent as is, without conversion.
        rabbitTemplate.convertAndSend(TOPIC_EXCHANGE, "", message);
    }
}
