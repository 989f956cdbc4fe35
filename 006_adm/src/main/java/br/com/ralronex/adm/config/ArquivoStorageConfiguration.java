/*
 * Registers the file storage service and its resource as beans by importing them, so pulling in
 * this configuration brings both along.
 */
package br.com.ralronex.adm.config;

import br.com.ralronex.adm.arquivo.resource.ArquivoStorageResource;
import br.com.ralronex.adm.arquivo.service.ArquivoStorageService;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import({ArquivoStorageService.class, ArquivoStorageResource.class})
public class ArquivoStorageConfiguration {
}
