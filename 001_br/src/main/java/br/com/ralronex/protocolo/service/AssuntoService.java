/*
 * CRUD service for Assunto. It guards saves against duplicate descriptions and rewires child links
 * to the entity being saved. Deletes are blocked while a process uses the subject. Listings
 * combine a caller's RSQL search with entity- and process-type-based id filters before querying.
 * Every save or delete publishes a queue DTO through the outbox Publisher, and republish can
 * resend the full set.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.adm.exception.RegistroNaoEncontradoException;
import br.com.ralronex.adm.service.EntidadeLogadaService;
import br.com.ralronex.core.exception.EloValidationException;
import br.com.ralronex.core.exception.RestException;
import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.outbox.publisher.Publisher;
import br.com.ralronex.protocolo.converter.AssuntoQueueDTOConverter;
import br.com.ralronex.protocolo.domain.Assunto;
import br.com.ralronex.protocolo.domain.AssuntoArquivo;
import br.com.ralronex.protocolo.domain.AssuntoDocumento;
import br.com.ralronex.protocolo.domain.Documento;
import br.com.ralronex.protocolo.domain.ProtocoloMapper;
import br.com.ralronex.protocolo.domain.TipoProcesso;
import br.com.ralronex.protocolo.dto.AssuntoDTO;
import br.com.ralronex.protocolo.repository.AssuntoDocumentoRepository;
import br.com.ralronex.protocolo.repository.AssuntoEntidadeRepository;
import br.com.ralronex.protocolo.repository.AssuntoRepository;
import br.com.ralronex.protocolo.repository.TipoProcessoRepository;
import br.com.ralronex.protocolo.service.util.RsqlEntidadeUtil;

import java.util.List;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.lang.StringUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.http.HttpStatus;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Service;

import static br.com.ralronex.outbox.domain.OutboxActions.CREATED;
import static br.com.ralronex.outbox.domain.OutboxActions.DELETED;

@Service
public class AssuntoService extends CrudService<Assunto, Long> {

    private final AssuntoDocumentoRepository assuntoDocumentoRepository;
    private final AssuntoEntidadeRepository assuntoEntidadeRepository;
    private final EntidadeLogadaService entidadeLogadaService;
    private final ProtocoloMapper protocoloMapper;
    private final Publisher publisher;
    private final TipoProcessoRepository tipoProcessoRepository;

    public AssuntoService(AssuntoDocumentoRepository assuntoDocumentoRepository,
                          AssuntoEntidadeRepository assuntoEntidadeRepository,
                          EntidadeLogadaService entidadeLogadaService,
                          ProtocoloMapper protocoloMapper,
                          Publisher publisher, TipoProcessoRepository tipoProcessoRepository) {
        this.assuntoDocumentoRepository = assuntoDocumentoRepository;
        this.assuntoEntidadeRepository = assuntoEntidadeRepository;
        this.entidadeLogadaService = entidadeLogadaService;
        this.protocoloMapper = protocoloMapper;
        this.publisher = publisher;
        this.tipoProcessoRepository = tipoProcessoRepository;
    }

    /**
     * Narrows the inherited repository to AssuntoRepository for its custom queries; the injected
     * repository must really be that type, or this cast throws ClassCastException.
     */
    @Override
    public AssuntoRepository getRepository() {
        return (AssuntoRepository) super.getRepository();
    }

    public List<AssuntoDocumento> listarDocumentoAssunto(Assunto assunto) {
        return assuntoDocumentoRepository.findAllByIdAssuntoOrderByIdDocumento(assunto);
    }

    /**
     * Unwraps the document from each link's composite id, keeping the repository's ordering by
     * document.
     */
    public List<Documento> getDocumentoAssunto(Assunto assunto) {
        return listarDocumentoAssunto(assunto).stream().map(ul -> ul.getId().getDocumento()).collect(Collectors.toList());
    }

    @Override
    protected void beforeSave(Assunto entity, Authentication authentication) {
        super.beforeSave(entity, authentication);
        // Case-insensitive description lookup. Saving passes only if there is no match or the
        // first match is this same record. Example: existing "Alvará" with id 5: saving id 5 as
        // "alvará" passes, while a new record or id 7 with that text gets 400. A new entity has no
        // id, so any match rejects it.
        List<Assunto> assuntos = getRepository().findByDescricaoIgnoreCase(entity.getDescricao());
        if (!assuntos.isEmpty() && !assuntos.get(0).getId().equals(entity.getId())) {
            throw new RestException(HttpStatus.BAD_REQUEST, String.format("Já existe um assunto com esta descrição: %s", assuntos.get(0).getDescricao()));
        }

        // Child links may arrive pointing at a different instance, or none. Each one is reset to
        // the entity being saved, for both document links (through the composite id) and file
        // links.
        for (AssuntoDocumento assuntoDocumento : entity.getAssuntoDocumento()) {
            if (!entity.equals(assuntoDocumento.getId().getAssunto())) {
                assuntoDocumento.getId().setAssunto(entity);
            }
        }

        for (AssuntoArquivo assuntoArquivo : entity.getArquivos()) {
            if (!entity.equals(assuntoArquivo.getAssunto())) {
                assuntoArquivo.setAssunto(entity);
            }
        }
    }

    @Transactional
    public void removerAssuntoArquivo(Long idAssunto, Long idArquivo) {
        // Removes one attached file by its file id. An unknown file id ends in 404 before anything
        // changes. Saving the parent applies the removal.
        Assunto assunto = getRepository().findOne(idAssunto);
        AssuntoArquivo arquivo = assunto.buscarArquivoPorArquivoId(idArquivo)
                .orElseThrow(() -> new RestException(HttpStatus.NOT_FOUND, "Arquivo não encontrado!"));

        assunto.getArquivos().remove(arquivo);
        getRepository().save(assunto);
    }

    public List<Assunto> findAllByAssuntoPaiId(Long id) {
        return getRepository().findAllByAssuntoPaiId(id);
    }

    /**
     * search must not be null. When a process type id is given, it must exist, otherwise
     * RegistroNaoEncontradoException. If that type has subjects, an "in" filter on their ids is
     * appended, joined by " and " only when search has non-blank text; a type with no subjects
     * adds nothing. The entity filtering below applies in every case.
     */
    public List<Assunto> findAllComFiltroDeEntidadeETipoProcesso(String search, Long entidadeAtual, Pageable pageable, Long tipoProcessoId) {
        if (tipoProcessoId != null) {
            TipoProcesso tipoProcesso = tipoProcessoRepository.findById(tipoProcessoId).orElseThrow(() -> new RegistroNaoEncontradoException("Tipo de Processo não encontrado!"));

            if (!tipoProcesso.getAssuntos().isEmpty()) {
                String filtroTipoProcesso = RsqlEntidadeUtil.criaFiltroRsqlEntidade(tipoProcesso.getAssuntos().stream().map(Assunto::getId).collect(Collectors.toList()), "in");
                search = search.concat(StringUtils.isNotBlank(search.trim()) ? " and " : "").concat(filtroTipoProcesso);
            }


        }
        return findAllComFiltroDeEntidade(search, entidadeAtual, pageable);
    }

    /**
     * A null entidadeAtual falls back to the logged-in entity. The ids linked to any entity and
     * the ids linked to this entity are handed, with the search, to RsqlEntidadeUtil.montaRsql to
     * build the final filter. Only the page's content is returned, so totals are dropped.
     */
    public List<Assunto> findAllComFiltroDeEntidade(String search, Long entidadeAtual, Pageable pageable) {
        Long entidadeLogada = entidadeAtual;
        if (entidadeAtual == null) {
            entidadeLogada = entidadeLogadaService.getEntidadeLogada();
        }

        List<Long> todosAssuntosVinculadosAEntidades = assuntoEntidadeRepository.findAllAssuntosIds();
        List<Long> todosAssuntosVinculadosAEntidadeLogada = assuntoEntidadeRepository.findAllAssuntosIdsByEntidadeId(entidadeLogada);

        final String filtroRsql = RsqlEntidadeUtil.montaRsql(todosAssuntosVinculadosAEntidades, todosAssuntosVinculadosAEntidadeLogada, search);

        return findByRsql(filtroRsql, pageable).getContent();
    }


    /**
     * Loads each id with its own findOne, keeping the order returned by the most-used query, then
     * maps each result to AssuntoDTO.
     */
    public List<AssuntoDTO> assuntosMaisUtilizados(String username) {
        Long entidade = entidadeLogadaService.getEntidadeLogada();

        List<Long> ids = getRepository().findAllMaisUtilizadosPorUsuario(entidade, username);

        return ids.stream().map(id -> getRepository().findOne(id))
                .map(protocoloMapper::toAssuntoDTO)
                .collect(Collectors.toList());
    }

    /**
     * Publishes CREATED after every save, inserts and updates alike.
     */
    @Override
    protected void afterSave(Assunto assunto, Authentication authentication) {
        publisher.publish(CREATED, new AssuntoQueueDTOConverter().to(assunto));
    }

    @Override
    protected void afterDelete(Assunto assunto, Authentication authentication) {
        publisher.publish(DELETED, new AssuntoQueueDTOConverter().to(assunto));
    }

    /**
     * Re-sends every subject as CREATED, one message each, inside a single transaction.
     */
    @Transactional
    public void republish() {
        getRepository()
                .findAll()
                .forEach(assunto -> publisher.publish(CREATED, new AssuntoQueueDTOConverter().to(assunto)));
    }

    @Override
    protected void beforeDelete(Assunto entity, Authentication authentication) {
        // The base hook runs first, then deletion is refused if any process references this
        // subject.
        super.beforeDelete(entity, authentication);
        validateDelete(entity.getId());
    }

    public void validateDelete(Long id) {
        // Comparing with Boolean.TRUE treats a null result from the repository as "not linked".
        if (Boolean.TRUE.equals(getRepository().existsProcessoByAssunto(id))) {
            throw new EloValidationException("Assunto não pode ser excluído, pois está vinculado a um processo");
        }
    }
}
