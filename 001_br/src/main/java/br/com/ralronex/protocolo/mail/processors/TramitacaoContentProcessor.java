/*
 * Renders the routing email body with the emailTramitacao template. On each call it reads three
 * parameters: the portal URL and the initial and final notice messages. It converts the routing's
 * parecer with HtmlUtils.toText and exposes these values together with the tramite itself. An
 * evaluation link is added only for archived routings.
 */
package br.com.ralronex.protocolo.mail.processors;

import br.com.ralronex.adm.utils.HtmlUtils;
import br.com.ralronex.protocolo.domain.ParametroEnum;
import br.com.ralronex.protocolo.domain.ProcessoPK;
import br.com.ralronex.protocolo.domain.Tramite;
import br.com.ralronex.protocolo.dto.Funcao;
import br.com.ralronex.protocolo.service.ParametroService;

import java.util.Locale;
import java.util.Optional;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;
import org.thymeleaf.context.Context;
import org.thymeleaf.spring5.SpringTemplateEngine;

@Component
public class TramitacaoContentProcessor {

    private final SpringTemplateEngine templateEngine;
    private final ParametroService parametroService;

    public TramitacaoContentProcessor(SpringTemplateEngine templateEngine, ParametroService parametroService) {
        this.templateEngine = templateEngine;
        this.parametroService = parametroService;
    }

    public String process(Tramite tramite) {
        Context context = new Context(Locale.getDefault());
        // The process key comes from the tramite id and supplies the tipo, numero, ano and
        // entidade parts of the link.
        ProcessoPK idProcesso = tramite.getId().getProcesso().getId();
        String urlOxyCidadao = parametroService.getParamValueAsString(ParametroEnum.URL_OXY_CIDADAO.getCodigo());
        String mensagemAvisoInicial = parametroService.getParamValueAsString(ParametroEnum.MENSAGEM_AVISO_INICIAL.getCodigo());
        String mensagemAvisoFinal = parametroService.getParamValueAsString(ParametroEnum.MENSAGEM_AVISO_FINAL.getCodigo());
        // A null result from toText becomes an empty string, so parecerText is never null in the
        // template.
        String parecerText = Optional.ofNullable(HtmlUtils.toText(tramite.getParecer())).orElse("");

        context.setVariable("tramite", tramite);
        context.setVariable("mensagemAvisoInicial", mensagemAvisoInicial);
        context.setVariable("mensagemAvisoFinal", mensagemAvisoFinal);
        context.setVariable("parecerText", parecerText);

        // Both conditions must hold: the URL must be non-blank, since isBlank also rejects null
        // and whitespace, and funcao must be ARQUIVADO. Calling equals on the constant tolerates a
        // null funcao. This link ends in /avaliar instead of /resumo.
        if (!StringUtils.isBlank(urlOxyCidadao) && Funcao.ARQUIVADO.equals(tramite.getFuncao())) {
            context.setVariable("linkCidadao",
                    String.format("%s/processos/tipo=%s&numero=%s&ano=%s&entidade=%s/avaliar",
                            urlOxyCidadao,
                            idProcesso.getTipo().getId(),
                            idProcesso.getNumero(),
                            idProcesso.getAno(),
                            idProcesso.getEntidade().getId()));
        }

        return templateEngine.process("emailTramitacao", context);
    }
}
