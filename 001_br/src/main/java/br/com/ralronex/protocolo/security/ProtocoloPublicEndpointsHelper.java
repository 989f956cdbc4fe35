/*
 * Holds one shared array of URL patterns for protocol endpoints, grouped by area: management,
 * process and fee routes, lookups, single parameter ids and external document management. The
 * class is only a constant holder and cannot be instantiated.
 */
package br.com.ralronex.protocolo.security;

public final class ProtocoloPublicEndpointsHelper {

    public static final String[] PUBLIC_ENDPOINTS = {
            // SpringBoot Management
            "/actuator/**",
            "/h2-console/**",
            "/api/info",
            "/api/actuator/info",

            "/api/tributos/**",
            "/api/processos/usuario",
            "/api/processos/avaliar",
            "/api/processos/resumo",
            "/api/processos/reabrir-processo",
            "/api/tramites/parecer-requerente",

            "/api/authenticate/**",
            "/api/actuator/**",
            "/api/protocolo/config/**",
            "/api/arquivos/**/download",
            "/api/consultaprocesso/**",
            "/api/processosExterno/**",
            "/api/integracao-processos/**",
            "/api/processos/taxas",
            "/api/processos/taxas/atualizar-situacoes-pagamento",

            "/api/taxas-assunto/**",
            "/api/processos/quantidade-processos-assunto/**",
            "/api/processos/relatorios/comprovante/**",
            "/api/processos/relatorios/capa/**",
            "/api/processos/relatorios/visualizacao/**",
            "/api/processos/taxas/**",
            "/api/assuntos/**",
            "/api/documentos/**/download",
            "/api/pessoas/consultapessoa/**",
            "/api/tiposprocesso/**",
            "/api/escolaridades/**",
            "/api/cep/**",
            "/api/registro/**",

            "/api/protocolo/integrado-unico",
            "/api/protocolo/config",

            "/api/pessoas/debitos/exists/**",

            "/api/tributos/integracao",
            "/api/tributos/integracao/ativada",
            "/api/tributos/integracao/valida",
            "/api/tributos/requerimentos/**",
            "/api/dashboard-ouvidoria/**",

            "/api/pessoas/cpfcnpj/**",

            "/api/tipos-participante/**",
            "/api/arquivos/**/valida",
            "/api/entidades/find-by-id-or-entidade-principal/**",
            "/api/usuarios/nome/**",
            "/api/parametros/197",
            "/api/parametros/198",
            "/api/parametros/153",
            "/api/parametros/121",
            "/api/parametros/145",
            "/api/parametros/218",
            "/api/parametros/229",
            "/api/entidades/auto-complete/**",

            //Gestão Documental - Processo Externo

            "/api/processos/processoexterno/**",
            "/api/processos-arquivos/arquivo/**"
    };

    /**
     * Private so the constant holder is never instantiated.
     */
    private ProtocoloPublicEndpointsHelper() {
    }
}
