package br.com.ralronex.protocolo.report.datasetrecord;

import br.com.ralronex.fluent.dataset.DatasetRecord;

import java.sql.Clob;
import java.sql.Date;
import java.sql.Time;

/**
 * Flat row for the papeleta report. Every field is a wrapper or reference type, so an unset column
 * reads as null, never zero or empty. Values arrive only through the setters, and no field is
 * derived from another.
 */
public class PapeletaDatasetRecord implements DatasetRecord {

  /**
   * Fixed version id. If instances are serialized, changing it makes previously written forms
   * unreadable.
   */
  private static final long serialVersionUID = 1L;

  private Long tipo;

  private Long codLocalOrigem;

  /**
   * Unlike codLocalOrigem, this name is all lower case. The accessors expose it as the bean
   * property "codlocaldestino", and any binding by property name must use that exact spelling.
   */
  private Long codlocaldestino;

  /**
   * java.sql.Date holds only the day and java.sql.Time only the time of day, so one moment is kept
   * as the pair data plus hora.
   */
  private Date data;

  private Time hora;

  private String descricao;

  private String origem;

  private String responsavelOrigem;

  private String destino;

  private String responsavelDestino;

  private String nome;
  
  private Long codPessoa;
  
  private String nomeRequerente;
  
  private String nomeUsuario;

  private String descTipo;

  /**
   * A JDBC Clob is a handle to the text, not the text itself. JDBC keeps it valid for at least the
   * transaction that produced it, so its content should be read before that transaction ends.
   */
  private Clob parecer;

  private Long ano;

  private Long numero;

  private String nomeEntidade;

  private String funcao;

  private String descAssunto;

  private Long codAssunto;

  private Long sequencia;

  private String usuarioRegistro;

  /**
   * lote, loteSequencia and sequencia are independent numbers. Nothing here computes one from
   * another or checks that they agree.
   */
  private Long lote;
  
  private Long loteSequencia;
  
  private String cpfUsuario;
  
  /**
   * The tramiteAnterior fields form their own set, separate from usuarioRegistro, cpfUsuario and
   * nomeUsuario. Filling one set leaves the other untouched, and either may stay null.
   */
  private String tramiteAnteriorUsuario;
  
  private String tramiteAnteriorCpfUsuario;
  
  private String tramiteAnteriorNomeUsuario;
  
  /**
   * This code and tramiteAnteriorLocalDescricao are set independently, so the text is not checked
   * against the code.
   */
  private Long tramiteAnteriorLocal;
  
  private String tramiteAnteriorLocalDescricao;

  /**
   * @return the tipo
   */
  public Long getTipo() {
    return tipo;
  }

  /**
   * @param tipo the tipo to set
   */
  public void setTipo(Long tipo) {
    this.tipo = tipo;
  }

  /**
   * @return the codLocalOrigem
   */
  public Long getCodLocalOrigem() {
    return codLocalOrigem;
  }

  /**
   * @param codLocalOrigem the codLocalOrigem to set
   */
  public void setCodLocalOrigem(Long codLocalOrigem) {
    this.codLocalOrigem = codLocalOrigem;
  }

  /**
   * @return the codlocaldestino
   */
  public Long getCodlocaldestino() {
    return codlocaldestino;
  }

  /**
   * @param codlocaldestino the codlocaldestino to set
   */
  public void setCodlocaldestino(Long codlocaldestino) {
    this.codlocaldestino = codlocaldestino;
  }

  /**
   * @return the data
   */
  public Date getData() {
    return data;
  }

  /**
   * @param data the data to set
   */
  public void setData(Date data) {
    this.data = data;
  }

  /**
   * @return the hora
   */
  public Time getHora() {
    return hora;
  }

  /**
   * @param hora the hora to set
   */
  public void setHora(Time hora) {
    this.hora = hora;
  }

  /**
   * @return the descricao
   */
  public String getDescricao() {
    return descricao;
  }

  /**
   * @param descricao the descricao to set
   */
  public void setDescricao(String descricao) {
    this.descricao = descricao;
  }

  /**
   * @return the origem
   */
  public String getOrigem() {
    return origem;
  }

  /**
   * @param origem the origem to set
   */
  public void setOrigem(String origem) {
    this.origem = origem;
  }

  /**
   * @return the responsavelOrigem
   */
  public String getResponsavelOrigem() {
    return responsavelOrigem;
  }

  /**
   * @param responsavelOrigem the responsavelOrigem to set
   */
  public void setResponsavelOrigem(String responsavelOrigem) {
    this.responsavelOrigem = responsavelOrigem;
  }

  /**
   * @return the destino
   */
  public String getDestino() {
    return destino;
  }

  /**
   * @param destino the destino to set
   */
  public void setDestino(String destino) {
    this.destino = destino;
  }

  /**
   * @return the responsavelDestino
   */
  public String getResponsavelDestino() {
    return responsavelDestino;
  }

  /**
   * @param responsavelDestino the responsavelDestino to set
   */
  public void setResponsavelDestino(String responsavelDestino) {
    this.responsavelDestino = responsavelDestino;
  }

  /**
   * @return the nome
   */
  public String getNome() {
    return nome;
  }

  /**
   * @param nome the nome to set
   */
  public void setNome(String nome) {
    this.nome = nome;
  }

  /**
   * @return the descTipo
   */
  public String getDescTipo() {
    return descTipo;
  }

  /**
   * @param descTipo the descTipo to set
   */
  public void setDescTipo(String descTipo) {
    this.descTipo = descTipo;
  }

  /**
   * @return the parecer
   */
  public Clob getParecer() {
    return parecer;
  }

  /**
   * @param parecer the parecer to set
   */
  public void setParecer(Clob parecer) {
    this.parecer = parecer;
  }

  /**
   * @return the ano
   */
  public Long getAno() {
    return ano;
  }

  /**
   * @param ano the ano to set
   */
  public void setAno(Long ano) {
    this.ano = ano;
  }

  /**
   * @return the numero
   */
  public Long getNumero() {
    return numero;
  }

  /**
   * @param numero the numero to set
   */
  public void setNumero(Long numero) {
    this.numero = numero;
  }

  /**
   * @return the nomeEntidade
   */
  public String getNomeEntidade() {
    return nomeEntidade;
  }

  /**
   * @param nomeEntidade the nomeEntidade to set
   */
  public void setNomeEntidade(String nomeEntidade) {
    this.nomeEntidade = nomeEntidade;
  }

  /**
   * @return the funcao
   */
  public String getFuncao() {
    return funcao;
  }

  /**
   * @param funcao the funcao to set
   */
  public void setFuncao(String funcao) {
    this.funcao = funcao;
  }

  /**
   * @return the descAssunto
   */
  public String getDescAssunto() {
    return descAssunto;
  }

  /**
   * @param descAssunto the descAssunto to set
   */
  public void setDescAssunto(String descAssunto) {
    this.descAssunto = descAssunto;
  }

  /**
   * @return the codAssunto
   */
  public Long getCodAssunto() {
    return codAssunto;
  }

  /**
   * @param codAssunto the codAssunto to set
   */
  public void setCodAssunto(Long codAssunto) {
    this.codAssunto = codAssunto;
  }

  /**
   * @return the sequencia
   */
  public Long getSequencia() {
    return sequencia;
  }

  /**
   * @param sequencia the sequencia to set
   */
  public void setSequencia(Long sequencia) {
    this.sequencia = sequencia;
  }

  /**
   * @return the usuarioRegistro
   */
  public String getUsuarioRegistro() {
    return usuarioRegistro;
  }

  /**
   * @param usuarioRegistro the usuarioRegistro to set
   */
  public void setUsuarioRegistro(String usuarioRegistro) {
    this.usuarioRegistro = usuarioRegistro;
  }

  /**
   * @return the lote
   */
  public Long getLote() {
    return lote;
  }

  /**
   * @param lote the lote to set
   */
  public void setLote(Long lote) {
    this.lote = lote;
  }

  public String getNomeUsuario() {
    return nomeUsuario;
  }

  public void setNomeUsuario(String nomeUsuario) {
    this.nomeUsuario = nomeUsuario;
  }

  public Long getCodPessoa() {
    return codPessoa;
  }

  public void setCodPessoa(Long codPessoa) {
    this.codPessoa = codPessoa;
  }
  
  public String getNomeRequerente() {
    return nomeRequerente;
  }

  public void setNomeRequerente(String nomeRequerente) {
    this.nomeRequerente = nomeRequerente;
  }

  public Long getLoteSequencia() {
    return loteSequencia;
  }

  public void setLoteSequencia(Long loteSequencia) {
    this.loteSequencia = loteSequencia;
  }

  public String getCpfUsuario() {
    return cpfUsuario;
  }

  public void setCpfUsuario(String cpfUsuario) {
    this.cpfUsuario = cpfUsuario;
  }

  public String getTramiteAnteriorUsuario() {
    return tramiteAnteriorUsuario;
  }

  public void setTramiteAnteriorUsuario(String tramiteAnteriorUsuario) {
    this.tramiteAnteriorUsuario = tramiteAnteriorUsuario;
  }

  public String getTramiteAnteriorCpfUsuario() {
    return tramiteAnteriorCpfUsuario;
  }

  public void setTramiteAnteriorCpfUsuario(String tramiteAnteriorCpfUsuario) {
    this.tramiteAnteriorCpfUsuario = tramiteAnteriorCpfUsuario;
  }

  public String getTramiteAnteriorNomeUsuario() {
    return tramiteAnteriorNomeUsuario;
  }

  public void setTramiteAnteriorNomeUsuario(String tramiteAnteriorNomeUsuario) {
    this.tramiteAnteriorNomeUsuario = tramiteAnteriorNomeUsuario;
  }

  public Long getTramiteAnteriorLocal() {
    return tramiteAnteriorLocal;
  }

  public void setTramiteAnteriorLocal(Long tramiteAnteriorLocal) {
    this.tramiteAnteriorLocal = tramiteAnteriorLocal;
  }

  public String getTramiteAnteriorLocalDescricao() {
    return tramiteAnteriorLocalDescricao;
  }

  public void setTramiteAnteriorLocalDescricao(String tramiteAnteriorLocalDescricao) {
    this.tramiteAnteriorLocalDescricao = tramiteAnteriorLocalDescricao;
  }

}
