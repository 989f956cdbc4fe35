/*
 * Supplies Spring beans that configure Feign clients: header-level logging, long timeouts, a
 * form-capable encoder backed by Spring's message converters, and a Jackson module for paged
 * responses.
 */
package br.com.ralronex.folhapagamento.config;

import com.fasterxml.jackson.databind.Module;

import feign.Request;
import feign.codec.Encoder;
import feign.form.spring.SpringFormEncoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ObjectFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.http.HttpMessageConverters;
import org.springframework.cloud.openfeign.support.PageJacksonModule;
import org.springframework.cloud.openfeign.support.SpringEncoder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class FolhaFeignClientConfig {

    private static final Logger LOGGER = LoggerFactory.getLogger(FolhaFeignClientConfig.class);

    /**
     * Feign reads both timeouts as milliseconds, so connecting may take 100 seconds and reading a
     * response 200 seconds.
     */
    private static final int CONNECTIONTIMEOUT = 100000;
    private static final int READTIMEOUT = 200000;
    @Autowired
    private ObjectFactory<HttpMessageConverters> messageConverters;

    @Bean
    public feign.Logger.Level feignLoggerLevel() {
        // Logs request and response lines with headers, but not bodies.
        return feign.Logger.Level.HEADERS;
    }

    @Bean
    public Request.Options options() {
        return new Request.Options(CONNECTIONTIMEOUT, READTIMEOUT);
    }

    @Bean
    public Encoder feignFormEncoder() {
        // Form and multipart bodies are encoded here; other bodies pass to SpringEncoder, which
        // obtains the converters through the factory.
        return new SpringFormEncoder(new SpringEncoder(messageConverters));
    }

    @Bean
    public Module pageJacksonModule() {
        return new PageJacksonModule();
    }
}
