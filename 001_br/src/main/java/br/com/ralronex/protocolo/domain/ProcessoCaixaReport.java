/*
 * Copies a ProcessoCaixaDTO into a flat record of numbers and strings for dataset-based reporting.
 * The only conversion is the date, which becomes a text value. Every other field is copied as it
 * is.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.fluent.dataset.DatasetRecord;
import br.com.ralronex.protocolo.dto.ProcessoCaixaDTO;

import java.time.format.DateTimeFormatter;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ProcessoCaixaReport implements DatasetRecord {

    private Long numero;
    private Long tipo;
    private Long ano;
    private Long entidade;
    private String data;
    private Long codigoCaixa;
    private Long anoCaixa;
    private String descricaoCaixa;

    public ProcessoCaixaReport(ProcessoCaixaDTO dto) {
        setNumero(dto.getNumero());
        setTipo(dto.getTipo());
        setAno(dto.getAno());
        setEntidade(dto.getEntidade());
        // The date is formatted as two-digit day, two-digit month and four-digit year, separated
        // by slashes. A null date on the DTO throws a NullPointerException here, because format is
        // called on it.
        setData(dto.getData().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
        setCodigoCaixa(dto.getCodigoCaixa());
        setAnoCaixa(dto.getAnoCaixa());
        setDescricaoCaixa(dto.getDescricaoCaixa());
    }

}
