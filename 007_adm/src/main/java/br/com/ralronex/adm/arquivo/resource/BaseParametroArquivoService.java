/*
 * Source of parameter files: says whether it owns a code and produces its File.
 */
package br.com.ralronex.adm.arquivo.resource;

import java.io.File;

public interface BaseParametroArquivoService {

    boolean hasParametroArquivo(Long parametroCodigo);

    File getParamFile(Long parametroCodigo, Long entidade, Long exercicio);

}
