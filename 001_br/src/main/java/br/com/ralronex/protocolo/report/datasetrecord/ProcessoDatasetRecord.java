/*
 * Carries one process row for a report dataset as plain fields, which are filled and read only
 * through the getter and setter pairs below. Nothing is computed or checked: each setter stores
 * its argument as given and each getter returns that stored value, so null, empty or inconsistent
 * values pass through unchanged. Codes and their description texts sit side by side but are set
 * independently, so whoever fills the record must keep each pair in step.
 */
package br.com.ralronex.protocolo.report.datasetrecord;

import br.com.ralronex.fluent.dataset.DatasetRecord;

import java.sql.Clob;
import java.sql.Date;
import java.sql.Time;

public class ProcessoDatasetRecord implements DatasetRecord {

	private static final long serialVersionUID = 1L;

	/**
	 * These are the same four parts that ProcessoArquivosDatasetRecord reads from a process id.
	 * Because they are Long wrappers, an unset part stays null instead of defaulting to zero.
	 */
	private Long entidade;
	private Long tipo;
	private Long ano;
	private Long numero;
	private Long unidade;
	private String nome;
	private Long codAssunto;

	/**
	 * Date and time of day are kept in separate java.sql fields, so a full instant exists only if
	 * the reader combines dataOrigem with horaOrigem.
	 */
	private Date dataOrigem;
	private Time horaOrigem;
	
	/**
	 * dataProcesso has no time partner, unlike the origin and destination dates around it.
	 */
	private Date dataProcesso;
	private Date dataDestino;

	private Time horaDestino;
	
	/**
	 * The numeric situacao and the text status are separate fields, and setting one never updates
	 * the other.
	 */
	private Long situacao;
	private String status;

	private String usuarioReg;
	private Date dataReg;

	private Long codPessoa;
	/**
	 * Clob holds long text as a JDBC handle; the record keeps the handle itself, and its content
	 * is read through the Clob's own methods.
	 */
	private Clob digitacao;


	/**
	 * These two location codes share the single localDescricao field, and which of them it
	 * describes is up to whoever fills the record.
	 */
	private Long localOrigem;
	private Long localDestino;

	private String senhaInternet;
	private Long imovel;

	private String zona;
	private String quadra;

	/**
	 * data is text, not a java.sql.Date like the other date fields, so no date parsing or ordering
	 * happens here.
	 */
	private String data;
	private String cadastro;

	/**
	 * Of these three codes, only gerencia has a matching description field below.
	 */
	private Long gerencia;
	private Long coordenadoria;
	private Long diretoria;
	
	private String assuntoDescricao;
	private String localDescricao;
	private String unidadeDescricao;
	
	
	/**
	 * orgaoDescricao has no code field of its own in this record.
	 */
	private String orgaoDescricao;
	
	private String gerenciaDescricao;
	private String pessoaNome;
	
	/**
	 * These are three free-text grouping values with no rule tying them to any other field.
	 */
	private String grupo1;
	private String grupo2;
	private String grupo3;
	
	private Date dataArquivado;
	
	/**
	 * Getters return the stored reference or null. Unboxing a null Long into long throws
	 * NullPointerException, for example long e = getEntidade() on a fresh record.
	 */
	public Long getEntidade() {
      return entidade;
    }

    public void setEntidade(Long entidade) {
      this.entidade = entidade;
    }

    public Long getTipo() {
      return tipo;
    }

    public void setTipo(Long tipo) {
      this.tipo = tipo;
    }

    public Long getAno() {
      return ano;
    }

    public void setAno(Long ano) {
      this.ano = ano;
    }

    public Long getNumero() {
      return numero;
    }

    public void setNumero(Long numero) {
      this.numero = numero;
    }

    public Long getUnidade() {
      return unidade;
    }

    public void setUnidade(Long unidade) {
      this.unidade = unidade;
    }

    public String getNome() {
      return nome;
    }

    public void setNome(String nome) {
      this.nome = nome;
    }

    public Long getCodAssunto() {
      return codAssunto;
    }

    public void setCodAssunto(Long codAssunto) {
      this.codAssunto = codAssunto;
    }

    public Date getDataOrigem() {
      return dataOrigem;
    }

    /**
     * The Date reference is stored, not copied, so later changes the caller makes to that same
     * java.sql.Date object show up in this record.
     */
    public void setDataOrigem(Date dataOrigem) {
      this.dataOrigem = dataOrigem;
    }

    public Time getHoraOrigem() {
      return horaOrigem;
    }

    public void setHoraOrigem(Time horaOrigem) {
      this.horaOrigem = horaOrigem;
    }

    public Date getDataProcesso() {
      return dataProcesso;
    }

    public void setDataProcesso(Date dataProcesso) {
      this.dataProcesso = dataProcesso;
    }

    public Date getDataDestino() {
      return dataDestino;
    }

    public void setDataDestino(Date dataDestino) {
      this.dataDestino = dataDestino;
    }

    public Time getHoraDestino() {
      return horaDestino;
    }

    public void setHoraDestino(Time horaDestino) {
      this.horaDestino = horaDestino;
    }

    public Long getSituacao() {
      return situacao;
    }

    public void setSituacao(Long situacao) {
      this.situacao = situacao;
    }

    public String getStatus() {
      return status;
    }

    public void setStatus(String status) {
      this.status = status;
    }

    public String getUsuarioReg() {
      return usuarioReg;
    }

    public void setUsuarioReg(String usuarioReg) {
      this.usuarioReg = usuarioReg;
    }

    public Date getDataReg() {
      return dataReg;
    }

    public void setDataReg(Date dataReg) {
      this.dataReg = dataReg;
    }

    public Long getCodPessoa() {
      return codPessoa;
    }

    public void setCodPessoa(Long codPessoa) {
      this.codPessoa = codPessoa;
    }

    /**
     * Returns the same Clob handle that was set, so every reader shares it.
     */
    public Clob getDigitacao() {
      return digitacao;
    }

    public void setDigitacao(Clob digitacao) {
      this.digitacao = digitacao;
    }

    public Long getLocalOrigem() {
      return localOrigem;
    }

    public void setLocalOrigem(Long localOrigem) {
      this.localOrigem = localOrigem;
    }

    public Long getLocalDestino() {
      return localDestino;
    }

    public void setLocalDestino(Long localDestino) {
      this.localDestino = localDestino;
    }

    public String getSenhaInternet() {
      return senhaInternet;
    }

    public void setSenhaInternet(String senhaInternet) {
      this.senhaInternet = senhaInternet;
    }

    public Long getImovel() {
      return imovel;
    }

    public void setImovel(Long imovel) {
      this.imovel = imovel;
    }

    public String getZona() {
      return zona;
    }

    public void setZona(String zona) {
      this.zona = zona;
    }

    public String getQuadra() {
      return quadra;
    }

    public void setQuadra(String quadra) {
      this.quadra = quadra;
    }

    /**
     * Returns the string exactly as set; any formatting comes from the caller.
     */
    public String getData() {
      return data;
    }

    public void setData(String data) {
      this.data = data;
    }

    public String getCadastro() {
      return cadastro;
    }

    public void setCadastro(String cadastro) {
      this.cadastro = cadastro;
    }

    public Long getGerencia() {
      return gerencia;
    }

    public void setGerencia(Long gerencia) {
      this.gerencia = gerencia;
    }

    public Long getCoordenadoria() {
      return coordenadoria;
    }

    public void setCoordenadoria(Long coordenadoria) {
      this.coordenadoria = coordenadoria;
    }

    public Long getDiretoria() {
      return diretoria;
    }

    public void setDiretoria(Long diretoria) {
      this.diretoria = diretoria;
    }

    public String getAssuntoDescricao() {
      return assuntoDescricao;
    }

    public void setAssuntoDescricao(String assuntoDescricao) {
      this.assuntoDescricao = assuntoDescricao;
    }

    public String getLocalDescricao() {
      return localDescricao;
    }

    public void setLocalDescricao(String localDescricao) {
      this.localDescricao = localDescricao;
    }

    public String getUnidadeDescricao() {
      return unidadeDescricao;
    }

    public void setUnidadeDescricao(String unidadeDescricao) {
      this.unidadeDescricao = unidadeDescricao;
    }

    public String getOrgaoDescricao() {
      return orgaoDescricao;
    }

    public void setOrgaoDescricao(String orgaoDescricao) {
      this.orgaoDescricao = orgaoDescricao;
    }

    public String getGerenciaDescricao() {
      return gerenciaDescricao;
    }

    public void setGerenciaDescricao(String gerenciaDescricao) {
      this.gerenciaDescricao = gerenciaDescricao;
    }

    public String getPessoaNome() {
      return pessoaNome;
    }

    public void setPessoaNome(String pessoaNome) {
      this.pessoaNome = pessoaNome;
    }

    public String getGrupo1() {
      return grupo1;
    }

    public void setGrupo1(String grupo1) {
      this.grupo1 = grupo1;
    }

    public String getGrupo2() {
      return grupo2;
    }

    public void setGrupo2(String grupo2) {
      this.grupo2 = grupo2;
    }

    public String getGrupo3() {
      return grupo3;
    }

    public void setGrupo3(String grupo3) {
      this.grupo3 = grupo3;
    }

    public Date getDataArquivado() {
      return dataArquivado;
    }

    /**
     * Like every setter here, it accepts null, which simply clears the field.
     */
    public void setDataArquivado(Date dataArquivado) {
      this.dataArquivado = dataArquivado;
    }
	
}
