/*
 * Renders the process-update email body from a ProcessoAndamento through the
 * emailProcessoAndamento template. Both the update and its process are exposed to the template. A
 * citizen-portal link is added only when the URL_OXY_CIDADAO parameter is non-empty.
 */
package br.com.ralronex.protocolo.mail.processors;

import br.com.ralronex.protocolo.domain.ParametroEnum;
import br.com.ralronex.protocolo.domain.ProcessoAndamento;
import br.com.ralronex.protocolo.service.ParametroService;

import java.util.Locale;

import org.springframework.stereotype.Component;
import org.thymeleaf.context.Context;
import org.thymeleaf.spring5.SpringTemplateEngine;

@Component
public class ProcessoAndamentoContentProcessor {

    private final SpringTemplateEngine templateEngine;
    private final ParametroService parametroService;

    public ProcessoAndamentoContentProcessor(SpringTemplateEngine templateEngine,
                                             ParametroService parametroService) {
        this.templateEngine = templateEngine;
        this.parametroService = parametroService;
    }

    public String process(ProcessoAndamento processoAndamento) {
        Context context = new Context(Locale.getDefault());
        // The raw parameter value is used as the base URL, and no trailing slash is removed before
        // the path is appended.
        String linkCidadao = parametroService.getParamValueAsString(ParametroEnum.URL_OXY_CIDADAO.getCodigo());
        context.setVariable("processoAndamento", processoAndamento);
        context.setVariable("processo", processoAndamento.getProcesso());

        // When the value is empty, linkCidadao is never set, so the template gets no value for it.
        // Example: base B, tipo 3, numero 120, ano 21 and entidade 7 give
        // B/processos/tipo=3&numero=120&ano=21&entidade=7/resumo.
        if (!linkCidadao.isEmpty()) {
            context.setVariable("linkCidadao",
                    String.format("%s/processos/tipo=%s&numero=%s&ano=%s&entidade=%s/resumo",
                            linkCidadao,
                            processoAndamento.getProcesso().getId().getTipo().getId(),
                            processoAndamento.getProcesso().getId().getNumero(),
                            processoAndamento.getProcesso().getId().getAno(),
                            processoAndamento.getProcesso().getId().getEntidade().getId()));
        }

        return templateEngine.process("emailProcessoAndamento", context);
    }
}
