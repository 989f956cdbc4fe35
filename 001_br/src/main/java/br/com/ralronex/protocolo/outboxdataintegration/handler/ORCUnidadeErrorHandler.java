/*
 * Handles failures of the budget-unit listener by republishing the original message, tagged with
 * an ERROR header, through ORCUnidadeErrorSend. Unlike the signature handler, it does not log.
 */
package br.com.ralronex.protocolo.outboxdataintegration.handler;

import lombok.RequiredArgsConstructor;

import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.MessageBuilder;
import org.springframework.amqp.rabbit.listener.api.RabbitListenerErrorHandler;
import org.springframework.amqp.rabbit.support.ListenerExecutionFailedException;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class ORCUnidadeErrorHandler implements RabbitListenerErrorHandler {

    private final ORCUnidadeErrorSend send;


    @Override
    public Object handleError(Message amqpMessage, org.springframework.messaging.Message<?> message, ListenerExecutionFailedException exception) throws Exception {
        // The header takes the message of the exception's cause, which is the listener's own
        // exception, not the message of the wrapping ListenerExecutionFailedException.
        send.sendError(MessageBuilder.fromMessage(amqpMessage).setHeader("ERROR", exception.getCause().getMessage()).build());
        // Because this returns null without throwing, the failure counts as handled.
        return null;
    }
}
