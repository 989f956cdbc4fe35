/*
 * Parses a process's reference string into a ProcessoReferenciaDTO of entity, type, number and
 * year. Blank input gives null. Malformed input is logged and also gives null instead of throwing.
 */
package br.com.ralronex.protocolo.service.util;

import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.dto.ProcessoReferenciaDTO;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;

@Slf4j
public class ProcessoReferenciaDTOBuilder {

    private static final int TWO = 2;

    public static ProcessoReferenciaDTO buildProcessoReferenciaDTO(Processo processo) {

        try {
            String processoReferencia = processo.getProcessoReferencia();
            if(StringUtils.isBlank(processoReferencia)) return null;

            String[] removidaLinha = processoReferencia.split("-");
            String resto = removidaLinha[removidaLinha.length-1];
            String entidade;
            String tipoProcesso;

            // With three or more dash parts, "5-12-300/2021" gives entity 5 and type 12. With two
            // parts, "12-300/2021" takes the entity from the process's own entidadeId. With one
            // part, "300/2021" becomes the type and fails to parse, so the catch below returns
            // null.
            if (removidaLinha.length > TWO){
                entidade = removidaLinha[0];
                tipoProcesso = removidaLinha[1];
            }else {
                entidade = String.valueOf(processo.getEntidadeId());
                tipoProcesso = removidaLinha[0];
            }

            // separa numero e ano
            String[] removidaBarra = resto.split("/");
            // The last dash part must hold number and year separated by a slash. Without the
            // slash, reading index 1 throws and the catch below handles it.
            String numeroProcesso = removidaBarra[0];
            String anoProcesso = removidaBarra[1];
            return new ProcessoReferenciaDTO(
                Long.valueOf(entidade),
                Long.valueOf(tipoProcesso),
                Long.valueOf(numeroProcesso),
                Long.valueOf(anoProcesso));
        } catch (ArrayIndexOutOfBoundsException | NumberFormatException | NullPointerException exception) {
            // The raw reference is logged with the exception, and null is returned just as for
            // blank input.
            log.warn("Problemas ao converter o campo processo referência:{} \n Erro:", processo.getProcessoReferencia(), exception);
            return null;
        }

    }

}
