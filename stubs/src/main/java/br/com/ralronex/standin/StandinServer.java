// Stand-ins for the outside services this program calls (tributos, unico, agendamento, console, GED,
// painel) and for the gateway that hands /protocolo-api back to the program. Those services are not
// part of this program and can't be had here.
package br.com.ralronex.standin;

import java.net.InetAddress;
import java.net.URI;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.MultipartConfigElement;

import org.springframework.boot.web.embedded.tomcat.TomcatServletWebServerFactory;
import org.springframework.boot.web.servlet.context.AnnotationConfigServletWebServerApplicationContext;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;
import org.springframework.http.converter.ByteArrayHttpMessageConverter;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.servlet.DispatcherServlet;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * One small web server, apart from the program's own context, that answers under the path of each
 * service (/tributos-api, /unico-api, /auth for the sign-in service, ...) the calls the program makes, from what it was sent and keeps
 * in memory. Each service is a controller of this package.
 */
public class StandinServer {

    private static final Map<URI, AnnotationConfigServletWebServerApplicationContext> ABERTOS = new ConcurrentHashMap<>();

    private final Environment ambiente;
    private final URI endereco;
    private AnnotationConfigServletWebServerApplicationContext contexto;

    public StandinServer(Environment ambiente) {
        this.ambiente = ambiente;
        this.endereco = URI.create(ambiente.getProperty("eureka-host", "http://localhost:8761"));
    }

    /**
     * Starts the server at eureka-host, or joins the one that another program of this JVM (another test
     * context) already started there.
     */
    public void iniciar() {
        contexto = ABERTOS.computeIfAbsent(endereco, e -> abrir());
    }

    private AnnotationConfigServletWebServerApplicationContext abrir() {
        TomcatServletWebServerFactory tomcat = new TomcatServletWebServerFactory(endereco.getPort());
        try {
            tomcat.setAddress(InetAddress.getByName(endereco.getHost()));
        } catch (UnknownHostException e) {
            throw new IllegalStateException(e);
        }
        AnnotationConfigServletWebServerApplicationContext contexto = new AnnotationConfigServletWebServerApplicationContext();
        contexto.registerBean(TomcatServletWebServerFactory.class, () -> tomcat);
        contexto.registerBean(DispatcherServlet.class, () -> new DispatcherServlet());
        // multipart bodies are read by the controllers that take them; the gateway passes the raw body on
        contexto.registerBean(MultipartConfigElement.class, () -> new MultipartConfigElement(""));
        contexto.registerBean(StandinServer.class, () -> this);
        contexto.register(Web.class, ObjetosStandin.class, TributosStandin.class, UnicoStandin.class,
                AgendamentoStandin.class, ConsoleStandin.class, GedStandin.class, PainelStandin.class,
                ProtocoloStandin.class, KeycloakStandin.class);
        contexto.refresh();
        return contexto;
    }

    public void parar() {
        if (ABERTOS.remove(endereco, contexto)) {
            contexto.close();
        }
    }

    /** The stand-in of one service, to look at what it keeps. */
    public <T> T get(Class<T> servico) {
        return contexto.getBean(servico);
    }

    /** Where the stand-ins answer, as eureka-host names it. */
    public String url(String caminho) {
        return endereco.toString().replaceAll("/$", "") + caminho;
    }

    String propriedade(String nome, String padrao) {
        return ambiente.getProperty(nome, padrao);
    }

    /**
     * Answers in JSON (or raw bytes and text), as the services do.
     */
    @Configuration
    @EnableWebMvc
    static class Web implements WebMvcConfigurer {

        @Override
        public void configureMessageConverters(List<HttpMessageConverter<?>> conversores) {
            conversores.add(new ByteArrayHttpMessageConverter());
            conversores.add(new StringHttpMessageConverter(StandardCharsets.UTF_8));
            conversores.add(new MappingJackson2HttpMessageConverter());
        }
    }
}
