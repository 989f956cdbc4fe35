package br.com.ralronex.protocolo.domain.validation;

/**
 * Grupo de validação usado na tramitação.
 */
public interface TramitacaoValidationGroup {

}
