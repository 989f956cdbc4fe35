/*
 * Renders the signature-request email. The requesting user's name, the process number and year,
 * the file name and a process link go into a Thymeleaf context that is processed with the
 * emailSolicitacaoAssinatura template. The link is built only in multitenant mode, from the
 * current tenant's domain plus the process view path. In any other case the template receives null
 * for it.
 */
package br.com.ralronex.protocolo.mail.processors;

import br.com.ralronex.adm.utils.URLDomainUtils;
import br.com.ralronex.multitenant.filter.TenantContextHolder;
import br.com.ralronex.protocolo.domain.ProcessoArquivoAssinatura;

import java.util.Locale;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;
import org.thymeleaf.context.Context;
import org.thymeleaf.spring5.SpringTemplateEngine;

@Component
public class ProcessoArquivoAssinaturaContentProcessor {

    private final Environment environment;
    private final SpringTemplateEngine templateEngine;

    /**
     * Defaults to false when multitenant.enabled is not set.
     */
    @Value("${multitenant.enabled:false}")
    private final Boolean multitenant = false;

    public ProcessoArquivoAssinaturaContentProcessor(Environment env,
                                                     SpringTemplateEngine templateEngine) {
        this.environment = env;
        this.templateEngine = templateEngine;
    }

    public String process(ProcessoArquivoAssinatura processoArquivoAssinatura) {
        Context ctxt = new Context(Locale.getDefault());
        ctxt.setVariable("nomeUsuario", processoArquivoAssinatura.getUsuario().getNome());
        ctxt.setVariable("numeroProcesso", processoArquivoAssinatura.getNumeroProcesso());
        ctxt.setVariable("anoProcesso", processoArquivoAssinatura.getAnoProcesso());
        ctxt.setVariable("nomeArquivo", processoArquivoAssinatura.getNome());
        ctxt.setVariable("linkProcesso", getLinkProcesso(processoArquivoAssinatura));
        return templateEngine.process("emailSolicitacaoAssinatura", ctxt);
    }

    /**
     * Reads the tenant id from TenantContextHolder at call time, so the result depends on the
     * tenant set when process runs. Example: process id P gives the path
     * /protocolo/processos-novo/view/P under that tenant's domain URL.
     */
    private String getLinkProcesso(final ProcessoArquivoAssinatura processoArquivoAssinatura) {
        if (multitenant) {
            URLDomainUtils urlDomainUtils = new URLDomainUtils(environment);
            String path = "/protocolo/processos-novo/view/".concat(processoArquivoAssinatura.getIdProcesso());
            return urlDomainUtils
                    .getDomainUrlByTenantWithPath(TenantContextHolder.getCurrentTenantId(), path);
        }
        return null;
    }

}
