/*
 * Holds one row of a detailed routing report as a flat record, with Lombok @Data generating its
 * accessors; the two fields that carry HTML are turned into plain text only when read.
 */
package br.com.ralronex.protocolo.report.datasetrecord;

import br.com.ralronex.adm.utils.HtmlUtils;
import br.com.ralronex.fluent.dataset.DatasetRecord;

import lombok.Data;

@Data
public class TramitacaoDetalhadaDatasetRecord implements DatasetRecord {

	private static final long serialVersionUID = 1L;

	private String tipoProtocolo;
	private Long numero;
	private String dataOrigem;
	private Long tipo;
	private Long ano;
	private String requerente;
	private String assunto;
	private String complementoAssunto;
	private String codAssunto;
	private String digitacao;
	private String senhaInternet;
	private String observacao;
	private String motivoEdicao;
	private String cadastro;
	private String processo_referencia;
	private String motivoExigencia;
	private String exigencia;
	private String situacao;
	private String status;
	private String funcao;
	private Long codigo;
	private String local;
	private String data;
	private String hora;
	private String login1;
	private String nomeUsuario;
	private String codCaixa;
	private String apedidode;
	private String descrCaixa;
	private String parecer;
	private Long sequencia;

	/**
	 * Replaces the generated getter so callers get plain text from the stored HTML, while the
	 * field and its generated setter keep the raw markup.
	 */
	public String getDigitacao() {
		return HtmlUtils.toText(digitacao);
	}

	/**
	 * Same read-time HTML-to-text conversion as getDigitacao, applied to parecer.
	 */
	public String getParecer() {
		return HtmlUtils.toText(parecer);
	}

}
