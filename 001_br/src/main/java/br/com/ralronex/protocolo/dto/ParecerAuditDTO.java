package br.com.ralronex.protocolo.dto;

import java.time.LocalDateTime;

/**
 * Linha da auditoria do parecer de uma tramitação, lida pelos apelidos das colunas da consulta nativa.
 */
public interface ParecerAuditDTO {

    Long getEntidade();

    Long getNumero();

    Long getSequencia();

    Long getTipo();

    Long getAno();

    String getUsuarioreg();

    LocalDateTime getDatareg();

    String getParecer();

}
