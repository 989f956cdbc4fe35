/*
 * Contract for a file group: code, label, sort order and read roles.
 */
package br.com.ralronex.adm.arquivo.domain;

import java.util.Collection;

public interface GrupoArquivoEnum {

    String getCodigo();

    String getDescricao();

    Long getOrdem();

    Collection<String> getRolesLeitura();

}
