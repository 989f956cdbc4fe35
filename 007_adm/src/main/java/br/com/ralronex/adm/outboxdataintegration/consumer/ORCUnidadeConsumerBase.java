/*
 * Abstract outbox consumer that copies unidade records into a local JPA table. For a DELETED
 * action, process removes the row by the payload id and stops. For any other action, it loads the
 * row or asks the subclass for a new one, copies the payload fields onto it, and saves and flushes
 * it. Subclasses choose the DTO and entity types, supply the repository and implement create.
 */
package br.com.ralronex.adm.outboxdataintegration.consumer;

import br.com.ralronex.adm.outboxdataintegration.domain.ORCUnidadeBase;
import br.com.ralronex.adm.outboxdataintegration.dto.UnidadeDTO;
import br.com.ralronex.outbox.consumer.BaseConsumer;
import br.com.ralronex.outbox.domain.OutboxActions;
import br.com.ralronex.outbox.domain.OutboxEvent;
import br.com.ralronex.outbox.hook.OutBoxBeforeProcessHook;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Objects;

import lombok.extern.slf4j.Slf4j;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.transaction.PlatformTransactionManager;

@Slf4j
public abstract class ORCUnidadeConsumerBase<P extends UnidadeDTO, T extends ORCUnidadeBase> extends BaseConsumer<P> {

    private final JpaRepository<T, Long> unidadeRepository;

    public ORCUnidadeConsumerBase(List<OutBoxBeforeProcessHook> beforeHooks,
                                  ObjectMapper objectMapper,
                                  PlatformTransactionManager transactionManager,
                                  JpaRepository<T, Long> unidadeRepository) {
        super(beforeHooks, objectMapper, transactionManager);
        this.unidadeRepository = unidadeRepository;
    }

    /**
     * This is called only when findById finds nothing, and it must return a new entity that
     * already carries the given id, since the row is saved under that key.
     */
    public abstract T create(Long id);

    @Override
    public void process(OutboxEvent outboxEvent, UnidadeDTO payload) {
        log.info("Iniciando consumo da entidade {} {}", outboxEvent.getAggregateType(), payload);

        // The delete path returns early, so no fields are copied and nothing is saved.
        if (OutboxActions.DELETED.equals(outboxEvent.getAction())) {
            unidadeRepository.deleteById(payload.getId());
            log.info("Entidade {} {} deletada", outboxEvent.getAggregateType(), payload);
            return;
        }

        // The lookup and create together make this an upsert keyed by the payload id.
        T entity = unidadeRepository.findById(payload.getId()).orElseGet(() -> this.create(payload.getId()));

        entity.setCodigo(payload.getCodigo());
        entity.setDescricao(payload.getDescricao());
        entity.setUnidadeComposta(payload.getUnidadeComposta());
        // The entity is active only when ativo is exactly TRUE. For example, ativo null gives
        // inativo true.
        entity.setInativo(!Boolean.TRUE.equals(payload.getAtivo()));

        // Relacionamentos
        if (!Objects.isNull(payload.getUnidadeSuperior())) {
            // A missing reference keeps the value already stored, so a payload can set a superior
            // unit or entity but never clear it.
            entity.setUnidadeSuperiorId(payload.getUnidadeSuperior().getId());
        }

        if (!Objects.isNull(payload.getEntidade())) {
            entity.setEntidadeId(payload.getEntidade().getId());
        }

        // Dates are overwritten only when present, so null in the payload keeps the earlier value.
        if (!Objects.isNull(payload.getDataCadastro()))
            entity.setDataCadastro(payload.getDataCadastro());

        if (!Objects.isNull(payload.getDataInativacao()))
            entity.setDataInativacao(payload.getDataInativacao());

        // Flushing sends the SQL inside this call, so constraint errors show up during processing.
        unidadeRepository.saveAndFlush(entity);
        log.info("Finalizando consumo da entidade {} {}", outboxEvent.getAggregateType(), payload);
    }
}
