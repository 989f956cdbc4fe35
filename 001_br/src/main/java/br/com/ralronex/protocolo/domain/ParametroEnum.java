/*
 * Catalogues the protocol module's configurable settings as enum constants. Each constant carries
 * a description, a numeric code, an input type from ParametroTipoEnum, a group from
 * ParametroGrupoEnum, a default value and a visibility flag. Each constant goes through one of two
 * hand-written constructors, which both end in Lombok's all-args constructor with visible set to
 * true. The four-argument constructor takes the type's default and the five-argument one takes an
 * explicit default. fromCodigo maps a numeric code back to its constant, and getTipo and
 * getValorDefault fulfil BaseParametroEnum, with the default falling back to the type's default
 * when none is stored.
 */
package br.com.ralronex.protocolo.domain;

import static br.com.ralronex.adm.enums.ParametroTipoEnum.ARQUIVO;
import static br.com.ralronex.adm.enums.ParametroTipoEnum.AUTOCOMPLETE;
import static br.com.ralronex.adm.enums.ParametroTipoEnum.CHECKBOX;
import static br.com.ralronex.adm.enums.ParametroTipoEnum.ENUM;
import static br.com.ralronex.adm.enums.ParametroTipoEnum.TEXT;

import br.com.ralronex.adm.enums.ParametroTipoEnum;
import br.com.ralronex.adm.parametro.BaseParametroEnum;
import br.com.ralronex.protocolo.enums.ParametroGrupoEnum;
import br.com.ralronex.protocolo.enums.TelaPadraoAberturaProtocoloEnum;
import br.com.ralronex.protocolo.enums.TipoPessoaDocumentoEnum;

import java.util.Objects;
import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public enum ParametroEnum implements BaseParametroEnum {

    /**
     * Each constant lists description, code, type, group and, optionally, a default. The code, not
     * the declaration position, is what fromCodigo matches, so constants can be reordered without
     * changing lookups, though ordinal() would change. Numeric settings such as this day count are
     * declared TEXT, so the enum enforces no numeric type or range on them.
     */
    PARAMETRO_DIAS_AVENCER("Quantidade de dias para envio de email após ultrapassar o cronograma", 38L, TEXT, ParametroGrupoEnum.PROCESSO_DIGITAL),
    INFORMACAO_COMPROVANTE("Informação comprovante", 13L, TEXT, ParametroGrupoEnum.COMPROVANTE_PAPELETA),
    NUMERACAO_SEQUENCIA_TIPO("Numeração Sequencial por Tipo", 11L, CHECKBOX, ParametroGrupoEnum.CONFIGURACAO_PROCESSOS),
    /**
     * ARQUIVO settings given a fifth argument default to that report template file name instead of
     * the ARQUIVO type's default; COMPROVANTE_PROCESSO and CAMINHO_PAPELETA below follow the same
     * pattern.
     */
    MODELO_ETIQUETA("Modelo Etiqueta", 21L, ARQUIVO, ParametroGrupoEnum.RELATORIOS_IMPRESSOES, "Etiqueta.rpt"),
    /**
     * Declaration order does not follow the codes: code 81 sits between 21 and 18, so callers
     * cannot rely on values() being sorted by code.
     */
    NUMERACAO_SEQUENCIA_DATA("Numeração Sequencial por Data", 81L, CHECKBOX, ParametroGrupoEnum.CONFIGURACAO_PROCESSOS),
    NUMERACAO_SEQUENCIA_ENTIDADE("Numeração Sequencial por Entidade", 18L, CHECKBOX, ParametroGrupoEnum.CONFIGURACAO_PROCESSOS),
    LIBERA_TIPO_NUMERO("Liberar Campos Tipo e Numero", 55L, CHECKBOX, ParametroGrupoEnum.CONFIGURACAO_PROCESSOS),
    PREFEITO("Descrição Capa Geral Prefeito", 15L, TEXT, ParametroGrupoEnum.CAPA),
    REPARTICAO("Descrição Capa Geral Repartição", 16L, TEXT, ParametroGrupoEnum.CAPA),
    VERIFICA_PERMISSAO_CORRECAO_FLUXO("Verifica Permissão ao Excluir Ultimo Trâmite?", 90L, CHECKBOX, ParametroGrupoEnum.CONFIGURACAO_PROCESSOS),
    CONTROLA_PERMISSAO_TIPOS_PROCESSO("Controlar permissões de Tipos de Protocolo do usuário", 22L, CHECKBOX, ParametroGrupoEnum.RESTRICOES_ACESSOS),
    INTEGRADO_TRIBUTACAO("Integrado com Tributação", 54L, CHECKBOX, ParametroGrupoEnum.INTEGRACAO_TRIBUTOS),
    BLOQUEIA_TRAMITACAO("Bloqueia Tramitação, quando existirem processos a receber em atraso.", 65L, CHECKBOX, ParametroGrupoEnum.MOVIMENTACOES),
    /**
     * These three access-restriction checkboxes (codes 77, 126 and 143) are independent constants;
     * nothing in this enum relates their values to one another.
     */
    BLOQUEIA_ACESSO_E_LISTAGEM_PROCESSOS_SEM_TRAMITACOES_EM_LOCAIS_PERMITIDOS("Bloqueia acesso e visualização na listagem, quando o usuário não possui acesso a nenhum local tramitado.", 77L, CHECKBOX, ParametroGrupoEnum.RESTRICOES_ACESSOS),
    BLOQUEIA_ACESSO_MAS_LISTA_SEM_TRAMITACOES_EM_LOCAIS_PERMITIDOS_EXCETO_CRIACAO("Bloqueia acesso, porém visualiza na listagem, quando o usuário não possui acesso a nenhum local tramitado, exceto a tramitação de criação.", 126L, CHECKBOX, ParametroGrupoEnum.RESTRICOES_ACESSOS),
    BLOQUEIA_ACESSO_E_LISTAGEM_SEM_PERMISSAO_LOCAL_ATUAL("Bloqueia acesso e visualização na listagem, quando o usuário não possui acesso ao local atual do processo.", 143L, CHECKBOX, ParametroGrupoEnum.RESTRICOES_ACESSOS),
    SITUACAO_PADRAO("Situação padrão para Abertura de Processos", 82L, TEXT, ParametroGrupoEnum.CONFIGURACAO_PROCESSOS),
    PESSOA_ANONIMA("Pessoa a ser utilizada quando, o usuário optar por criar o processo de forma anônima", 88L, TEXT, ParametroGrupoEnum.PORTAL_TRANSPARENCIA),
    /**
     * File-size limits are TEXT like the other numeric settings, so any parsing and unit handling
     * happen wherever the value is read.
     */
    PROCESSO_INTERNO_TAMANHO_MAXIMO_ARQUIVO("Tamanho máximo dos arquivos processos internos", 130L, TEXT, ParametroGrupoEnum.INTEGRACAO_PROCESSO_EXTERNO),
    ENDERECO_IP_CUBEJS("Endereço de IP do Cube.js (Dashboards)", 134L, TEXT, ParametroGrupoEnum.PARAMETROS),
    /**
     * The four external-opening settings use consecutive codes 94 to 97 and all belong to
     * INTEGRACAO_PROCESSO_EXTERNO, so they appear together in that group whatever their position
     * here.
     */
    PROCESSO_EXTERNO_TIPO_PROCESSO("Tipo de Processo a Ser Usado na Abertura de Processos Externos", 94L, TEXT, ParametroGrupoEnum.INTEGRACAO_PROCESSO_EXTERNO),
    PROCESSO_EXTERNO_LOCAL_ORIGEM("Local de Origem de Processo a Ser Usado na Abertura de Processos Externos", 95L, TEXT, ParametroGrupoEnum.INTEGRACAO_PROCESSO_EXTERNO),
    PROCESSO_EXTERNO_LOCAL_DESTINO("Local de Destino de Processo a Ser Usado na Abertura de Processos Externos", 96L, TEXT, ParametroGrupoEnum.INTEGRACAO_PROCESSO_EXTERNO),
    PROCESSO_EXTERNO_ENTIDADE("Entidade a ser usada na Abertura de Processos Externos", 97L, TEXT, ParametroGrupoEnum.INTEGRACAO_PROCESSO_EXTERNO),
    PROCESSO_EXTERNO_EMAIL_OBRIGATORIO("E-Mail Obrigatório", 98L, CHECKBOX, ParametroGrupoEnum.INTEGRACAO_PROCESSO_EXTERNO),
    PROCESSO_EXTERNO_TELEFONE_OBRIGATORIO("Telefone Obrigatório", 99L, CHECKBOX, ParametroGrupoEnum.INTEGRACAO_PROCESSO_EXTERNO),
    PROCESSO_EXTERNO_AVALIA("Obrigatoriedade na avaliação de processos abertos externamente", 100L, CHECKBOX, ParametroGrupoEnum.INTEGRACAO_PROCESSO_EXTERNO),
    PROCESSO_EXTERNO_TAMANHO_MAXIMO_ARQUIVO("Tamanho máximo dos arquivos na abertura externa de processos", 121L, TEXT, ParametroGrupoEnum.INTEGRACAO_PROCESSO_EXTERNO),
    OBRIGA_SENHA_CONSULTA_PROCESSOEXTERNO("Obrigar senha para consultar processo externo", 125L, CHECKBOX, ParametroGrupoEnum.INTEGRACAO_PROCESSO_EXTERNO),
    SITUACAO_REABERTURA_PROCESSO_PELO_REQUERENTE("Código da Situação de Reabertura de Processos pelo Requerente", 129L, TEXT, ParametroGrupoEnum.INTEGRACAO_PROCESSO_EXTERNO),
    PROCESSO_PORTAL_LOCAL_ORIGEM("Local de Origem a ser usado na abertura de processos pelo Portal da Transparência", 86L, TEXT, ParametroGrupoEnum.PORTAL_TRANSPARENCIA),
    PROCESSO_PORTAL_LOCAL_DESTINO("Local de Destino a ser usado na abertura de processos pelo Portal da Transparência", 87L, TEXT, ParametroGrupoEnum.PORTAL_TRANSPARENCIA),
    /**
     * Ouvidoria settings mix TEXT identifiers with CHECKBOX switches inside one group; the input
     * type per constant, not the group, decides how each value is edited.
     */
    ENTIDADE_OUVIDORIA("Entidade utilizada nos processos de ouvidoria", 101L, TEXT, ParametroGrupoEnum.CONFIGURACOES_OUVIDORIA),
    TIPO_PROCESSO_OUVIDORIA("Tipo de processo utilizado para ouvidoria", 102L, TEXT, ParametroGrupoEnum.CONFIGURACOES_OUVIDORIA),
    LOCAL_ORIGEM_OUVIDORIA("Local de origem utilizado para ouvidoria", 103L, TEXT, ParametroGrupoEnum.CONFIGURACOES_OUVIDORIA),
    LOCAL_DESTINO_OUVIDORIA("Local de destino utilizado para ouvidoria", 106L, TEXT, ParametroGrupoEnum.CONFIGURACOES_OUVIDORIA),
    MOSTRAR_NOME_MODULO_OUVIDORIA("Mostrar Ouvidoria como nome do módulo", 116L, CHECKBOX, ParametroGrupoEnum.CONFIGURACOES_OUVIDORIA),
    BLOQUEAR_ABERTURA_ANONIMA_OUVIDORIA("Bloquear abertura anônima de processos na Ouvidoria", 127L, CHECKBOX, ParametroGrupoEnum.CONFIGURACOES_OUVIDORIA),
    MENSAGEM_AVISO_PROCESSOS_OUVIDORIA("Mensagem de aviso quanto aos processos na Ouvidoria", 128L, TEXT, ParametroGrupoEnum.CONFIGURACOES_OUVIDORIA),
    NAO_OBRIGA_ENDERECO("Não obrigar endereço no cadastro de pessoa", 108L, CHECKBOX, ParametroGrupoEnum.STANDALONE),
    NOTA_EXPLICATIVA("Nota explicativa", 109L, TEXT, ParametroGrupoEnum.PARAMETROS),
    SITUACAO_PADRAO_RECEBIMENTO("Situação padrão recebimento", 138L, TEXT, ParametroGrupoEnum.PARAMETROS),
    SITUACAO_PADRAO_ENCAMINHAMENTO("Situação padrão encaminhamento", 139L, TEXT, ParametroGrupoEnum.PARAMETROS),
    SITUACAO_PADRAO_ARQUIVAMENTO("Situação padrão arquivamento", 140L, TEXT, ParametroGrupoEnum.PARAMETROS),
    SITUACAO_PADRAO_REABERTURA("Situação padrão reabertura", 141L, TEXT, ParametroGrupoEnum.PARAMETROS),
    PADRAO_SIGILOSO_OUVIDORIA("Padrão Sigiloso nos processos de Ouvidoria", 142L, CHECKBOX, ParametroGrupoEnum.PARAMETROS),
    COMPROVANTE_PROCESSO("Nome do arquivo modelo de RPT específico", 68L, ARQUIVO, ParametroGrupoEnum.RELATORIOS_IMPRESSOES, "ComprovanteProcessoGeral.rpt"),
    CAMINHO_PAPELETA("Caminho Modelo Papeleta", 27L, ARQUIVO, ParametroGrupoEnum.RELATORIOS_IMPRESSOES, "Papeleta.rpt"),
    /**
     * The certificate settings are plain TEXT parameters like any other; this enum gives them no
     * special handling beyond their group.
     */
    ASSINATURADIGITAL_CERTIFICADO_ID_ARQUIVO("Certificado digital: arquivo keystore", 111L, TEXT, ParametroGrupoEnum.ASSINATURA_DIGITAL_PDF),
    ASSINATURADIGITAL_CERTIFICADO_SENHA("Certificado digital: senha para abrir o keystore", 112L, TEXT, ParametroGrupoEnum.ASSINATURA_DIGITAL_PDF),
    ASSINATURADIGITAL_CERTIFICADO_ALIAS("Certificado digital: alias", 113L, TEXT, ParametroGrupoEnum.ASSINATURA_DIGITAL_PDF),
    ASSINATURADIGITAL_ID_CARIMBO("Certificado digital: carimbo", 114L, TEXT, ParametroGrupoEnum.ASSINATURA_DIGITAL_PDF),
    URL_TRIBUTOS("Url integração oxy tributos", 115L, TEXT, ParametroGrupoEnum.INTEGRACAO_TRIBUTOS),
    OBRIGA_RESPONSAVEL_LOCAL("Obriga responsável no cadastro de Locais", 117L, CHECKBOX, ParametroGrupoEnum.PARAMETROS),
    URL_ABERTURA_EXTERNA_PORTALTRANSPARENCIA("Url de integração abertura externa portal", 118L, TEXT, ParametroGrupoEnum.PARAMETROS),
    PERMITE_PROCESSO_DATA_RETROATIVA("Permite cadastro de processos com numeração e datas retroativas", 119L, CHECKBOX, ParametroGrupoEnum.PARAMETROS),
    URL_OXY_CIDADAO("Url Oxy Cidadão", 120L, TEXT, ParametroGrupoEnum.PARAMETROS),
    //Avisos email
    AVISA_REQUERENTE_POR_EMAIL("Avisa Requerente por Email", 122L, CHECKBOX, ParametroGrupoEnum.AVISOS_EMAIL),
    AVISA_USUARIOS_LOCAL_POR_EMAIL("Avisa Usuários do Local por Email", 123L, CHECKBOX, ParametroGrupoEnum.AVISOS_EMAIL),
    AVISA_LOCAL_POR_EMAIL("Avisa Local por Email", 124L, CHECKBOX, ParametroGrupoEnum.AVISOS_EMAIL),
    //Avisos SMTP
    EMAIL_ASSUNTO_PADRAO("Assunto padrão dos Emails que serão enviados pelo protocolo", 44L, TEXT, ParametroGrupoEnum.CONFIGURACOES_EMAIL),
    /**
     * Grouping comes only from the fourth argument; the header comments above have no effect, so
     * EMAIL_ASSUNTO_PADRAO just above sits in CONFIGURACOES_EMAIL while these sit in
     * CONFIGURACAO_EMAIL_SMTP.
     */
    EMAIL_REMETENTE_PADRAO("Remetente padrão dos Emails que serão enviados pelo protocolo", 43L, TEXT, ParametroGrupoEnum.CONFIGURACAO_EMAIL_SMTP),
    EMAIL_SERVIDOR_SMTP("Servidor SMTP utilizado para envio de Emails", 40L, TEXT, ParametroGrupoEnum.CONFIGURACAO_EMAIL_SMTP),
    EMAIL_PORTA_SMTP("Porta smtp que o client de email irá utilizar para enviar Emails", 71L, TEXT, ParametroGrupoEnum.CONFIGURACAO_EMAIL_SMTP),
    EMAIL_USUARIO_SMTP("Usuário smtp que o client de email irá utilizar para enviar Emails", 41L, TEXT, ParametroGrupoEnum.CONFIGURACAO_EMAIL_SMTP),
    EMAIL_SENHA_SMTP("Senha smtp que o client de email irá utilizar para enviar Emails", 42L, TEXT, ParametroGrupoEnum.CONFIGURACAO_EMAIL_SMTP),
    /**
     * STARTTLS (code 132) and SSL (code 72) are separate checkboxes; the enum holds no rule
     * between them.
     */
    UTILIZA_STARTTLS("Utiliza STARTTLS?", 132L, CHECKBOX, ParametroGrupoEnum.CONFIGURACAO_EMAIL_SMTP),
    UTILIZA_SSL("Utiliza SSL?", 72L, CHECKBOX, ParametroGrupoEnum.CONFIGURACAO_EMAIL_SMTP),
    //E-mail destinatário de teste
    EMAIL_DESTINATARIO_TESTE("E-mail destinatário de teste", 131L, TEXT, ParametroGrupoEnum.CONFIGURACAO_EMAIL_SMTP),
    //Outras Configurações de Email
    ENVIA_EMAIL_REQUERENTE_ARQUIVO_RECUSADO("Envia email para o requerente quando recusar o arquivo", 133L, CHECKBOX, ParametroGrupoEnum.AVISOS_EMAIL),
    BLOQUEAR_EDICAO_TRAMITACAO_JA_EFETUADA("Bloquear Edição da Tramitação já efetuada", 135L, CHECKBOX, ParametroGrupoEnum.PROCESSO_REQUERIMENTO),
    IMPRIME_PAPELETA_ARQUIVAMENTO("Imprimir papeleta no momento do arquivamento", 136L, CHECKBOX, ParametroGrupoEnum.IMPRESSOES_VISUALIZACOES),
    BLOQUEIO_VISUALIZACAO_PROCESSOS_ESPECIFICOS_USUARIO("Bloqueio de Visualização para processos com destinação específica a um usuário", 137L, CHECKBOX, ParametroGrupoEnum.IMPRESSOES_VISUALIZACOES),
    GERA_PAPELETA_PROCESSO("Gera papeletas automaticamente como anexos do processo", 144L, CHECKBOX, ParametroGrupoEnum.PROCESSO_DIGITAL),
    NAO_DEMONSTRA_AVISO_PROCESSO_MESMO_ASSUNTO_REQUERENTE("Não demonstra aviso de processos de mesmo assunto e requerente na Abertura de Processos", 145L, CHECKBOX, ParametroGrupoEnum.PROCESSO_DIGITAL),
    ENVIA_EMAIL_SOLICITACAO_ASSINATURA("Envia email na solicitação de assinatura", 146L, CHECKBOX, ParametroGrupoEnum.PROCESSO_DIGITAL),
    BLOQUEIA_EXCLUSAO_ANEXOS_COM_SOLICITACOES_ASSINATURAS("Bloqueia exclusão de anexos com solicitações e assinaturas", 147L, CHECKBOX, ParametroGrupoEnum.PROCESSO_DIGITAL),
    BLOQUEIA_EXCLUSAO_ARQUIVOS_USUARIO_DIFERENTE_INCLUSAO("Bloqueia exclusão de arquivos para usuário diferente da inclusão", 148L, CHECKBOX, ParametroGrupoEnum.PROCESSO_DIGITAL),
    BLOQUEIA_EXCLUSAO_ARQUIVOS_ANTERIOR_GERACAO_ANEXO("Bloqueia exclusão de arquivos inseridos anteriormente a geração do anexo agrupado", 149L, CHECKBOX, ParametroGrupoEnum.PROCESSO_DIGITAL),
    PERMITE_EXCLUSAO_ANEXO_AGRUPADO_COM_ARQUIVOS_POSTERIORES("Permite excluir o anexo agrupado mesmo com arquivos posteriores", 150L, CHECKBOX, ParametroGrupoEnum.PROCESSO_DIGITAL),
    BLOQUEIA_EXCLUSAO_ANEXO_COM_ANEXOS_POSTERIORES("Bloqueia exclusão de anexos se houver anexos inseridos posteriormente", 151L, CHECKBOX, ParametroGrupoEnum.PROCESSO_DIGITAL),
    PERMITE_REORDENAR_ANEXOS_DO_PROCESSO("Permite reordenar os anexos do processo", 152L, CHECKBOX, ParametroGrupoEnum.PROCESSO_DIGITAL),
    PERMITE_SOLICITACAO_ASSINATURA_USUARIO_DUPLICADA_ARQUIVO("Permite solicitação de assinatura para usuário com solicitação já efetuada no arquivo", 153L, CHECKBOX, ParametroGrupoEnum.PROCESSO_DIGITAL),
    PERMITE_EXCLUSAO_SOLICITACOES_ASSINATURA_SOLICITANTE("Permite exclusão de solicitações de assinatura pelo usuário solicitante", 154L, CHECKBOX, ParametroGrupoEnum.PROCESSO_DIGITAL),
    PERMITE_VISUALIZAR_PROCESSO_SOLICITACAO_ASSINATURA("Permite visualizar processos com solicitações de assinatura mesmo que usuário não possua permissão aos locais de tramitação", 155L, CHECKBOX, ParametroGrupoEnum.RESTRICOES_ACESSOS),
    REALIZA_FECHAMENTO_GERAL_ARQUIVAMENTO("Realiza fechamento geral no arquivamento", 156L, CHECKBOX, ParametroGrupoEnum.PROCESSO_DIGITAL),
    RECEBE_AUTOMATICAMENTE_PROCESSO_NAO_FISICO_ENCAMINHAMENTO("Recebe automaticamente processos não físicos no encaminhamento", 157L, CHECKBOX, ParametroGrupoEnum.PROCESSO_DIGITAL),
    ATRIBUI_PERMISSAO_LOCAIS_FILHOS("Atribui permissão dos locais filhos ao liberar permissão para local pai ao usuário", 158L, CHECKBOX, ParametroGrupoEnum.PARAMETROS),
    /**
     * The LGPD masking switches are separate constants for CPF documents, CNPJ documents and
     * CPF-based user names, codes 159 to 161.
     */
    EXIBE_NUMERO_DOCUMENTO_COM_MASCARA_CPF_LGPD("Exibe número de documento com máscara quando CPF", 159L, CHECKBOX, ParametroGrupoEnum.LGPD),
    EXIBE_NUMERO_DOCUMENTO_COM_MASCARA_CNPJ_LGPD("Exibe número de documento com máscara quando CNPJ", 160L, CHECKBOX, ParametroGrupoEnum.LGPD),
    EXIBE_USUARIO_COM_MASCARA_COM_CPF_LGPD("Exibe usuário com máscara quando CPF", 161L, CHECKBOX, ParametroGrupoEnum.LGPD),
    /**
     * Codes jump from 161 to 177 here; fromCodigo does not depend on codes being contiguous.
     */
    UTILIZA_CRIACAO_PROCESSO_MP("Utiliza criação de processo do MP", 177L, CHECKBOX, ParametroGrupoEnum.MP_PR),
    PROCESSO_MP_LOCAL_BASE("Local Base de Origem na Abertura de Procedimentos do MP", 178L, TEXT, ParametroGrupoEnum.MP_PR),
    BLOQUEIA_UPLOAD_ANEXOS_PROCESSOS_USUARIO_SEM_PERMISSAO_LOCAL_ATUAL("Bloqueia upload de anexos em processos por usuários que não tenham permissão no local atual do processo", 179L, CHECKBOX, ParametroGrupoEnum.PROCESSO_DIGITAL),
    MARCA_BLOQUEADA_VISUALIZACAO_EXTERNA("Marcar como bloqueada a visualização externa dos anexos na inclusão", 180L,  CHECKBOX, ParametroGrupoEnum.PROCESSO_DIGITAL),
    NAO_EXIBE_UPLOAD_TRAMITACAO("Não exibir painel de upload de anexos na Tramitação", 181L,  CHECKBOX, ParametroGrupoEnum.PROCESSO_DIGITAL),
    NAO_EXIBE_PROC_FIS_TRAMITACAO("Não exibir check-box Processo Físico para tramitações", 182L,  CHECKBOX, ParametroGrupoEnum.PROCESSO_DIGITAL),
    /**
     * A second day-count setting stored as TEXT, separate from PARAMETRO_DIAS_AVENCER (code 38)
     * and in the MP_PR group.
     */
    QTD_DIAS_AVENCER_MP("Quantidade de dias para aviso do A Vencer", 183L, TEXT, ParametroGrupoEnum.MP_PR),
    QTD_DIAS_ANEXO_EXTERNO("Quantidade de dias padrão para cálculo no Dashboard de novos Anexos Externos", 184L, TEXT, ParametroGrupoEnum.PROCESSO_DIGITAL),
    NAO_CARREGA_REJEITADOS_AGRUPAMENTO_ARQUIVO("Não carrega anexos rejeitados no agrupamento de arquivos", 185L, CHECKBOX, ParametroGrupoEnum.PROCESSO_DIGITAL),
    BLOQUEIA_ALTERACAO_ANDAMENTO_USUARIO_LOGADO_DIFERENTE("Bloqueia edição e exclusão de andamento para usuário distinto da inclusão", 186L, CHECKBOX, ParametroGrupoEnum.PROCESSO_DIGITAL),
    BLOQUEIA_ALTERACAO_ANDAMENTO_COM_ANDAMENTO_POSTERIOR("Bloqueia edição e exclusão de andamento se houver andamento posterior para o processo", 187L, CHECKBOX, ParametroGrupoEnum.PROCESSO_DIGITAL),
    PERMITE_RENOMEAR_ANEXOS("Permitir a edição da nomenclatura dos anexos", 188L,  CHECKBOX, ParametroGrupoEnum.PROCESSO_DIGITAL),
    BLOQUEIA_PERMITIR_ARQUIVAMENTO_COM_ASSINATURA_PENDENTE("Bloqueia permitir arquivamento de processos com documentos pendentes de assinatura", 189L, CHECKBOX, ParametroGrupoEnum.PROCESSO_DIGITAL),
    ANEXA_APENAS_PROCESSOS_COM_ASSUNTO_LOCALIZACAO_REQUERENTE_E_CADASTRO_IMOBILIARIO_IGUAL("Anexa apenas processos onde o assunto, localização, requerente e cadastro imobiliário seja igual", 190L, CHECKBOX, ParametroGrupoEnum.PARAMETROS),
    IMPRIME_PAPELETA_MOMENTO_RECEBIMENTO("Imprimir papeleta no momento do recebimento", 191L, CHECKBOX, ParametroGrupoEnum.IMPRESSOES_VISUALIZACOES),
    AVISA_POR_EMAIL_REQUERENTE_PROCESSO_ATRASO("Avisa por Email Requerente do Processo em Atraso", 192L, CHECKBOX, ParametroGrupoEnum.AVISOS_EMAIL),
    AVISA_POR_EMAIL_RESPONSAVEIS_LOCAL_PROCESSO_ATRASO("Avisa por Email Responsáveis de Local de Processos em Atraso", 193L, CHECKBOX, ParametroGrupoEnum.AVISOS_EMAIL),
    AVISA_POR_EMAIL_LOCAL_PROCESSO_ATRASO("Avisa por Email Responsáveis de Local de Processos em Atraso", 194L, CHECKBOX, ParametroGrupoEnum.AVISOS_EMAIL),
    PROCESSO_SIGILOSO_APENAS_LOCAL_ATUAL("Processo Sigiloso - Acesso e visualização na listagem somente ao Local Atual", 195L, CHECKBOX, ParametroGrupoEnum.RESTRICOES_ACESSOS),
    POSSIBILITAR_SELECAO_ENTIDADE_AMBIENTE_EXTERNO("Possibilitar que seja selecionada a entidade desejada no ambiente externo", 196L,  CHECKBOX, ParametroGrupoEnum.PARAMETROS),
    EXIBIR_ORDEM_CRESCENTE_ANEXO("Ordem crescente na exibição dos anexos", 197L, CHECKBOX, ParametroGrupoEnum.PARAMETROS),
    EXIBIR_ORDEM_GERAL_ANEXO("Exibir Ordem geral para os anexos", 198L, CHECKBOX, ParametroGrupoEnum.PARAMETROS),
    BLOQUEIA_ANEXOS_CONSULTA_EXTERNA_SEM_LIBERACAO_USUARIO_INTERNO("Bloqueia Anexos na Consulta Externa sem liberação do usuário interno", 199L, CHECKBOX, ParametroGrupoEnum.PROCESSO_DIGITAL),
    AVISA_SOMENTE_USUARIO_ENCAMINHAMENTO_ESPECIFICADO("Trâmite - Avisa somente Usuário Encaminhamento se especificado", 200L, CHECKBOX, ParametroGrupoEnum.AVISOS_EMAIL),
    BLOQUEIA_REORDENACAO_ANEXO_TRAMITE_DIFERENTE_DO_ATUAL("Bloqueia a reordenação de anexos do processo que não estejam na tramitação do usuário", 201L, CHECKBOX, ParametroGrupoEnum.PROCESSO_DIGITAL),
    ATIVA_AUTOMATICAMENTE_PROCESSOS_PARALISADOS_AO_TRAMITAR("Ativa automaticamente processos paralisados quando efetuada nova tramitação", 202L, CHECKBOX, ParametroGrupoEnum.PROCESSO_DIGITAL),
    DEMONSTRA_PARAMETRO_EXPORTACAO_MODELO_DADOS("Demonstra a opção de parâmetros para exportação de modelo de dados", 204L, CHECKBOX, ParametroGrupoEnum.IMPRESSOES_VISUALIZACOES),
    DESCARTA_ASSINATURAS_AO_REJEITAR("Descarta demais solicitações de assinatura ao rejeitar assinatura de um anexo de processos e arquivos de origem sem integração", 205L, CHECKBOX, ParametroGrupoEnum.PROCESSO_DIGITAL),
    BLOQUEIA_ALTERACAO_PARECER_USUARIOS_DISTINTOS_ELABORACAO("Bloqueia alteração de pareceres para usuários distintos da elaboração", 206L, CHECKBOX, ParametroGrupoEnum.PROCESSO_DIGITAL),
    MENSAGEM_AVISO_INICIAL("Mensagem de aviso inicial", 207L, TEXT, ParametroGrupoEnum.AVISOS_EMAIL),
    MENSAGEM_AVISO_FINAL("Mensagem de aviso final", 208L, TEXT, ParametroGrupoEnum.AVISOS_EMAIL),
    EXIBIR_ORDEM_DECRESCENTE_ANEXO("Ordem decrescente na exibição dos anexos apenas no campo calculado", 209L, CHECKBOX, ParametroGrupoEnum.PARAMETROS),
    /**
     * From here on, several checkboxes pass an explicit "N". This pins their stored default to
     * that string whatever CHECKBOX.getDefaultValue() returns.
     */
    BLOQUEAR_ABERTURA_ANONIMA_ABERTURA_EXTERNA("Bloquear abertura anônima de processos na Abertura Externa", 210L, CHECKBOX, ParametroGrupoEnum.INTEGRACAO_PROCESSO_EXTERNO, "N"),
    /**
     * This is the only constant in the list given "S" as an explicit default; the other checkboxes
     * with an explicit default use "N".
     */
    OBRIGA_PREENCHIMENTO_REQUERIMENTO_ABERTURA_PROCESSO("Obriga preenchimento de requerimento na abertura de Processos", 211L, CHECKBOX, ParametroGrupoEnum.PROCESSO_REQUERIMENTO, "S"),
    EXIBE_COMPLEMENTO_ASSUNTO_LISTAGEM_PROCESSO("Demonstra Assunto e Complemento Assunto na Listagem de Processo", 212L, CHECKBOX, ParametroGrupoEnum.PROCESSO_REQUERIMENTO, "N"),
    /**
     * Without a fifth argument, this checkbox's default is whatever CHECKBOX.getDefaultValue()
     * returned while the enum was initialising.
     */
    ORDENA_PROCESSOS_PELA_DATA_CRIACAO("Ordena Processos pela Data de Criação", 213L, CHECKBOX, ParametroGrupoEnum.IMPRESSOES_VISUALIZACOES),
    NAO_BLOQUEIA_VISUALIZACAO_PROCESSOS_ENCAMINHADOS_POR_MIM("Não bloqueia visualização de processos no filtro: Encaminhados por Mim", 214L, CHECKBOX, ParametroGrupoEnum.RESTRICOES_ACESSOS),
    NOTIFICA_ANEXO_EXTERNO("Notifica inclusão de novo anexo externo", 215L, CHECKBOX, ParametroGrupoEnum.INTEGRACAO_PROCESSO_EXTERNO, "N"),
    DEMONSTRA_REQUERIMENTO_LISTAGEM_PROCESSOS("Demonstra Requerimento na Listagem de Processos", 216L, CHECKBOX, ParametroGrupoEnum.PROCESSO_REQUERIMENTO),
    NOVOS_ANEXOS_EXTERNO_IGNORA_ANALISADOS("Novos anexos externo ignora anexos já analisados", 217L, CHECKBOX, ParametroGrupoEnum.INTEGRACAO_PROCESSO_EXTERNO, "N"),
    OCULTAR_LOGIN_OXY_CIDADAO("Ocultar login do Oxy Cidadão no cabeçalho do sistema", 218L, CHECKBOX, ParametroGrupoEnum.PARAMETROS, "N"),
    NAO_PERMITE_ASSINATURA_SEM_SOLICITACAO_USUARIO("Não permitir assinaturas sem que exista a solicitação de assinatura para o usuário", 219L, CHECKBOX, ParametroGrupoEnum.PROCESSO_DIGITAL, "N"),
    SOMENTE_USUARIO_LOGADO_ASSINATURAS_PENDENTES("Limitar a visualização da tela de assinaturas pendentes a somente documentos relacionados ao usuário", 220L, CHECKBOX, ParametroGrupoEnum.IMPRESSOES_VISUALIZACOES, "N"),
    /**
     * This is the only AUTOCOMPLETE constant. Its default is read from
     * TipoPessoaDocumentoEnum.AMBAS while this enum initialises, so that enum is loaded first.
     */
    TIPO_PESSOA_PROCESSO_EXTERNO("Tipo de pessoa para processo externo", 221L, AUTOCOMPLETE, ParametroGrupoEnum.INTEGRACAO_PROCESSO_EXTERNO, TipoPessoaDocumentoEnum.AMBAS.getValue()),
    OCULTA_CONSULTA_PROCESSO_EXTERNO("Oculta consulta de processos na área externa do Protocolo", 222L, CHECKBOX, ParametroGrupoEnum.PARAMETROS, "N"),
    /**
     * This is the only ENUM-typed constant. Its default comes from
     * TelaPadraoAberturaProtocoloEnum.CONSULTA_PROCESSO.getValue(), evaluated once during enum
     * initialisation.
     */
    TELA_PADRAO_ABERTURA_PROTOCOLO("Tela padrão de abertura do Protocolo", 223L, ENUM, ParametroGrupoEnum.PARAMETROS, TelaPadraoAberturaProtocoloEnum.CONSULTA_PROCESSO.getValue()),
    EXIBE_SENHA_INTERNET_IMPRESSAO_CAPA_COMPROVANTE_ASSUNTO_INTERNO("Exibe senha internet na impressão de capas e comprovantes mesmo se for assunto interno", 224L, CHECKBOX, ParametroGrupoEnum.IMPRESSOES_VISUALIZACOES, "N"),
    NAO_CARREGA_ADMINISTRADORES_ENCAMINHAMENTO_PROCESSO_SEM_ACESSO_LOCAL("Não carrega administradores no encaminhamento de processos caso não possua acesso ao local", 225L, CHECKBOX, ParametroGrupoEnum.RESTRICOES_ACESSOS, "N"),
    UTILIZA_TIPO_ORIGEM_PROTOCOLO_ABERTURA_PROCESSO("Utiliza tipo de origem Protocolo na abertura de processos", 226L, CHECKBOX, ParametroGrupoEnum.PARAMETROS, "N"),
    /**
     * These two origin settings take no fifth argument, so they start with the TEXT type's
     * default.
     */
    ORIGEM_PROTOCOLO_ABERTURA_EXTERNA("Origem Protocolo Abertura Externa", 227L, TEXT, ParametroGrupoEnum.INTEGRACAO_PROCESSO_EXTERNO),
    ORIGEM_PROTOCOLO_OUVIDORIA_EXTERNA("Origem Protocolo Ouvidoria Externa", 228L, TEXT, ParametroGrupoEnum.INTEGRACAO_PROCESSO_EXTERNO),
    EXIGE_CAPTCHA_PARA_CRIAR_PROCESSO_EXTERNO("Exige captcha para criação de processo externo", 229L, CHECKBOX, ParametroGrupoEnum.INTEGRACAO_PROCESSO_EXTERNO, "N"),
    /**
     * A new constant needs a code not used above, because fromCodigo returns the first match in
     * declaration order and would hide a later duplicate.
     */
    DEMONSTRA_PROCESSOS_TRAMITACAO_DINAMICA_ULTIMO_PARA_PRIMEIRO("Na inclusão de processos na tramitação dinâmica, demonstrar processos do último para o primeiro conforme inserção", 230L, CHECKBOX, ParametroGrupoEnum.CONFIGURACAO_PROCESSOS, "N");

    /**
     * Human-readable label shown for the setting.
     */
    private final String descricao;
    /**
     * Numeric identifier that fromCodigo matches by value. It is boxed, so it is compared with
     * Objects.equals and not by reference.
     */
    private final Long codigo;
    /**
     * Input type. It must be non-null, because the four-argument constructor calls
     * tipo.getDefaultValue() while the enum class initialises, and a null would make class
     * initialisation fail.
     */
    private final ParametroTipoEnum tipo;
    /**
     * Group that decides which section the setting belongs to; it is independent of declaration
     * order.
     */
    private final ParametroGrupoEnum grupo;
    /**
     * Stored default. It is null only if a five-argument constant passes null or the type's
     * default is null, and in that case getValorDefault falls back to the type default.
     */
    private final String defaultValue;
    /**
     * Used by constants with four arguments. It copies the type's default into defaultValue at
     * construction, so later changes to what the type returns are not reflected in defaultValue.
     */
    ParametroEnum(String descricao, Long codigo, ParametroTipoEnum tipo, ParametroGrupoEnum grupo) {
        // For example, NUMERACAO_SEQUENCIA_TIPO (CHECKBOX) stores CHECKBOX.getDefaultValue() here,
        // then passes through the five-argument constructor to get visible = true.
        this(descricao, codigo, tipo, grupo, tipo.getDefaultValue());
    }

    /**
     * Used by constants with five arguments, and also reached from the four-argument constructor.
     * It fixes visible to true, so every constant in this list is visible, because none supplies
     * six arguments.
     */
    ParametroEnum(String descricao, Long codigo, ParametroTipoEnum tipo, ParametroGrupoEnum grupo, String value) {
        this(descricao, codigo, tipo, grupo, value, true);
    }

    /**
     * Because the type is boxed Boolean, Lombok names the accessor getVisible rather than
     * isVisible.
     */
    @Getter
    private final Boolean visible;

    /**
     * Scans values(), a fresh array on each call, in declaration order and returns the first
     * constant whose code equals the argument. An unknown code, or null, returns null, because no
     * constant has a null code, so callers must check the result. For example, fromCodigo(143L)
     * returns BLOQUEIA_ACESSO_E_LISTAGEM_SEM_PERMISSAO_LOCAL_ATUAL after passing the earlier
     * constants.
     */
    public static ParametroEnum fromCodigo(Long codigo) {
        for(ParametroEnum parametro: values()) {
            // Objects.equals compares the Long values by equals. Comparing with == would test
            // identity, which is unreliable for codes such as 143 that lie outside the small range
            // of cached Long values.
            if(Objects.equals(parametro.getCodigo(), codigo)) {
                return parametro;
            }
        }
        return null;
    }

    /**
     * Written out so the BaseParametroEnum contract is met explicitly; with this method present,
     * Lombok does not generate its own getTipo.
     */
    @Override
    public ParametroTipoEnum getTipo() {
        return tipo;
    }

    /**
     * Returns the stored default, or the type's current default when the stored one is null.
     * orElse evaluates tipo.getDefaultValue() on every call, even when defaultValue is present.
     * For TIPO_PESSOA_PROCESSO_EXTERNO the stored AMBAS value is returned unless it was null, in
     * which case the AUTOCOMPLETE default is used.
     */
    @Override
    public String getValorDefault() {
        return Optional.ofNullable(defaultValue).orElse(tipo.getDefaultValue());
    }
}
