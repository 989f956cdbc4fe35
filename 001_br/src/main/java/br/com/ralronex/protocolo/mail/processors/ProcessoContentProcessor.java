/*
 * Renders the overdue-process email body from a Processo with the emailProcessoEmAtraso template.
 * It exposes the process and, when the URL_OXY_CIDADAO parameter is non-empty, a citizen-portal
 * summary link.
 */
package br.com.ralronex.protocolo.mail.processors;

import br.com.ralronex.protocolo.domain.ParametroEnum;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.service.ParametroService;

import java.util.Locale;

import org.springframework.stereotype.Component;
import org.thymeleaf.context.Context;
import org.thymeleaf.spring5.SpringTemplateEngine;

@Component
public class ProcessoContentProcessor {

    private final SpringTemplateEngine templateEngine;
    private final ParametroService parametroService;

    public ProcessoContentProcessor(SpringTemplateEngine templateEngine, ParametroService parametroService) {
        this.templateEngine = templateEngine;
        this.parametroService = parametroService;
    }

    public String process(Processo processo) {
        Context context = new Context(Locale.getDefault());
        String urlOxyCidadao = parametroService.getParamValueAsString(ParametroEnum.URL_OXY_CIDADAO.getCodigo());
        context.setVariable("processo", processo);

        // The check is isEmpty, so a value made only of spaces still produces a link, and only an
        // empty string skips it. The path parts come from the process key in this order: tipo id,
        // numero, ano, entidade id, ending in /resumo.
        if (!urlOxyCidadao.isEmpty()) {
            context.setVariable("linkCidadao",
                    String.format("%s/processos/tipo=%s&numero=%s&ano=%s&entidade=%s/resumo",
                            urlOxyCidadao,
                            processo.getId().getTipo().getId(),
                            processo.getId().getNumero(),
                            processo.getId().getAno(),
                            processo.getId().getEntidade().getId()));
        }

        return templateEngine.process("emailProcessoEmAtraso", context);
    }
}
