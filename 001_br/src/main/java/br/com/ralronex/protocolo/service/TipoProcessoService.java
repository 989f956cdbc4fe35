/*
 * Manages TipoProcesso records on top of CrudService and adds two concerns. Listing builds an RSQL
 * filter from the process types linked to entities, the types linked to the current entity and the
 * caller's search. When the CONTROLA_PERMISSAO_TIPOS_PROCESSO parameter is on, it narrows that
 * filter to the types linked to the signed-in user, then pages and maps the results to DTOs.
 * Saves, deletes and republish send TipoProcesso changes to the outbox Publisher as CREATED or
 * DELETED actions.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.adm.service.EntidadeLogadaService;
import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.outbox.domain.OutboxActions;
import br.com.ralronex.outbox.publisher.Publisher;
import br.com.ralronex.protocolo.converter.TipoProcessoQueueDTOConverter;
import br.com.ralronex.protocolo.domain.ParametroEnum;
import br.com.ralronex.protocolo.domain.ProtocoloMapper;
import br.com.ralronex.protocolo.domain.TipoProcesso;
import br.com.ralronex.protocolo.domain.UsuarioTipoProcesso;
import br.com.ralronex.protocolo.dto.TipoProcessoDTO;
import br.com.ralronex.protocolo.repository.TipoProcessoEntidadeRepository;
import br.com.ralronex.protocolo.repository.TipoProcessoRepository;
import br.com.ralronex.protocolo.repository.UsuarioTipoProcessoRepository;
import br.com.ralronex.protocolo.service.util.RsqlEntidadeUtil;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;

@Service
public class TipoProcessoService extends CrudService<TipoProcesso, Long> {

    private final UsuarioTipoProcessoRepository usuarioTipoProcessoRepository;
    private final TipoProcessoEntidadeRepository tipoProcessoEntidadeRepository;
    private final EntidadeLogadaService entidadeLogadaService;
    private final ProtocoloMapper protocoloMapper;
    private final Publisher publisher;
    private final ParametroService parametroService;

    @Autowired
    public TipoProcessoService(UsuarioTipoProcessoRepository usuarioTipoProcessoRepository,
                               TipoProcessoEntidadeRepository tipoProcessoEntidadeRepository, EntidadeLogadaService entidadeLogadaService, ProtocoloMapper protocoloMapper,
                               Publisher publisher,
                               ParametroService parametroService
    ) {
        this.usuarioTipoProcessoRepository = usuarioTipoProcessoRepository;
        this.tipoProcessoEntidadeRepository = tipoProcessoEntidadeRepository;
        this.entidadeLogadaService = entidadeLogadaService;
        this.protocoloMapper = protocoloMapper;
        this.publisher = publisher;
        this.parametroService = parametroService;
    }

    /**
     * Narrows the base repository to TipoProcessoRepository; republish depends on this cast.
     */
    @Override
    public TipoProcessoRepository getRepository() {
        return (TipoProcessoRepository) super.getRepository();
    }

    /**
     * Takes the first link flagged prioritario in the order the repository returns them; a user
     * with no prioritario link gets an empty Optional.
     */
    public Optional<TipoProcesso> getTipoProcessoPrioritarioByUsuario(String usuario) {
        List<UsuarioTipoProcesso> tiposProcessoUsuario = usuarioTipoProcessoRepository.findByIdUsuarioId(usuario);

        return tiposProcessoUsuario.stream()
                .filter(UsuarioTipoProcesso::isPrioritario)
                .map(ut -> ut.getId().getTipoProcesso())
                .findFirst();
    }

    /**
     * A given entidadeAtual replaces the logged entity. Only the content of the requested page is
     * returned, without totals.
     */
    public List<TipoProcessoDTO> findAllComFiltroDeEntidade(String search, Long entidadeAtual, Pageable pageable) {
        // getEntidadeLogada runs on every call because orElse receives an already computed value;
        // its result is used only when entidadeAtual is null.
        Long entidadeLogada = Optional.ofNullable(entidadeAtual).orElse(entidadeLogadaService.getEntidadeLogada());
        List<Long> todosTiposProcessoVinculadosAEntidades = tipoProcessoEntidadeRepository.findAllTiposProcessoIds();
        List<Long> todosTiposProcessoVinculadosAEntidadeLogada = tipoProcessoEntidadeRepository.findAllTiposProcessoIdsByEntidadeId(entidadeLogada);
        String filtroRsql = RsqlEntidadeUtil.montaRsql(todosTiposProcessoVinculadosAEntidades, todosTiposProcessoVinculadosAEntidadeLogada, search);
        // The user filter is either empty or starts with " and ", so it can be appended directly
        // to the entity filter.
        filtroRsql += this.getFiltroUsuarioTipoProcesso();

        return findByRsql(filtroRsql, pageable)
                .getContent()
                .stream()
                .map(protocoloMapper::toTipoProcessoDTO)
                .collect(Collectors.toList());
    }

    /**
     * Returns an extra RSQL clause that limits results to the signed-in user's process types. It
     * returns an empty string when the parameter is off, the caller is anonymous or the user has
     * no linked types.
     */
    private String getFiltroUsuarioTipoProcesso() {
        boolean filtraSomenteTiposPorUsuario = parametroService
                .getParamValueAsBoolean(ParametroEnum.CONTROLA_PERMISSAO_TIPOS_PROCESSO.getCodigo());
        String filtroRsqlUsuario = "";
        // Anonymous means the authentication carries an authority whose text is ROLE_ANONYMOUS; a
        // missing context or authentication counts as not anonymous.
        boolean isAnonymous = Optional.ofNullable(SecurityContextHolder.getContext())
                .map(SecurityContext::getAuthentication)
                .map(authentication -> authentication.getAuthorities().stream()
                        .map(GrantedAuthority::toString)
                        .anyMatch("ROLE_ANONYMOUS"::equals))
                .orElse(false);

        if (filtraSomenteTiposPorUsuario && !isAnonymous) {
            String userName = SecurityContextHolder.getContext().getAuthentication().getName();
            List<UsuarioTipoProcesso> listaTpProcessoPorUsuario =
                    usuarioTipoProcessoRepository.findByIdUsuarioId(userName);
            // Example: links to types 3, 3 and 8 collapse through distinct to "3,8", giving " and
            // (id=in=(3,8))".
            String idsTipoVinculado = listaTpProcessoPorUsuario
                    .stream()
                    .map(usuarioTipoProcesso -> usuarioTipoProcesso.getId().getTipoProcesso().getId())
                    .map(Object::toString)
                    .distinct()
                    .collect(Collectors.joining(","));

            // A user with no links gets no clause, so the list is not narrowed by user at all.
            if (!listaTpProcessoPorUsuario.isEmpty()) {
                filtroRsqlUsuario = String.format(" and (id=in=(%s))", idsTipoVinculado);
            }
        }

        return filtroRsqlUsuario;

    }

    /**
     * Publishes a CREATED action carrying the TipoProcessoQueueDTOConverter output for the saved
     * entity.
     */
    @Override
    protected void afterSave(TipoProcesso tipo, Authentication authentication) {
        publisher.publish(OutboxActions.CREATED, new TipoProcessoQueueDTOConverter().to(tipo));
    }

    /**
     * Mirrors afterSave with a DELETED action for the removed entity.
     */
    @Override
    protected void afterDelete(TipoProcesso tipo, Authentication authentication) {
        publisher.publish(OutboxActions.DELETED, new TipoProcessoQueueDTOConverter().to(tipo));
    }

    /**
     * Re-sends every stored TipoProcesso as CREATED inside one transaction, loading all rows at
     * once through findAll.
     */
    @Transactional
    public void republish() {
        this.getRepository().findAll().forEach(tipo -> {
            publisher.publish(OutboxActions.CREATED, new TipoProcessoQueueDTOConverter().to(tipo));
        });
    }
    
}
