/*
 * Composite key of a process file: the owning Processo, joined on four columns, plus a sequencia
 * from a named sequence. The Processo join columns are neither insertable nor updatable, so the
 * key does not write those columns through this relation. Equality and hashing compare both parts
 * null-safely, with a canEqual check against subclasses.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.metamodel.annotation.MetaModelIgnore;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

@Embeddable
public class ProcessoArquivoPK implements Serializable {
  private static final long serialVersionUID = 4089798969145710259L;

  /**
   * Factory that sets both key parts in one call; either argument may be null.
   */
  public static ProcessoArquivoPK of(Processo processo, Long sequencia) {
    final var pk = new ProcessoArquivoPK();
    pk.setProcesso(processo);
    pk.setSequencia(sequencia);
    return pk;
  }

  /**
   * Joined on entidade, tipo, numero and ano. Because insertable and updatable are false, these
   * columns must be written through another mapping.
   */
  @NotNull
  @ManyToOne
  @JoinColumns(
      value = {
        @JoinColumn(name = "entidade", referencedColumnName = "entidade", insertable = false, updatable = false),
        @JoinColumn(name = "tipo", referencedColumnName = "tipo", insertable = false, updatable = false),
        @JoinColumn(name = "numero", referencedColumnName = "numero", insertable = false, updatable = false),
        @JoinColumn(name = "ano", referencedColumnName = "ano", insertable = false, updatable = false)
      })
  @JsonIgnore
  @MetaModelIgnore
  private Processo processo;

  /**
   * Generated from the GEN_CODIGOARQUIVO sequence.
   */
  @NotNull
  @EloSequence(sequenceName = "GEN_CODIGOARQUIVO", applyOnMerge = true)
  private Long sequencia;

  public ProcessoArquivoPK() {
    super();
  }

  /**
   * Leaves sequencia null until it is set or generated.
   */
  public ProcessoArquivoPK(final Processo processo) {
    this();
    this.processo = processo;
  }

  public Long getSequencia() {
    return sequencia;
  }

  public void setSequencia(final Long sequencia) {
    this.sequencia = sequencia;
  }

  public Processo getProcesso() {
    return processo;
  }

  public void setProcesso(final Processo processo) {
    this.processo = processo;
  }

  @Override
  public boolean equals(final Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof ProcessoArquivoPK other)) {
      return false;
    }
    // canEqual keeps equality symmetric: a subclass that overrides it can refuse to equal a plain
    // key.
    if (!other.canEqual(this)) {
      return false;
    }
    final Object thisSequencia = getSequencia();
    final Object otherSequencia = other.getSequencia();
    // A null sequencia equals only another null sequencia.
    if (thisSequencia == null ? otherSequencia != null : !thisSequencia.equals(otherSequencia)) {
      return false;
    }
    final Object thisProcesso = getProcesso();
    final Object otherProcesso = other.getProcesso();
    return thisProcesso == null ? otherProcesso == null : thisProcesso.equals(otherProcesso);
  }

  protected boolean canEqual(final Object other) {
    return other instanceof ProcessoArquivoPK;
  }

  @Override
  public int hashCode() {
    // Combines both parts with multiplier 59 and uses 43 for null; when both are null:
    // (1*59+43)*59+43 = 6061.
    int result = 1;
    final Object sequenciaValue = getSequencia();
    result = result * 59 + (sequenciaValue == null ? 43 : sequenciaValue.hashCode());
    final Object processoValue = getProcesso();
    result = result * 59 + (processoValue == null ? 43 : processoValue.hashCode());
    return result;
  }

  @Override
  public String toString() {
    // Includes the Processo's own toString, so its output depends on that class.
    return "ProcessoArquivoPK(processo=" + this.processo + ", sequencia=" + this.sequencia + ")";
  }
}
