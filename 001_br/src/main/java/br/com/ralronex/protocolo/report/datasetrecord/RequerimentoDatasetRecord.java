/*
 * Holds one report row for a request (requester identity, address, contact, subject and the typed
 * text), with Lombok @Data generating accessors, equals, hashCode and toString. Text fields start
 * as a single space, so getters return a blank rather than null unless a setter assigns null. Only
 * getDigitacao is hand-written, so Lombok skips generating it.
 */
package br.com.ralronex.protocolo.report.datasetrecord;

import br.com.ralronex.adm.utils.HtmlUtils;
import br.com.ralronex.adm.utils.TypeConverterUtils;
import br.com.ralronex.fluent.dataset.DatasetRecord;

import java.io.IOException;
import java.sql.Clob;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;

import lombok.Data;
import lombok.extern.slf4j.Slf4j;

@Data
@Slf4j
public class RequerimentoDatasetRecord implements DatasetRecord{
    
	private static final long serialVersionUID = 1L;
	
	private Long tipo;
	
	private Long ano;

	private Date dataProcesso;
	
	private Long numero;
	
	private Time horaOrigem;
	
	private String nomeRequerente = " ";

	private String cnpj_Cpf = " ";

	private String rg = " ";

	private String descLogradouro = " ";

	private String numeroEndereco = " ";

	private String complemento = " ";

	private String descBairro = " ";

	private String descCidade = " ";

	private String unidadeFederacao = " ";

	private String cep = " ";

	private String telefone = " ";

	private String assuntoProc = " ";

	private String descAssunto = " ";

	/**
	 * Stored with its HTML markup; the getter below returns a converted copy and leaves this field
	 * unchanged.
	 */
	private Clob digitacao;
	
	private Long codPessoa;
	
	private String pessoa = " ";
	
	private String email = " ";
	
	private String celular = " ";
	
	/**
	 * Unlike digitacao, this Clob is returned as stored by the generated getter.
	 */
	private Clob outrosDados;
	
	

	/**
	 * Returns the typed text with its HTML markup converted to plain text.
	 */
	public Clob getDigitacao() {
		// Stays null if either conversion throws, so callers get null and the error is only
		// logged.
		Clob digitacao = null; 
		try {
			// Each call rebuilds the result: the Clob is read into a String, the markup is reduced
			// to plain text, and a new Clob is built from it.
			digitacao = TypeConverterUtils.stringToClobConverter(
					HtmlUtils.toText(TypeConverterUtils.clobToStringConverter(this.digitacao)));
		} catch (SQLException | IOException e) {		
			log.error(e.getMessage());
		}
		return digitacao;
	}
}
