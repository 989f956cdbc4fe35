/*
 * Creates signature requests on a process file and moves the file through its configured signing
 * flow. solicitarAssinatura attaches one PENDENTE request per user to the file, saves the file,
 * and only then emails each new request. gerarProximaSolicitacaoAssinaturaDoFluxo resolves the
 * signers of the file's current flow step and either requests their signatures or ends the process
 * when there are none, publishing a file update afterwards. solicitarAssinaturaDigital returns or
 * creates the logged-in user's own unsigned request, and enviaNotificacao pushes a panel
 * notification that links to a user's pending requests.
 */
package br.com.ralronex.protocolo.service.assinatura;

import br.com.ralronex.adm.exception.AlteracaoNaoPermitidaException;
import br.com.ralronex.client.painel.feign.NotificationFeign;
import br.com.ralronex.console.dto.Modulo;
import br.com.ralronex.lib.painel.dto.DataNotificationDTO;
import br.com.ralronex.lib.painel.dto.NotificationStatus;
import br.com.ralronex.outbox.domain.OutboxActions;
import br.com.ralronex.protocolo.converter.HashMapConverter;
import br.com.ralronex.protocolo.domain.FluxoAssinatura;
import br.com.ralronex.protocolo.domain.ParametroEnum;
import br.com.ralronex.protocolo.domain.ProcessoArquivo;
import br.com.ralronex.protocolo.domain.ProcessoArquivoAssinatura;
import br.com.ralronex.protocolo.domain.Usuario;
import br.com.ralronex.protocolo.dto.UsuarioAssinanteDTO;
import br.com.ralronex.protocolo.enums.AssinaturaSituacaoEnum;
import br.com.ralronex.protocolo.enums.TipoIntegracaoEnum;
import br.com.ralronex.protocolo.mail.senders.impl.ProcessoArquivoAssinaturaEmailSender;
import br.com.ralronex.protocolo.repository.ProcessoArquivoRepository;
import br.com.ralronex.protocolo.service.FluxoAssinaturaService;
import br.com.ralronex.protocolo.service.ParametroService;
import br.com.ralronex.protocolo.service.UsuarioService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AssinaturaSolicitaService {

    private final ProcessoArquivoAssinaturaEmailSender emailSender;
    private final ParametroService parametroService;
    private final UsuarioService usuarioService;
    private final ProcessoArquivoRepository processoArquivoRepository;
    private final FluxoAssinaturaService fluxoAssinaturaService;
    private final AssinaturaIntegracaoService assinaturaIntegracaoService;
    private final NotificationFeign notificationFeign;

    public AssinaturaSolicitaService(ProcessoArquivoAssinaturaEmailSender emailSender,
                                     ParametroService parametroService, UsuarioService usuarioService,
                                     ProcessoArquivoRepository processoArquivoRepository,
                                     FluxoAssinaturaService fluxoAssinaturaService,
                                     AssinaturaIntegracaoService assinaturaIntegracaoService,
                                     NotificationFeign notificationFeign) {
        this.emailSender = emailSender;
        this.parametroService = parametroService;
        this.usuarioService = usuarioService;
        this.processoArquivoRepository = processoArquivoRepository;
        this.fluxoAssinaturaService = fluxoAssinaturaService;
        this.assinaturaIntegracaoService = assinaturaIntegracaoService;
        this.notificationFeign = notificationFeign;
    }

    /**
     * Used for requests made outside a signing flow: the flow sequence and signer type stay null.
     */
    @Transactional
    public void solicitarAssinatura(String identificador, List<String> usuarios, String usuarioSolicitanteId) {
        solicitarAssinatura(identificador, usuarios, usuarioSolicitanteId, null, null);
    }

    @Transactional
    public void solicitarAssinatura(String identificador, List<String> usuarios, String usuarioSolicitanteId,
                                    Long fluxoAssinanteSequencia, String tipoAssinante) {
        // Read once before the loop, so every user in the call is checked against the same
        // setting.
        final boolean permiteSolicitacaoDuplicada = parametroService.getParamValueAsBoolean(
                ParametroEnum.PERMITE_SOLICITACAO_ASSINATURA_USUARIO_DUPLICADA_ARQUIVO.getCodigo());

        // The loop below dereferences this file, so the identifier must match an existing file.
        ProcessoArquivo processoArquivo = processoArquivoRepository.findByIdentificador(identificador);
        List<ProcessoArquivoAssinatura> notificaLista = new ArrayList<>();

        usuarios.forEach(usuarioId -> {
            // The check runs against the file's current requests, which include those added
            // earlier in this loop. A user listed twice is therefore rejected on the second
            // occurrence when duplicates are off. The exception leaves the transactional method
            // before the save, and no email is sent.
            boolean usuarioDuplicado = processoArquivo.getAssinaturas().stream()
                    .anyMatch(assinatura -> assinatura.getUsuario().getId().equals(usuarioId));
            if (usuarioDuplicado && !permiteSolicitacaoDuplicada) {
                throw new AlteracaoNaoPermitidaException(ProcessoArquivoAssinatura.class,
                        String.format("Assinatura já foi solicitada para o usuário %s", usuarioId));
            }

            // Only the id is set, so the requester is referenced rather than loaded.
            Usuario usuarioSolicitante = new Usuario();
            usuarioSolicitante.setId(usuarioSolicitanteId);

            Usuario usuario = usuarioService.findUsuarioByName(usuarioId);

            ProcessoArquivoAssinatura processoArquivoAssinatura = new ProcessoArquivoAssinatura();
            processoArquivoAssinatura.setArquivo(processoArquivo);
            processoArquivoAssinatura.setUsuario(usuario);
            processoArquivoAssinatura.setUsuarioSolicitante(usuarioSolicitante);
            processoArquivoAssinatura.setFluxoAssinanteSequencia(fluxoAssinanteSequencia);
            processoArquivoAssinatura.setTipoAssinante(tipoAssinante);

            processoArquivoAssinatura.setSituacao(AssinaturaSituacaoEnum.PENDENTE);

            // The request is stored only through the file's collection; nothing saves it directly.
            processoArquivo.getAssinaturas().add(processoArquivoAssinatura);

            notificaLista.add(processoArquivoAssinatura);
        });
        processoArquivoRepository.saveAndFlush(processoArquivo);
        // Emails are sent only after saveAndFlush returns, so a failing save sends none.
        notificaLista.forEach(emailSender::enviarEmailSolicitandoAssinatura);
    }

    /**
     * Publishes a COMPLETED notification whose link opens the signature list filtered to that
     * user's PENDENTE requests. For usuarioId "maria", the link ends in usuario.id_Igual=maria.
     */
    public void enviaNotificacao(String usuarioId){
        DataNotificationDTO dataNotificationDTO = new DataNotificationDTO();
        dataNotificationDTO.setStatus(NotificationStatus.COMPLETED);
        dataNotificationDTO.setModulo(Modulo.OXY_PROCESSOS);
        dataNotificationDTO.setUsername(usuarioId);
        dataNotificationDTO.setMessage("Solicitação de Assinatura.");
        dataNotificationDTO.setMessageDetail("Clique aqui para visualizar esta solicitação de assinatura.");
        dataNotificationDTO.setLink(String.format("/protocolo/arquivos-assinatura?filters==situacao_Igual=PENDENTE,usuario.id_Igual=%s",usuarioId));
        dataNotificationDTO.setCidadao(Boolean.TRUE);
        notificationFeign.publishMessage(dataNotificationDTO);
    }

    @Transactional
    public void gerarProximaSolicitacaoAssinaturaDoFluxo(ProcessoArquivo processoArquivo, String usuarioAtual) {
        TipoIntegracaoEnum tipoIntegracao = processoArquivo.getId().getProcesso().getTipoIntegracaoAssinatura();
        Long entidadeId = processoArquivo.getId().getProcesso().getId().getEntidade().getId();
        Long sequenciaAtual = processoArquivo.getFluxoSequenciaAtual();

        FluxoAssinatura fluxoAssinatura = fluxoAssinaturaService.getFluxoAssinatura(tipoIntegracao, entidadeId);
        HashMap<String, Object> variaveis = HashMapConverter.toHashMap(processoArquivo.getVariaveis());
        List<UsuarioAssinanteDTO> usuarioAssinantes = fluxoAssinaturaService.getUsuarioAssinantesDTO(
                sequenciaAtual, fluxoAssinatura, variaveis);
        List<String> usuarios = usuarioAssinantes.stream().map(UsuarioAssinanteDTO::getUsuario)
                .collect(Collectors.toList());

        // When the step has no signers, the signing process is finalized. Otherwise all returned
        // users are requested at once, and the sequence and signer type stored on every new
        // request come from the first DTO only.
        if (usuarioAssinantes.isEmpty()) {
            assinaturaIntegracaoService.finalizarProcessoAssinatura(
                    processoArquivo.getId().getProcesso(), usuarioAtual);
        } else {
            // The file's own usuario is recorded as the requester of each new request.
            solicitarAssinatura(processoArquivo.getIdentificador(), usuarios,
                    processoArquivo.getUsuario(), usuarioAssinantes.get(0).getSequencia(),
                    usuarioAssinantes.get(0).getGrupo()
            );

            assinaturaIntegracaoService.atualizarProcessoAssinaturaParaEmAndamento(
                    processoArquivo.getId().getProcesso());
        }

        // Runs on both branches, publishing the file as UPDATED.
        assinaturaIntegracaoService.publicarAtualizacaoArquivo(processoArquivo, OutboxActions.UPDATED);
    }

    @Transactional
    public ProcessoArquivoAssinatura solicitarAssinaturaDigital(String identificador) {
        ProcessoArquivo processoArquivo = processoArquivoRepository.findByIdentificador(identificador);
        Usuario usuario = usuarioService.findUsuarioByName(
                SecurityContextHolder.getContext().getAuthentication().getName());

        Predicate<ProcessoArquivoAssinatura> possuiAssinaturaPendente = processoArquivoAssinaturaFilter ->
                usuario.getId().equals(processoArquivoAssinaturaFilter.getUsuario().getId()) &&
                        Objects.isNull(processoArquivoAssinaturaFilter.getDataAssinatura());
        ProcessoArquivoAssinatura processoArquivoAssinatura = processoArquivo.getAssinaturas().stream()
                .filter(possuiAssinaturaPendente).findFirst().orElse(new ProcessoArquivoAssinatura());
        if (!processoArquivoAssinatura.isNew()) return processoArquivoAssinatura;

        processoArquivoAssinatura.setArquivo(processoArquivo);
        processoArquivoAssinatura.setUsuario(usuario);
        // The same user is stored as both signer and requester.
        processoArquivoAssinatura.setUsuarioSolicitante(usuario);
        processoArquivo.getAssinaturas().add(processoArquivoAssinatura);

        processoArquivoRepository.saveAndFlush(processoArquivo);
        return processoArquivoAssinatura;
    }
}
