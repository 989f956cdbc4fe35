/*
 * Contract for resolving the tenant id that the current call runs under.
 */
package br.com.ralronex.protocolo.service;

public interface TenantService {

    String getCurrentTenantId();

}
