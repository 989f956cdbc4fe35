/*
 * Registers the file storage resource and service as beans by import; it defines no beans of its
 * own and is pulled in by CommonConfiguration.
 */
package br.com.ralronex.adm.config;

import br.com.ralronex.adm.arquivo.resource.ArquivoStorageResource;
import br.com.ralronex.adm.arquivo.service.ArquivoStorageService;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import({ArquivoStorageResource.class, ArquivoStorageService.class})
public class ArquivoStorageConfiguration {


}
