/*
 * Notifies interested parties by email when a processo is forwarded (trâmite). enviarEmailTramite
 * reads the default sender, the default subject and four switches, then renders one body through
 * TramitacaoContentProcessor. It sends in order to the requester, the forwarding user, the
 * location and the location's users. When the forwarding-user-only switch is on and that user has
 * an email, the method returns right after that user's send. In that case neither the location nor
 * its users are notified.
 */
package br.com.ralronex.protocolo.mail.senders.impl;

import static br.com.ralronex.protocolo.enums.TipoEnvioEmailEnum.TRAMITE_REQUERENTE;
import static br.com.ralronex.protocolo.enums.TipoEnvioEmailEnum.TRAMITE_RESPONSAVEL_LOCAL;
import static br.com.ralronex.protocolo.enums.TipoEnvioEmailEnum.TRAMITE_USUARIO_ENCAMINHAMENTO;

import br.com.ralronex.core.mail.MailService;
import br.com.ralronex.protocolo.config.ProtocoloProperties;
import br.com.ralronex.protocolo.domain.HistoricoTramiteEmail;
import br.com.ralronex.protocolo.domain.ParametroEnum;
import br.com.ralronex.protocolo.domain.Tramite;
import br.com.ralronex.protocolo.domain.TramitePK;
import br.com.ralronex.protocolo.domain.Usuario;
import br.com.ralronex.protocolo.enums.TipoEnvioEmailEnum;
import br.com.ralronex.protocolo.mail.processors.TramitacaoContentProcessor;
import br.com.ralronex.protocolo.mail.senders.EntityEmailSender;
import br.com.ralronex.protocolo.service.HistoricoEnvioEmailService;
import br.com.ralronex.protocolo.service.ParametroService;
import br.com.ralronex.protocolo.service.UsuarioService;

import java.util.Optional;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;

@Slf4j
@Component
public class TramiteEmailSender extends EntityEmailSender<HistoricoTramiteEmail, TramitePK> {

    private final TramitacaoContentProcessor tramitacaoContentProcessor;


    public TramiteEmailSender(MailService mailService,
                              TramitacaoContentProcessor tramitacaoContentProcessor,
                              ParametroService parametroService,
                              ProtocoloProperties emailProperties,
                              UsuarioService usuarioService,
                              HistoricoEnvioEmailService<HistoricoTramiteEmail, TramitePK> historicoEnvioEmailService) {

        super(mailService, parametroService, emailProperties, usuarioService, historicoEnvioEmailService);
        this.tramitacaoContentProcessor = tramitacaoContentProcessor;
    }

    /**
     * Envia emails respeitando os parâmetros de envio.
     *
     * @param tramite Trâmite informado
     */
    public void enviarEmailTramite(Tramite tramite) {
        // On unusable mail settings this returns before any parameter is read or content rendered.
        if(!validaConfiguracaoEmail()) {
            return;
        }

        String emailRemetente = this.parametroService.getParamValueAsString(ParametroEnum.EMAIL_REMETENTE_PADRAO.getCodigo());
        // The subject joins the configured default subject with the processo's identification. For
        // example, "Tramitação" and "X" give "Tramitação (X)".
        String assunto = String.format("%s (%s)", parametroService.getParamValueAsString(ParametroEnum.EMAIL_ASSUNTO_PADRAO.getCodigo()),
                tramite.getId().getProcesso().getIdentificacaoProcesso());
        // Boolean.TRUE.equals makes a null parameter value count as off, for this switch and the
        // three that follow.
        boolean deveAvisarRequerente = Boolean.TRUE
                .equals(this.parametroService.getParamValueAsBoolean(ParametroEnum.AVISA_REQUERENTE_POR_EMAIL.getCodigo()));
        boolean deveAvisarLocal = Boolean.TRUE.equals(this.parametroService.getParamValueAsBoolean(ParametroEnum.AVISA_LOCAL_POR_EMAIL.getCodigo()));
        boolean deveAvisarUsuariosDoLocal = Boolean.TRUE
                .equals(this.parametroService.getParamValueAsBoolean(ParametroEnum.AVISA_USUARIOS_LOCAL_POR_EMAIL.getCodigo()));
        boolean deveAvisarSomenteUsuarioEncaminhamentoSeEspecificado = Boolean.TRUE
                .equals(this.parametroService.getParamValueAsBoolean(ParametroEnum.AVISA_SOMENTE_USUARIO_ENCAMINHAMENTO_ESPECIFICADO.getCodigo()));

        // Conteúdo
        String content = tramitacaoContentProcessor.process(tramite);

        // The requester branch runs before the forwarding-user check. The requester is therefore
        // notified whenever enabled, even if the method returns early later.
        if (deveAvisarRequerente) {
            // Envia email para o requerente
            this.enviarEmailRequerente(tramite.getId().getProcesso(), emailRemetente, assunto, content,
                    TRAMITE_REQUERENTE, tramite);

        } else {
            log.warn("Requerente não está parametrizado para envio de email ao tramitar.");
        }

        // A null responsible user maps to false; otherwise Usuario.possuiEmail decides.
        Boolean possuiEmailUsuarioEncaminhamento = Optional.ofNullable(tramite.getUsuarioResponsavelTramite())
                .map(Usuario::possuiEmail).orElse(false);

        // Both conditions must hold. If either fails, the warning below is logged and sending
        // continues to the location and its users.
        if (deveAvisarSomenteUsuarioEncaminhamentoSeEspecificado && possuiEmailUsuarioEncaminhamento) {
            this.enviarEmailUsuario(tramite.getUsuarioResponsavelTramite(), emailRemetente, assunto, content, TRAMITE_USUARIO_ENCAMINHAMENTO, tramite);
            // This return skips the location and location-user sends, whatever their switches say.
            return;
        } else {
            log.warn("Usuário encaminhamento não está parametrizado para envio de email ao tramitar.");
        }

        // The location send and the location-user send both take tramite.getLocal() as their
        // target location.
        if (deveAvisarLocal) {
            // Envia o email para o local
            this.enviarEmailLocal(tramite.getLocal(), emailRemetente, assunto, content, TipoEnvioEmailEnum.TRAMITE_LOCAL, tramite);
        } else {
            log.warn("Local não está parametrizado para envio de email ao tramitar.");
        }

        if (deveAvisarUsuariosDoLocal) {
            // Avisa os usuários do local
            this.avisaUsuariosDoLocal(tramite.getLocal(), emailRemetente, assunto, content, TRAMITE_RESPONSAVEL_LOCAL, tramite);
        } else {
            log.warn("Usuários do Local não está parametrizado para envio de email ao tramitar.");
        }
    }

}
