package br.com.ralronex.adm.service;

import br.com.ralronex.adm.parametro.BaseParametroEnum;

import java.io.File;

/**
 * Resolves a report file stored as a parameter value. ReportResolverService asks the first
 * implementation whose hasParametro accepts the enum.
 */
public interface BaseParametroReportResolverService {
    /**
     * Valida se o bean possui base no enum parametroEnum
     *
     * @param parametro enum do parametro
     * @return valida se o bean possui base no enum parametroEnum
     */
    boolean hasParametro(BaseParametroEnum parametro);

    /**
     * Retorna os dados que estão salvos no parâmetro
     *
     * @param parametroEnum a chave do parâmetro (enum)
     * @return null ou um File
     */
    File getParamValueAsFile(BaseParametroEnum parametroEnum, Long entidade, Long exercicio);
}
