// Stand-in for the maker's license_management library (br.com.ralronex.license_management), which no registry
// serves: only the members this program calls.
package br.com.ralronex.license_management.config;

import br.com.ralronex.core.exception.RestException;
import br.com.ralronex.license_management.client.LicenseServerClient;
import br.com.ralronex.license_management.context.LicenseContext;
import br.com.ralronex.license_management.context.LicenseContextValues;

import javax.servlet.DispatcherType;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpStatus;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * Checks the licence on every request, after authentication: the program's LicenseContext gives the
 * values and the excluded URLs, and the licence server decides the rest. Without a licence the answer
 * is 403 with the refusal's message. The server's error dispatch of a request is not checked again: the
 * request itself already was.
 */
@Configuration
public class LicenseManagementConfig implements WebMvcConfigurer {

    private final ObjectProvider<LicenseContext> licenseContext;
    private final LicenseServerClient licenseServerClient = new LicenseServerClient();

    public LicenseManagementConfig(ObjectProvider<LicenseContext> licenseContext) {
        this.licenseContext = licenseContext;
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(new HandlerInterceptor() {
            @Override
            public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler)
                    throws Exception {
                return request.getDispatcherType() == DispatcherType.ERROR || verificaLicenca(request);
            }
        });
    }

    private boolean verificaLicenca(HttpServletRequest request) {
        LicenseContextValues values = licenseContext.getObject().getLicenseContextValues();
        String path = request.getRequestURI().substring(request.getContextPath().length());
        if (values.isExcludeAll() || values.getUrlExclusions().stream().anyMatch(path::startsWith)
                || licenseServerClient.isLicenciado(values)) {
            return true;
        }
        throw new RestException(HttpStatus.FORBIDDEN, String.format(
                "A licença do módulo %s não foi validada para a entidade %s", values.getCodigoModulo(), values.getNomeEntidade()));
    }
}
