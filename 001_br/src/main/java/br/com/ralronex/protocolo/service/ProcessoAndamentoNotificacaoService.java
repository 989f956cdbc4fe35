/*
 * Notifies about a new external attachment on a processo, sending one panel message to each user
 * linked to the processo's current local. The NOTIFICA_ANEXO_EXTERNO parameter gates the whole
 * send, recipients come from UsuarioLocalRepository, and each message goes out through
 * NotificationFeign. A failed publish is logged and skipped, so the remaining users are still
 * notified and the caller sees no exception.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.client.painel.feign.NotificationFeign;
import br.com.ralronex.console.dto.Modulo;
import br.com.ralronex.lib.painel.dto.DataNotificationDTO;
import br.com.ralronex.lib.painel.dto.NotificationStatus;
import br.com.ralronex.protocolo.domain.ParametroEnum;
import br.com.ralronex.protocolo.domain.ProcessoAndamento;
import br.com.ralronex.protocolo.domain.UsuarioLocal;
import br.com.ralronex.protocolo.repository.UsuarioLocalRepository;

import java.util.List;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Service
@Transactional(readOnly = true)
@RequiredArgsConstructor
public class ProcessoAndamentoNotificacaoService {

    private final ParametroService parametroService;
    private final UsuarioLocalRepository usuarioLocalRepository;
    private final NotificationFeign notificationFeign;

    public void enviarNotificacaoAnexoExterno(ProcessoAndamento processoAndamento) {
        Boolean notificaAnexoExterno = parametroService.getParamValueAsBoolean(ParametroEnum.NOTIFICA_ANEXO_EXTERNO.getCodigo());
        // Only an explicit FALSE stops the send; a null parameter value still lets notifications
        // go out.
        if (Boolean.FALSE.equals(notificaAnexoExterno)) {
            return;
        }

        // An empty result for the current local means no notification is sent.
        final List<UsuarioLocal> usuariosLocais = usuarioLocalRepository.findByIdLocal(processoAndamento.getProcesso().getLocalAtual());

        // These values are read once before the loop and shared by every user's message.
        final Long andamentoId = processoAndamento.getId();
        final Long processoNumero = processoAndamento.getProcesso().getId().getNumero();
        final Long processoAno = processoAndamento.getProcesso().getId().getAno();

        usuariosLocais.forEach(usuarioLocal -> {
            DataNotificationDTO dto = new DataNotificationDTO();
            dto.setModulo(Modulo.OXY_PROCESSOS);
            dto.setStatus(NotificationStatus.COMPLETED);
            dto.setUsername(usuarioLocal.getId().getUsuario().getId());
            dto.setMessage("Anexo Externo");
            // The processo number comes first and the year second, separated by a slash, for
            // example numero 15 gives "Processo 15/" followed by the year.
            dto.setMessageDetail(String.format("Novo anexo externo inserido no Processo %s/%s", processoNumero, processoAno));
            // The link filters controle-andamentos by this andamento's id, so id 42 gives
            // "?filters==id_Igual=42".
            dto.setLink(String.format("/protocolo/controle-andamentos?filters==id_Igual=%s", andamentoId));

            try {
                // Catching Exception per user keeps one failed publish from aborting the loop or
                // reaching the caller.
                notificationFeign.publishMessage(dto);
            } catch (Exception e) {
                log.error("Falha ao publicar mensagem ", e);
            }
        });
    }

}
