package br.com.ralronex.protocolo.dto;

import java.time.LocalDateTime;

/**
 * Linha da auditoria do requerimento ou da observação de um processo, lida pelos apelidos das
 * colunas da consulta nativa.
 */
public interface RequerimentoObservacaoProcessoAuditDTO {

    Long getEntidade();

    Long getNumero();

    Long getTipo();

    Long getAno();

    String getUsuarioreg();

    LocalDateTime getDatareg();

    String getInformacao();

    String getSituacao();

}
