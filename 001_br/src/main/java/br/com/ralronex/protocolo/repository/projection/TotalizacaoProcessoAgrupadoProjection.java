/*
 * Read-only view of a per-group process count: total, concluded and open.
 */
package br.com.ralronex.protocolo.repository.projection;

public interface TotalizacaoProcessoAgrupadoProjection {
    Long getId();
    String getDescricao();
    Long getTotal();
    Long getConcluido();
    Long getAberto();
}
