/*
 * Handles failures of the signature-batch listener. It logs the exception with its stack trace and
 * republishes the original message to the error exchange through
 * LoteProcessamentoAssinaturaErrorSend.
 */
package br.com.ralronex.protocolo.outboxdataintegration.handler;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.MessageBuilder;
import org.springframework.amqp.rabbit.listener.api.RabbitListenerErrorHandler;
import org.springframework.amqp.rabbit.support.ListenerExecutionFailedException;
import org.springframework.stereotype.Component;

@Slf4j
@Component("LoteProcessamentoAssinaturaErrorHandler")
@RequiredArgsConstructor
public class LoteProcessamentoAssinaturaErrorHandler implements RabbitListenerErrorHandler {

    private final LoteProcessamentoAssinaturaErrorSend send;

    @Override
    public Object handleError(Message amqpMessage,
                              org.springframework.messaging.Message<?> message,
                              ListenerExecutionFailedException exception) {
        log.error("Erro ao consumir lote de processamento de assinaturas. {}", exception.getMessage(), exception);
        // The copy keeps the failed message's body and headers and adds an ERROR header holding
        // the exception's message, which may be null.
        send.sendError(MessageBuilder.fromMessage(amqpMessage).setHeader("ERROR", exception.getMessage()).build());
        // Because this returns without throwing, the container treats the error as handled and
        // does not reject or requeue the message.
        return null;
    }
}
