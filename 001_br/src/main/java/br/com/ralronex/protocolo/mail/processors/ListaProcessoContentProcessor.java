/*
 * Renders the process-list email body. The given list goes to the emailListaProcesso template as
 * its only variable, processos, under the JVM default locale, and the resulting HTML string is
 * returned.
 */
package br.com.ralronex.protocolo.mail.processors;

import br.com.ralronex.protocolo.domain.Processo;

import java.util.List;
import java.util.Locale;

import org.springframework.stereotype.Component;
import org.thymeleaf.context.Context;
import org.thymeleaf.spring5.SpringTemplateEngine;

@Component
public class ListaProcessoContentProcessor {

    private final SpringTemplateEngine templateEngine;

    public ListaProcessoContentProcessor(SpringTemplateEngine templateEngine) {
        this.templateEngine = templateEngine;
    }

    public String process(List<Processo> processos) {
        Context context = new Context(Locale.getDefault());
        context.setVariable("processos", processos);
        return templateEngine.process("emailListaProcesso", context);
    }
}
