/*
 * Listens for budget-unit messages on this module's own queue, which is bound to a shared topic
 * exchange. The message handling comes from the shared unit consumer base type, which receives the
 * local repository. The only local behaviour is create, which builds an ORCUnidade from an id.
 */
package br.com.ralronex.protocolo.outboxdataintegration.consumer;

import br.com.ralronex.adm.outboxdataintegration.consumer.ORCUnidadeConsumerBase;
import br.com.ralronex.adm.outboxdataintegration.dto.UnidadeDTO;
import br.com.ralronex.outbox.hook.OutBoxBeforeProcessHook;
import br.com.ralronex.protocolo.domain.ORCUnidade;
import br.com.ralronex.protocolo.repository.ORCUnidadeRepository;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.springframework.amqp.rabbit.annotation.Exchange;
import org.springframework.amqp.rabbit.annotation.Queue;
import org.springframework.amqp.rabbit.annotation.QueueBinding;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * The error handler is looked up by bean name. ORCUnidadeErrorHandler is declared without an
 * explicit name, but its default bean name keeps its exact spelling because the class name starts
 * with two capitals.
 */
@RabbitListener(bindings = @QueueBinding(
        value = @Queue("ORCAMENTO_UNIDADE_QUEUE_PROTOCOLO"),
        exchange = @Exchange(
                value = "ORCAMENTO_UNIDADE", type = "topic"
        ),
        key = ""
),
        errorHandler = "ORCUnidadeErrorHandler")
@Slf4j
public class ORCUnidadeConsumer extends ORCUnidadeConsumerBase<UnidadeDTO, ORCUnidade> {

    public ORCUnidadeConsumer(List<OutBoxBeforeProcessHook> beanBeforeSaveGenerate,
                              ObjectMapper javaDataObjectMapper,
                              PlatformTransactionManager transactionManager,
                              ORCUnidadeRepository orcUnidadeRepository) {
        super(beanBeforeSaveGenerate, javaDataObjectMapper, transactionManager, orcUnidadeRepository);
    }

    @Override
    public ORCUnidade create(Long id) {
        ORCUnidade unidade = new ORCUnidade();
        // Only the id is set; every other field keeps its default.
        unidade.setId(id);

        return unidade;
    }
}
