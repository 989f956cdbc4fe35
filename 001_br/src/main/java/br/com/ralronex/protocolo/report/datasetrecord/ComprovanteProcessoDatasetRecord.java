/*
 * Holds one process receipt's values as a flat record for a report dataset: process key, origin
 * date and time, requester identity and address, subject, locations and user details. Lombok's
 * @Data generates the getters, setters, equals, hashCode and toString. Every String field starts
 * as a single space, so unset text is never null, while Long, Date, Time and Clob fields stay null
 * until set.
 */
package br.com.ralronex.protocolo.report.datasetrecord;

import br.com.ralronex.fluent.dataset.DatasetRecord;

import java.sql.Clob;
import java.sql.Date;
import java.sql.Time;

import lombok.Data;

@Data
public class ComprovanteProcessoDatasetRecord implements DatasetRecord {

    private static final long serialVersionUID = 1L;

    private Long entidade, tipo, numero, ano;

    private Date dataOrigem;

    private Time horaOrigem;

    private String nomeRequerente = " ", cnpj_Cpf = " ", rg = " ";

    private String descLogradouro = " ", numeroEndereco = " ", complemento = " ";

    private String descBairro = " ", descCidade = " ", unidadeFederacao = " ";

    private String cep = " ", telefone = " ";

    /**
     * Long text arrives as java.sql.Clob rather than String, so readers must extract its content
     * through the Clob interface.
     */
    private Clob assuntoProc;

    private Long codAssunto;

    private String descAssunto = " ";

    private Clob digitacao;

    private String senhaInternet = " ";

    private Long codPessoa;

    private String pessoa = " ";

    private Long localOrigem, localDestino;

    private String descLocalDestino = " ", usuarioReg = " ", nomeUsuario = " ";

    private String descrTipoLogradouro = " ";

    private Clob outrosDados;

    private String assuntoInterno = " ";

    private String celular = " ", email = " ", descLocalOrigem = " ";

    private String situacao = " ";

    private String resultado = " ", complementoEndereco = " ";
}
