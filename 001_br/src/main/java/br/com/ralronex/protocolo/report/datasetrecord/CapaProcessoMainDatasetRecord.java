/*
 * Holds one row of report data as a mutable bean that implements DatasetRecord. Lombok generates
 * the getters, setters, equals, hashCode and toString from the instance fields. Values are typed
 * as JDBC Date, Time and Clob, plus Long and String. Some String fields start as a single space
 * instead of null.
 */
package br.com.ralronex.protocolo.report.datasetrecord;

import br.com.ralronex.fluent.dataset.DatasetRecord;

import java.sql.Date;
import java.sql.Time;

import lombok.Data;

/**
 * There are no final fields, so the constructor Lombok generates here takes no arguments. equals
 * and hashCode compare every instance field, including the Clob references.
 */
@Data
public class CapaProcessoMainDatasetRecord implements DatasetRecord {

		private static final long serialVersionUID = 1L;
		private Long		tipo;
		private Long		numero;
		private Long		ano;
		private Date		dataprocesso;
		private Time		horaorigem;
		private Time		datareg;
		private	String		usuarioreg;		
		private	String		nomeusuarioreg;				
		private String		nomerequerente;
		private String		cnpj_cpf;
		private String		rg;
		private String		desclogradouro;
		private String		numeroendereco;
		private String		siglalocaldestino;
		private String		descrlocaldestino;
		private String		siglalocalorigem;
		private String		descrlocalorigem;
		private String		complemento;
		private String		descbairro;
		private String		desctipo;
		private String		desccidade;
		private String		unidadefederacao;
		private	String		cep;
		private	String		telefone;
		private	String		assuntoproc;
		private String		descassunto;
		/**
		 * Under JDBC, a Clob is normally valid only inside the transaction that created it. Its
		 * text should be read before that connection closes.
		 */
		private	java.sql.Clob 		digitacao;
		private java.sql.Clob 		outrosdados;
		private	String		modalidadelicitacao;
		private Long		numerolicitacao;
		private Long		exerciciolicitacao;
		private Long		sequenciacorrespondencia;
		private Long		codpessoa;
		/**
		 * Starts as a single space, so the getter returns " " rather than null until the setter is
		 * called.
		 */
		private String		pessoa = " ";
		private String       recurso;
		private String		 processo_referencia;
		private	String       tipologradouro;	
	 	private String       assuntomenssagem;
		private String		 senhainternet;
		private String       celular;
		private String       email;
		private String		 zona;
		private	String		desctipoprotocolo;
		//parâmetros
		private String 		paramPrefeito = " ";
		private String 		paramReparticao = " ";
		private String 		quadra = " ";
		private String 		data = " ";
		private String 		cadastro = " ";
		private String 		descEndereco= " ";
		private String     complementoendereco=" ";
		private String     descunidadefederacao= " ";
		private String 		descricaoTipo = " ";
		private String 			paramUsuario = " ";
		private String     	lote= " ";

		/**
		 * From here to the end, the fields have no initializer and stay null until they are set.
		 */
		private String     numeroEnderecoPessoa;
		private String     enderecoComplementar;
		private String     ouvidoriaAnonima;
		private String     descCidadeRequerente;
		private String     ufRequerente;
		private String     descBairroRequerente;
		private String     cepRequerente;
		private String     complementoEnderecoRequerente;
}
