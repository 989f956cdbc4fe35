/*
 * Renders the body of the rejected-file email. It fills a Thymeleaf context with the file name,
 * the process number and year reached through the file's key, and the rejection reason, then
 * processes the emailArquivoRecusado template.
 */
package br.com.ralronex.protocolo.mail.processors;

import br.com.ralronex.protocolo.domain.ProcessoArquivo;

import java.util.Locale;

import org.springframework.stereotype.Component;
import org.thymeleaf.context.Context;
import org.thymeleaf.spring5.SpringTemplateEngine;

@Component
public class ArquivoContentProcessor {

    private final SpringTemplateEngine templateEngine;

    public ArquivoContentProcessor(SpringTemplateEngine templateEngine) {
        this.templateEngine = templateEngine;
    }

    public String process(ProcessoArquivo arquivo) {
        // Uses the JVM default locale, so any locale-dependent formatting in the template follows
        // the server setting.
        Context context = new Context(Locale.getDefault());
        context.setVariable("nomeArquivo", arquivo.getNome());
        context.setVariable("numeroProcesso", arquivo.getId().getProcesso().getId().getNumero());
        context.setVariable("anoProcesso", arquivo.getId().getProcesso().getId().getAno());
        context.setVariable("motivo", arquivo.getMotivoRecusa());
        return templateEngine.process("emailArquivoRecusado", context);
    }
}
