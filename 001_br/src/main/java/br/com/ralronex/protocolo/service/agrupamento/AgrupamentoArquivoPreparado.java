package br.com.ralronex.protocolo.service.agrupamento;

/**
 * The prepared file's path and its size in bytes, measured once preparation finished.
 */
public record AgrupamentoArquivoPreparado(String path, long tamanhoArquivo) {
}
