/*
 * Publishes failed messages to the error exchange for process-file signatures with an empty
 * routing key. The bean is registered under an explicit name equal to its class name.
 */
package br.com.ralronex.protocolo.outboxdataintegration.handler;

import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.stereotype.Component;

@Component("ProcessoArquivoAssinaturaErrorSend")
public class ProcessoArquivoAssinaturaErrorSend {

    public static final String TOPIC_EXCHANGE = "OXY_PROTOCOLO_PROCESSO_ARQUIVO_ASSINATURA_ERROR";
    /**
     * Unlike the other senders, this queue name is written out rather than derived from the
     * exchange name. sendError does not use it.
     */
    public static final String QUEUE_NAME = "OXY_PROTOCOLO_PROCESSO_ASSINATURA_ERROR_QUEUE";

    private final RabbitTemplate rabbitTemplate;

    public ProcessoArquivoAssinaturaErrorSend(RabbitTemplate rabbitTemplate) {
        this.rabbitTemplate = rabbitTemplate;
    }

    public void sendError(Message message) {
        // Sends the prepared Message unchanged.
        rabbitTemplate.convertAndSend(TOPIC_EXCHANGE, "", message);
    }
}
