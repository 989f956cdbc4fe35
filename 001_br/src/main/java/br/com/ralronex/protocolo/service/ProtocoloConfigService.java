/*
 * Builds the ConfiguracaoProtocoloDTO from three sources: active Spring profiles and properties
 * for the deployment mode, ParametroService for most flags and texts, and the tenant's console
 * attributes for the signature and read-only flags. getConfig() first loads the console Tenant
 * into a thread-local. The attribute checks read that thread-local, and a finally block clears it,
 * so those checks only work between those two points. getConfig(Long) runs the same build as
 * another entidade and then restores the logged one. throwExceptionIfSomenteLeitura reads the
 * read-only flag through the self proxy.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.console.client.ConsoleClient;
import br.com.ralronex.console.client.config.ConsoleClientConfiguration;
import br.com.ralronex.console.dto.Modulo;
import br.com.ralronex.core.config.DBConfigConfiguration;
import br.com.ralronex.core.enumerable.common.SimNao;
import br.com.ralronex.core.web.request.ContextHolder;
import br.com.ralronex.multitenant.domain.Tenant;
import br.com.ralronex.multitenant.filter.TenantContextHolder;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.Parametro;
import br.com.ralronex.protocolo.domain.ParametroEnum;
import br.com.ralronex.protocolo.dto.ConfiguracaoProtocoloDTO;
import br.com.ralronex.protocolo.enums.TelaPadraoAberturaProtocoloEnum;
import br.com.ralronex.protocolo.exception.ProtocoloSomenteLeituraException;
import br.com.ralronex.protocolo.service.util.ActiveProfileUtils;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Objects;
import java.util.Optional;
import java.util.regex.Pattern;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.Lazy;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

@Service
@Import(value = {DBConfigConfiguration.class, ConsoleClientConfiguration.class})
@Slf4j
public class ProtocoloConfigService {

    // getNomeModulo returns one of these two module names.
    private static final String NOME_MODULO_OUVIDORIA = "Ouvidoria";
    private static final String NOME_MODULO_PROTOCOLO = "Protocolo";

    // These three keys are looked up in the console tenant attributes. Each value is read by
    // incluiEntidadeAtual, either as the SIM description or as a list of entidade ids.
    public static final String PROTOCOLO_SOMENTE_LEITURA = "PROTOCOLO_SOMENTE_LEITURA";

    public static final String POSSUI_ASSINATURA_CONTRATADA = "POSSUI_ASSINATURA_CONTRATADA";

    public static final String POSSUI_ASSINATURA_CORTESIA = "POSSUI_ASSINATURA_CORTESIA";

    // This flag is copied into the config and ORed into isUnicoWhathever.
    @Value("${ralronex.unicoParcial:false}")
    private final Boolean unicoParcial = false;

    @Value("${ralronex.notification.enabled:false}")
    private final Boolean notificacaoHabilitada = false;

    private final Environment environment;
    private final EntidadeService entidadeService;
    private final ParametroService parametroService;
    private final ConsoleClient consoleClient;
    private final TenantService tenantService;

    // self is this bean's Spring proxy, so calls through it pass the @Transactional boundary on
    // getConfig(). @Lazy lets the bean receive itself without a circular construction failure.
    private final ProtocoloConfigService self;

    public ProtocoloConfigService(
        Environment environment,
        EntidadeService entidadeService,
        ParametroService parametroService,
        ConsoleClient consoleClient,
        TenantService tenantService,
        @Lazy ProtocoloConfigService self
    ) {
        this.environment = environment;
        this.entidadeService = entidadeService;
        this.parametroService = parametroService;
        this.consoleClient = consoleClient;
        this.tenantService = tenantService;

        this.self = self;
    }

    private boolean isIntegradoUnicoTotal() {
        // The cloud profile counts here as well, so cloud mode is also reported as integrated.
        return ActiveProfileUtils.isProfileActive(environment, "onpremise") ||
                ActiveProfileUtils.isProfileActive(environment, "unico") ||
                ActiveProfileUtils.isProfileActive(environment, "cloud");
    }

    private boolean isModoStandalone() {
        return ActiveProfileUtils.isProfileActive(environment, "standalone");
    }

    public boolean isModoCloud() {
        return ActiveProfileUtils.isProfileActive(environment, "cloud");
    }

    public Boolean isUnicoWhathever() {
        return ActiveProfileUtils.isProfileActive(environment, "unico") || unicoParcial;
    }

    public ConfiguracaoProtocoloDTO getConfig(Long idEntidade) {
        // The logged entidade is saved so it can be restored after the build.
        final Integer entidadeLogada = ContextHolder.getHeaderValueEntidade();
        // The request attribute and ContextHolder are both switched to idEntidade, so lookups
        // inside getConfig() resolve for that entidade.
        Optional.ofNullable(RequestContextHolder.getRequestAttributes()).ifPresent(headers -> headers.setAttribute("ENTIDADE", idEntidade, RequestAttributes.SCOPE_REQUEST));
        ContextHolder.setKeyValue("ENTIDADE", idEntidade.toString());

        ConfiguracaoProtocoloDTO config = getConfig();

        // When this entidade is found, its name and id overwrite the ones getConfig() took from
        // the current entidade; when findOne returns null, those earlier values stay.
        final var findEntidade = entidadeService.findOne(idEntidade);
        Optional.ofNullable(findEntidade).ifPresent(entidade -> {
            config.setEntidade(entidade.getNome());
            config.setIdEntidade(entidade.getId_2());
        });

        log.debug("Obtida configuração do protocolo para entidade {}: {}", idEntidade, config);

        // The saved logged entidade is restored in both places before returning.
        Optional.ofNullable(RequestContextHolder.getRequestAttributes()).ifPresent(headers -> headers.setAttribute("ENTIDADE", entidadeLogada, RequestAttributes.SCOPE_REQUEST));
        ContextHolder.setKeyValue("ENTIDADE", entidadeLogada.toString());

        return config;
    }

    public boolean isEnderecoRequired(Entidade entidade, Long exercicio) {
        // The address is optional only in standalone mode with NAO_OBRIGA_ENDERECO set to true.
        // Outside standalone it is always required, and in standalone a null parameter still
        // requires it.
        return !isModoStandalone() ||
                !Boolean.TRUE.equals(parametroService.getParamValueAsBoolean(ParametroEnum.NAO_OBRIGA_ENDERECO, entidade, exercicio));
    }

    public boolean isEnderecoRequired() {
        // The current entidade and the current calendar year serve as the exercicio.
        return isEnderecoRequired(entidadeService.getEntidadeAtual(), (long)LocalDate.now().getYear());
    }

    @Transactional
    public ConfiguracaoProtocoloDTO getConfig() {
        ConfiguracaoProtocoloDTO config = new ConfiguracaoProtocoloDTO();
        // When there is no tenant this is the empty string, which makes carregarDadosConsole skip
        // the console call.
        config.setTenant(getCurrentTenantId());
        config.setIsCloud(isModoCloud());

        // This must run before the try block, because it fills the thread-local Tenant that the
        // signature and read-only checks read.
        carregarDadosConsole(config);

        try {
            config.setNotificacaoHabilitada(notificacaoHabilitada);
            config.setIsStandalone(isModoStandalone());
            config.setIntegradoUnico(isIntegradoUnicoTotal());
            config.setCubejsIp(parametroService.getParamValueAsString(ParametroEnum.ENDERECO_IP_CUBEJS.getCodigo()));
            config.setEntidade(Optional.ofNullable(entidadeService.getEntidadeAtual()).orElse(new Entidade()).getNome());
            config.setUsaProcessoExterno(getParametroUsaProcessoExterno());
            config.setControlaProcessoRequerente(getParametroControlaProcessoRequerente());
            config.setNotaExplicativa(parametroService.getParamValueAsString(ParametroEnum.NOTA_EXPLICATIVA.getCodigo()));
            config.setUrlOxyCidadao(parametroService.getParamValueAsString(ParametroEnum.URL_OXY_CIDADAO.getCodigo()));
            config.setTelaPadraoAberturaProtocolo(TelaPadraoAberturaProtocoloEnum.fromValue(parametroService.getParamValueAsString(ParametroEnum.TELA_PADRAO_ABERTURA_PROTOCOLO.getCodigo())));
            config.setOcultaConsultaProcessoExterno(parametroService.getParamValueAsBoolean(ParametroEnum.OCULTA_CONSULTA_PROCESSO_EXTERNO.getCodigo()));
            config.setUsaOuvidoria(getParametroUsaOuvidoria());
            config.setNomeModulo(getNomeModulo());
            config.setUnicoParcial(unicoParcial);
            // The courtesy flag is also true when a contracted signature exists, so contracted
            // implies courtesy.
            config.setPossuiAssinaturaCortesia(possuiAssinaturaCortesia() || possuiAssinaturaContratada());
            config.setPossuiAssinaturaContratada(possuiAssinaturaContratada());
            config.setProtocoloSomenteLeitura(isProtocoloSomenteLeitura());
            // File cloud storage is on in cloud mode or with a contracted signature.
            config.setIsFileCloud(config.getIsCloud() || possuiAssinaturaContratada());
            config.setIsProcessoMp(parametroService.getParamValueAsBoolean(ParametroEnum.UTILIZA_CRIACAO_PROCESSO_MP.getCodigo()));
            config.setIsSelecionaEntidade(parametroService.getParamValueAsBoolean(ParametroEnum.POSSIBILITAR_SELECAO_ENTIDADE_AMBIENTE_EXTERNO.getCodigo()));
            log.debug("Obtida configuração do protocolo: {}", config);
            return config;
        } finally {
            // The thread-local is cleared even when a step throws, so a reused thread never
            // carries this tenant into a later request.
            tenant.remove();
        }
    }

    private Boolean possuiAssinaturaContratada() {
        // tenant.get() is non-null here because carregarDadosConsole always stores a Tenant; a
        // tenant without attributes counts as no contracted signature.
        if (Objects.isNull(tenant.get().getAttributes())) {
            log.debug("Não possui configuração no console para verificar assinatura contratada");
            return Boolean.FALSE;
        }
        String valor = tenant.get().getAttributes().get(POSSUI_ASSINATURA_CONTRATADA);
        Boolean result = this.incluiEntidadeAtual(valor);
        log.debug("Configuração de assinatura contratada: {}. Assinatura contratada = {}", valor, result);
        return result;
    }

    private Boolean possuiAssinaturaCortesia() {
        if (Objects.isNull(tenant.get().getAttributes())){
            return Boolean.FALSE;
        }
        String valor = tenant.get().getAttributes().get(POSSUI_ASSINATURA_CORTESIA);
        return this.incluiEntidadeAtual(valor);
    }

    // A blank value gives false, and the SIM description (case-insensitive) covers every entidade.
    // Otherwise the logged entidade id must appear as a whole number: with "12,34", entidade 34
    // matches, but entidade 3 does not because \b blocks a match inside "34".
    private boolean incluiEntidadeAtual(String property) {
        if (StringUtils.isBlank(property)) return false;
        if (property.equalsIgnoreCase(SimNao.SIM.getDescricao())) return true;

        Long entidadeLogada = entidadeService.getEntidadeLogada();
        return Pattern.compile(String.format("\\b%d\\b", entidadeLogada)).matcher(property).find();
    }

    private boolean isProtocoloSomenteLeitura() {
        // A missing tenant and a tenant without attributes are both treated as not read-only.
        if(Optional.ofNullable(tenant.get()).map(Tenant::getAttributes).isEmpty()){
            log.debug("Não possui configuração no console para verificar se é somente leitura");
            return false;
        }

        String valor = tenant.get().getAttributes().get(PROTOCOLO_SOMENTE_LEITURA);

        boolean result = this.incluiEntidadeAtual(valor);
        if(result) log.debug("Configuração de protocolo somente leitura: {}", valor);
        return result;
    }

    private void carregarDadosConsole(ConfiguracaoProtocoloDTO config) {
        // The thread-local is reset to an empty Tenant first, so the later checks never see a
        // previous call's tenant.
        tenant.set(new Tenant());
        if (config.getTenant().isBlank()) {
            log.debug("Não vai obter dados do console pois o tenant está em branco");
            return;
        }

        try {
            // The console Tenant replaces the empty one only when the client returns a value.
            consoleClient.getTenantConfig(config.getTenant(), Modulo.OXY_PROCESSOS)
                    .ifPresent(tenant::set);

            log.debug("Obteve dados do console: {}", tenant);
        } catch (Exception e) {
            // Console failures never stop the build; the empty Tenant stays. The failure is logged
            // as an error only in cloud mode, where the console is expected, and at debug level
            // otherwise.
            if (Boolean.TRUE.equals(config.getIsCloud())) {
                log.error("Falha ao obter os dados do console", e);
            } else {
                log.debug("Falha ao obter os dados do console", e);
            }
        }
    }

    private Boolean getParametroUsaProcessoExterno() {
        // Only presence matters: any non-empty value of PROCESSO_EXTERNO_ENTIDADE turns external
        // processes on.
        return !isNullOrEmpty(parametroService.getByCodigo(ParametroEnum.PROCESSO_EXTERNO_ENTIDADE.getCodigo()));
    }

    private Boolean getParametroControlaProcessoRequerente() {
        return parametroService.getParamValueAsBoolean(ParametroEnum.PROCESSO_EXTERNO_AVALIA.getCodigo());
    }

    private Boolean isNullOrEmpty(Parametro parametro) {
        return parametro == null || parametro.getValor() == null || parametro.getValor().isEmpty();
    }

    private String getNomeModulo() {
        Parametro parametro = parametroService.getByCodigo(ParametroEnum.MOSTRAR_NOME_MODULO_OUVIDORIA.getCodigo());
        // Only a value equal to the SIM sigla selects the Ouvidoria name; a missing parameter or
        // any other value keeps Protocolo.
        if (parametro != null && SimNao.SIM.getSigla().equals(parametro.getValor())) {
            return NOME_MODULO_OUVIDORIA;
        }
        return NOME_MODULO_PROTOCOLO;
    }

    private Boolean getParametroUsaOuvidoria() {
        return !isNullOrEmpty(parametroService.getByCodigo(ParametroEnum.ENTIDADE_OUVIDORIA.getCodigo()));
    }

    public String getCurrentTenantId() {
        // A missing tenant id becomes "", never null.
        return Optional.ofNullable(tenantService.getCurrentTenantId()).orElse("");
    }

    // Each instance has its own ThreadLocal, and each thread sees its own Tenant while getConfig()
    // runs.
    private final ThreadLocal<Tenant> tenant = new ThreadLocal<>();

    public void throwExceptionIfSomenteLeitura() {
        Tenant tenantAtual = TenantContextHolder.getTenant();

        // With no tenant in context, the full config is rebuilt on every call. Otherwise the
        // result is cached per tenant and logged entidade, and getConfig goes through self so it
        // runs inside a transaction.
        Boolean isSomenteLeitura = tenantAtual == null
                ? self.getConfig().getProtocoloSomenteLeitura()
                : CACHE_SOMENTELEITURA.get(Pair.of(tenantAtual, entidadeService.getEntidadeLogada()), ignored ->
                    self.getConfig().getProtocoloSomenteLeitura());

        // A null flag is treated as not read-only.
        if (Boolean.TRUE.equals(isSomenteLeitura)) throw new ProtocoloSomenteLeituraException();
    }

    // The cache is static, so all instances share it. Keys depend on Tenant equality and the
    // logged entidade, and a read-only change can take up to 10 minutes to be seen.
    private static final Cache<Pair<Tenant, Long>, Boolean> CACHE_SOMENTELEITURA = Caffeine
            .newBuilder()
            .expireAfterWrite(Duration.ofMinutes(10L))
            .build();
}
