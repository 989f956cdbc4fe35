/*
 * Flattens a ProcessoArquivo into one report row: the process key parts, description and user are
 * copied directly, the creation timestamp becomes text, and the document description is added when
 * a document is attached. Lombok's @Data generates the accessors.
 */
package br.com.ralronex.protocolo.report.datasetrecord;

import br.com.ralronex.fluent.dataset.DatasetRecord;
import br.com.ralronex.protocolo.domain.ProcessoArquivo;

import java.time.format.DateTimeFormatter;
import java.util.Objects;

import lombok.Data;

@Data
public class ProcessoArquivosDatasetRecord implements DatasetRecord {

  private Long entidade;
  private Long tipo;
  private Long ano;
  private Long numero;
  private String descricao;
  private String usuario;
  private String dataCriacao;
  private String documentoDescricao;

  /**
   * Every object reached through getId().getProcesso().getId(), including getEntidade() and
   * getTipo(), must be non-null, or construction fails with NullPointerException.
   */
  public ProcessoArquivosDatasetRecord(ProcessoArquivo processoArquivo) {
    this.entidade = processoArquivo.getId().getProcesso().getId().getEntidade().getId();
    this.tipo = processoArquivo.getId().getProcesso().getId().getTipo().getId();
    this.ano = processoArquivo.getId().getProcesso().getId().getAno();
    this.numero = processoArquivo.getId().getProcesso().getId().getNumero();
    this.descricao = processoArquivo.getDescricao();
    this.usuario = processoArquivo.getUsuario();

    // The timestamp becomes day/month/four-digit year followed by 24-hour time with seconds. With
    // no timestamp, dataCriacao stays null, and documentoDescricao likewise stays null when no
    // document is attached.
    if (Objects.nonNull(processoArquivo.getDataCriacao())) {
      DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
      this.dataCriacao = processoArquivo.getDataCriacao().format(formatter);
    }

    if (Objects.nonNull(processoArquivo.getDocumento())) {
      this.documentoDescricao = processoArquivo.getDocumento().getDescricao();
    }
  }
}
