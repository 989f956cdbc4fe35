/*
 * Fixed set of external service type constants, with no fields or behavior.
 */
package br.com.ralronex.audit.dto;

public enum TipoServicoExterno {
    /**
     * Declaration order sets each constant's ordinal(), so reordering changes those values.
     */
    INFOCONV,
    SEI,
    WEBSERVICE_SENIOR,
    NEGATIVACAO,
    SISOBRA,
    GEO,
    PROCURADORIA,
    WEBISS,
    IMPLY,
    PARCELAMENTOS,
    REQUERIMENTO_INTEGRADO,
    APROVA;
}
