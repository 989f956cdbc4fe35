/*
 * Supplies mail settings under the dev and test profiles. Host, user name and password come from
 * ralronex.mail.* properties and default to empty text when unset. The port is random, the sender
 * is fixed and both TLS options are off.
 */
package br.com.ralronex.protocolo.service.stub;

import br.com.ralronex.core.mail.MailConfigParamsService;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Service;

/**
 * Utilizado para poder testar em ambiente de teste ou
 * desenvolvimento as configurações de e-mail
 */
@Service
@Profile({"dev", "test"})
public class MailConfigurationParamsStub implements MailConfigParamsService {
    
    @Value("${ralronex.mail.host:}")
    private String host;
    
    // Spring's random property source picks an integer from 60000 to 65000 at startup, so each run
    // may get a different port; getPort unboxes it.
    @Value("${random.int[60000,65000]}")
    private Integer port;
    
    @Value("${ralronex.mail.username:}")
    private String username;
    
    @Value("${ralronex.mail.password:}")
    private String password;
    
    
    @Override
    public String getHost() {
        return host;
    }
    
    @Override
    public int getPort() {
        return port;
    }
    
    @Override
    public String getFrom() {
        return "suporte@mail.example";
    }
    
    @Override
    public String getUserName() {
        return username;
    }
    
    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public Boolean isSTARTTLS() {
        // STARTTLS and SSL are both reported as off, so clients built from these settings connect
        // without either.
        return Boolean.FALSE;
    }
    
    @Override
    public Boolean isSSL() {
        return Boolean.FALSE;
    }
}
