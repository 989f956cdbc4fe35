/*
 * Starts a batch signing run for the logged-in user. It first checks the password and that the
 * configuration allows writing, then picks the pending signature records chosen in the request and
 * tags them with a fresh processing id. In cloud mode the run goes out through the outbox
 * publisher; on-premise it goes to AssinaturaProcessaLoteThreadService on a background thread. The
 * same user-and-entity filter from buildSpecification drives both the pre-run count and the
 * select-all expansion, so both see the same records. The processing id returned to the caller is
 * also put in the notification link, so the run's items can be filtered later.
 */
package br.com.ralronex.protocolo.service.assinatura;

import br.com.ralronex.adm.service.AsyncContext;
import br.com.ralronex.client.painel.feign.NotificationFeign;
import br.com.ralronex.console.dto.Modulo;
import br.com.ralronex.core.exception.EloValidationException;
import br.com.ralronex.core.rsql.RsqlUtils;
import br.com.ralronex.lib.painel.dto.DataNotificationDTO;
import br.com.ralronex.lib.painel.dto.NotificationDTO;
import br.com.ralronex.lib.painel.dto.NotificationStatus;
import br.com.ralronex.multitenant.filter.TenantContextHolder;
import br.com.ralronex.outbox.domain.OutboxActions;
import br.com.ralronex.outbox.publisher.Publisher;
import br.com.ralronex.protocolo.domain.ProcessoArquivoAssinatura;
import br.com.ralronex.protocolo.domain.Usuario;
import br.com.ralronex.protocolo.dto.AssinaturaLoteDTO;
import br.com.ralronex.protocolo.dto.LoteProcessamentoAssinaturaDTO;
import br.com.ralronex.protocolo.repository.ProcessoArquivoAssinaturaRepository;
import br.com.ralronex.protocolo.service.EntidadeService;
import br.com.ralronex.protocolo.service.ProtocoloConfigService;
import br.com.ralronex.protocolo.service.UsuarioService;
import br.com.ralronex.protocolo.specs.ProcessoArquivoAssinaturaSpecificationHelper;
import br.com.ralronex.protocolo.web.request.RequestHeaderHelper;

import com.google.common.base.Strings;

import java.time.LocalDateTime;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.data.jpa.domain.Specification;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import static java.lang.Boolean.TRUE;

@Slf4j
@Service
@RequiredArgsConstructor
public class AssinaturaLoteService {
    /**
     * RSQL base filter with three placeholders: the logged entity id (%d), the authenticated user
     * name compared against usuario.id, and a trailing fragment that buildSpecification always
     * fills with an empty string. Only records still PENDENTE match.
     */
    private static final String FILTER_ASSINATURA_LOTE = "entidade==%d  and usuario.id==%s  and situacao=='PENDENTE' %s ";
    private final UsuarioService usuarioService;
    private final EntidadeService entidadeService;
    private final ProcessoArquivoAssinaturaRepository repositoryArquivoAssinatura;
    private final EntityManager entityManager;
    private final Publisher publisher;
    private final NotificationFeign notificationFeign;
    private final ProtocoloConfigService protocoloConfigService;
    private final AssinaturaProcessaLoteThreadService assinaturaProcessaLoteThreadService;

    /**
     * The password is checked before the read-only guard, so a wrong password fails first. The
     * start notification is published before the status update because its returned id is stored
     * in the DTO and later reused by the completion or failure notifications. The status update,
     * the publish or the async hand-off are all issued from inside this one transaction.
     */
    @Transactional
    public String criarProcessamentoEmLote(AssinaturaLoteDTO dto) {
        validarSenhaUsuario(dto);
        protocoloConfigService.throwExceptionIfSomenteLeitura();
        String usuario = SecurityContextHolder.getContext().getAuthentication().getName();
        UUID idProcessamento = UUID.randomUUID();
        List<Long> idsSelecionados = getIdsSelecionados(dto);
        // An absent tenant becomes an empty string, never null, in the DTO.
        final String tenant = TenantContextHolder.getTenantId().orElse("");
        LoteProcessamentoAssinaturaDTO loteProcessamentoAssinaturaDTO = new LoteProcessamentoAssinaturaDTO(tenant,
            usuario,
            entidadeService.getEntidadeLogada(),
            idProcessamento.toString(),
            notificarCriacaoProcesamento(idProcessamento.toString()).getId());
        // Moves the selected records to the signing state and stamps them with the processing id
        // and the current time. That processing id is the key the notification link filters on.
        repositoryArquivoAssinatura.atualizarAssinaturasPendentesParaAssinando(idsSelecionados, idProcessamento.toString(), LocalDateTime.now());
        if (protocoloConfigService.isModoCloud()) {
            publisher.publish(OutboxActions.CREATED, loteProcessamentoAssinaturaDTO);
        } else {
            callProcessarAssinaturaLoteOnPremise(loteProcessamentoAssinaturaDTO);
        }
        return idProcessamento.toString();
    }

    public void callProcessarAssinaturaLoteOnPremise(LoteProcessamentoAssinaturaDTO loteProcessamentoAssinaturaDTO) {
        assinaturaProcessaLoteThreadService.processarAssinaturaLoteOnPremise(loteProcessamentoAssinaturaDTO, AsyncContext.getContext());
    }

    /**
     * Counts the records the current user could sign in a batch: the base filter plus the optional
     * caller RSQL.
     */
    public Long getQuantidadeAssinarLote(String rsql) {
        return repositoryArquivoAssinatura.count(buildSpecification(rsql));
    }

    private Specification<ProcessoArquivoAssinatura> buildSpecification(String rsql) {
        final String search = String.format(FILTER_ASSINATURA_LOTE,
            RequestHeaderHelper.getEntidadeLogada(),
            SecurityContextHolder.getContext().getAuthentication().getName(),
            "");
        Specification<ProcessoArquivoAssinatura> specification = RsqlUtils.createSpecFrom(entityManager, search);
        // A null or empty RSQL leaves only the base filter. Otherwise both are combined with AND,
        // so the caller's filter can only narrow the set.
        if (!Strings.isNullOrEmpty(rsql)) {
            Specification<ProcessoArquivoAssinatura> filtro = RsqlUtils.createSpecFrom(entityManager, rsql);
            specification = specification.and(filtro);
        }
        return specification;
    }

    /**
     * Publishes a STARTED notification for the authenticated user, with a link that filters the
     * signature list by this processing id. The returned DTO supplies the notification id kept in
     * the batch.
     */
    private NotificationDTO notificarCriacaoProcesamento(String idProcessamento) {
        DataNotificationDTO dataNotificationDTO = new DataNotificationDTO();
        dataNotificationDTO.setStatus(NotificationStatus.STARTED);
        dataNotificationDTO.setModulo(Modulo.OXY_PROCESSOS);
        dataNotificationDTO.setType("Notificação");
        dataNotificationDTO.setUsername(SecurityContextHolder.getContext().getAuthentication().getName());
        dataNotificationDTO.setMessage("Iniciado processamento de assinaturas.");
        dataNotificationDTO.setMessageDetail("Clique aqui para visualizar as assinaturadas que estão sendo processadas.");
        dataNotificationDTO.setLink(String.format("/protocolo/arquivos-assinatura?filters==idProcessamento_Igual=%s", idProcessamento));
        return notificationFeign.publishMessage(dataNotificationDTO);
    }

    /**
     * With explicit selection, the client's ids are used as sent, without the base filter. With
     * select-all, the ids are recomputed on the server from the same filter as the count, minus
     * any ids the user unchecked. Example: 10 matching records with 2 unchecked yields 8 ids.
     */
    private List<Long> getIdsSelecionados(AssinaturaLoteDTO dto) {
        if (!dto.getIsAllSelected()) {
            return dto.getSelectedIds();
        }
        Specification<ProcessoArquivoAssinatura> specification = buildSpecification(dto.getRsql());
        if (!dto.getUnselectedIds().isEmpty()) {
            specification = specification.and(ProcessoArquivoAssinaturaSpecificationHelper.filterUnselectedIds(dto.getUnselectedIds()));
        }
        return repositoryArquivoAssinatura.findAll(specification)
            .stream().map(ProcessoArquivoAssinatura::getId)
            .collect(Collectors.toList());
    }


    private void validarSenhaUsuario(AssinaturaLoteDTO dto) {
        Usuario user = usuarioService.findUsuarioByName(SecurityContextHolder.getContext().getAuthentication().getName());
        // TRUE.equals treats a null result from validarSenha the same as false, so only an
        // explicit TRUE passes.
        if (!TRUE.equals(usuarioService.validarSenha(dto.getPassword(), user))) {
            throw new EloValidationException("Senha não confere!");
        }
    }

    /**
     * Signs one item of the batch per call; the return value tells whether another call is needed.
     */
    public Boolean assinarLoteProximo(LoteProcessamentoAssinaturaDTO loteProcessamentoAssinaturaDTO) {
        return assinaturaProcessaLoteThreadService.assinarLoteProximo(loteProcessamentoAssinaturaDTO);
    }
}
