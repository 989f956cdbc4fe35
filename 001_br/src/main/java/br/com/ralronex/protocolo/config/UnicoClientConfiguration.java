package br.com.ralronex.protocolo.config;

import br.com.ralronex.unico.EnableUnicoClient;

import org.springframework.context.annotation.Configuration;

@EnableUnicoClient
@Configuration
public class UnicoClientConfiguration {
}
