/*
 * Holds one dataset record of report data as a Lombok bean, with one helper that renders the
 * origin timestamp as a time of day.
 */
package br.com.ralronex.protocolo.report.datasetrecord;

import br.com.ralronex.fluent.dataset.DatasetRecord;

import java.sql.Date;
import java.sql.Timestamp;
import java.time.format.DateTimeFormatter;
import java.util.Objects;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over all the fields below.
 */
@Data
public class EtiquetaDatasetRecord implements DatasetRecord {

    private Long tipo;
    private Long numero;
    private Long ano;
    private Date dataProcesso;
    private Timestamp horaOrigem;
    private String nome;
    private String tipoDescricao;
    private String assuntoComplemento;
    private String assuntoDescricao;
    private Long assuntoCodigo;
    private String endereco;
    private String endNumero;
    private String endBairro;
    private String digitacao;
    private String telefone;
    private String localDestino;
    private String localDestinoDescricao;
    private String localOrigem;
    private String localOrigemDescricao;
    private String senhaInternet;
    private String endComplemento;
    private String endCep;
    private String endUf;
    private String endCidade;
    private String descEntidade;
    private String codBarra;
    private String processoComplemento;

    /**
     * Returns an empty string when horaOrigem is null, so callers never get null; otherwise drops
     * the date and fractional seconds, e.g. a timestamp at 14:05:09.750 gives "14:05:09".
     */
    public String getHoraOrigemFormatada(){
        if(Objects.isNull(horaOrigem))
            return "";
        // HH is the 24-hour clock (00–23), so afternoon times carry no AM/PM marker.
        var dateFormat = DateTimeFormatter.ofPattern("HH:mm:ss");
        return dateFormat.format(horaOrigem.toLocalDateTime());
    }
}
