package br.com.ralronex.protocolo.service;

import br.com.ralronex.adm.exception.RegistroNaoEncontradoException;
import br.com.ralronex.core.enumerable.common.ModuloEnum;
import br.com.ralronex.core.exception.MissingConfigurationException;
import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.Local;
import br.com.ralronex.protocolo.domain.Modulo;
import br.com.ralronex.protocolo.domain.ParametroEnum;
import br.com.ralronex.protocolo.domain.Seletor;
import br.com.ralronex.protocolo.domain.TipoProcesso;
import br.com.ralronex.protocolo.domain.Usuario;
import br.com.ralronex.protocolo.domain.UsuarioEntidade;
import br.com.ralronex.protocolo.domain.UsuarioEntidadePK;
import br.com.ralronex.protocolo.domain.UsuarioLocal;
import br.com.ralronex.protocolo.domain.UsuarioLocalPK;
import br.com.ralronex.protocolo.domain.UsuarioSeletor;
import br.com.ralronex.protocolo.domain.UsuarioSeletorPK;
import br.com.ralronex.protocolo.domain.UsuarioTipoProcesso;
import br.com.ralronex.protocolo.repository.UsuarioEntidadeRepository;
import br.com.ralronex.protocolo.repository.UsuarioLocalRepository;
import br.com.ralronex.protocolo.repository.UsuarioRepository;
import br.com.ralronex.protocolo.repository.UsuarioSeletorRepository;
import br.com.ralronex.protocolo.repository.UsuarioTipoProcessoRepository;
import br.com.ralronex.protocolo.service.assinatura.validators.UsuarioSenhaValidator;
import br.com.ralronex.protocolo.utils.UsuarioUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

import org.keycloak.KeycloakSecurityContext;
import org.keycloak.adapters.OidcKeycloakAccount;
import org.keycloak.adapters.springsecurity.token.KeycloakAuthenticationToken;
import org.keycloak.representations.AccessToken;
import org.keycloak.representations.JsonWebToken;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

@Service
@Transactional(readOnly = true)
public class UsuarioService extends CrudService<Usuario, String> {

    private static final String ENTIDADE_NAO_CONFIGURADA = "Não existem entidades disponíveis para o usuário [%s]";

    private final UsuarioRepository usuarioRepository;
    private final UsuarioLocalRepository usuarioLocalRepository;
    private final UsuarioEntidadeRepository usuarioEntidadeRepository;
    private final UsuarioTipoProcessoRepository usuarioTipoProcessoRepository;
    private final UsuarioSeletorRepository usuarioSeletorRepository;
    private final ParametroService parametroService;
    private final UsuarioSenhaValidator usuarioSenhaValidator;
    private final LocalService localService;


    @Autowired
    public UsuarioService(final UsuarioRepository usuarioRepository, UsuarioLocalRepository usuarioLocalRepository,
                          UsuarioEntidadeRepository usuarioEntidadeRepository, final UsuarioTipoProcessoRepository usuarioTipoProcessoRepository,
                          final UsuarioSeletorRepository usuarioSeletorRepository, @Lazy final UsuarioSenhaValidator usuarioSenhaValidator,
                          @Lazy final ParametroService parametroService, @Lazy LocalService localService) {
        this.usuarioRepository = usuarioRepository;
        this.usuarioLocalRepository = usuarioLocalRepository;
        this.usuarioEntidadeRepository = usuarioEntidadeRepository;
        this.usuarioTipoProcessoRepository = usuarioTipoProcessoRepository;
        this.usuarioSeletorRepository = usuarioSeletorRepository;
        this.usuarioSenhaValidator = usuarioSenhaValidator;
        this.parametroService = parametroService;
        this.localService = localService;
    }

    public Boolean validarSenha(String senha, Usuario usuario) {
        return usuarioSenhaValidator.validarSenha(senha, usuario);
    }

    public List<UsuarioLocal> listarLocaisUsuario(final Usuario usuario) {
        return usuarioLocalRepository.findByIdUsuario(usuario);
    }

    public List<UsuarioLocal> getUsuarioLocalByLocal(final Local local) {
        return usuarioLocalRepository.findByIdLocal(local);
    }

    public List<UsuarioTipoProcesso> listarTipoProcessoUsuario(final Usuario usuario) {
        return usuarioTipoProcessoRepository.findByIdUsuario(usuario);
    }

    public Usuario findUsuarioByName(final String username) {
        return usuarioRepository
                .findById(username)
                .orElseThrow(() -> new RegistroNaoEncontradoException(String.format("Usuário %s não encontrado no Protocolo.", username)));
    }

    public List<Usuario> findByCpf(final String cpf) {
        return usuarioRepository.findByCpf(cpf);
    }

    /**
     * Picks the first entity flagged as padrao, otherwise the first one in the list. A user with
     * no entities gets MissingConfigurationException.
     */
    public UsuarioEntidade getUsuarioEntidadePadraoUsuario(final String username) {
        List<UsuarioEntidade> entidadesUsuario = usuarioEntidadeRepository.findByIdUsuarioId(username);
        return entidadesUsuario.stream()
                .filter(UsuarioEntidade::getPadrao)
                .findFirst()
                .orElseGet(() -> entidadesUsuario.stream()
                        .findFirst()
                        .orElseThrow(() -> new MissingConfigurationException(String.format(ENTIDADE_NAO_CONFIGURADA, username))));
    }

    public List<UsuarioEntidade> findEntidadesByUsername(final String username) {
        return usuarioEntidadeRepository.findByIdUsuarioId(username);
    }

    /**
     * Runs after the parent hook. It points every UsuarioTipoProcesso key at the entity being
     * saved, so children that arrive referencing another Usuario instance are stored under this
     * user.
     */
    @Override
    protected void beforeSave(final Usuario entity, final Authentication authentication) {
        super.beforeSave(entity, authentication);
        for (UsuarioTipoProcesso usuarioTipoProcesso : entity.getUsuarioTipoProcesso()) {
            if (!(entity.equals(usuarioTipoProcesso.getId().getUsuario()))) {
                usuarioTipoProcesso.getId().setUsuario(entity);
            }
        }
    }

    public List<Local> getLocaisUsuario(Usuario usuario) {
        return listarLocaisUsuario(usuario).stream().map(ul -> ul.getId().getLocal()).collect(Collectors.toList());
    }

    public List<TipoProcesso> getTiposProcessoUsuario(Usuario usuario) {
        return listarTipoProcessoUsuario(usuario).stream().map(ul -> ul.getId().getTipoProcesso()).collect(Collectors.toList());
    }

    public UsuarioSeletor getAcessosSeletor(String nomeSeletor, Usuario usuario) {
        // The key always uses the protocol module. Only the selector name and user vary.
        UsuarioSeletorPK pk = UsuarioSeletorPK.of(Modulo.of(ModuloEnum.MODULO_PROTOCOLO.getValue()), Seletor.of(nomeSeletor), usuario);
        return usuarioSeletorRepository.findOne(pk);
    }

    /**
     * Returns true only for a Keycloak token whose realm access lists "service_account". Any other
     * authentication type, or any missing link in the chain, yields false.
     */
    @Transactional(readOnly = true)
    public Boolean isServiceAccount() {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();

        if (authentication instanceof KeycloakAuthenticationToken token) {
            return Optional.ofNullable(token)
                    .map(KeycloakAuthenticationToken::getAccount)
                    .map(OidcKeycloakAccount::getKeycloakSecurityContext)
                    .map(KeycloakSecurityContext::getToken)
                    .map(AccessToken::getRealmAccess)
                    .map(realmAccess -> realmAccess.isUserInRole("service_account"))
                    .orElse(false);
        }
        return Boolean.FALSE;
    }


    public Optional<AccessToken> getAccessToken() {
        return getSecurityContext().map(KeycloakSecurityContext::getToken);
    }

    /**
     * The Keycloak context is read from request attributes under its class name. The result is
     * empty when no request is bound to the current thread or the attribute is absent.
     */
    private static Optional<KeycloakSecurityContext> getSecurityContext() {
        return Optional.ofNullable(RequestContextHolder.getRequestAttributes())
                .map(requestAttributes -> (KeycloakSecurityContext) requestAttributes.getAttribute(KeycloakSecurityContext.class.getName(), RequestAttributes.SCOPE_REQUEST));
    }



    /**
     * The token subject must be a UUID string, otherwise UUID.fromString throws
     * IllegalArgumentException. With no token at all, IllegalStateException is thrown.
     */
    public UUID getIdUsuarioLogadoKeycloak() {
        return getAccessToken().map(JsonWebToken::getSubject)
                .map(UUID::fromString) // Converte String para UUID
                .orElseThrow(() -> new IllegalStateException("Usuário não encontrado"));
    }

    /**
     * When the parameter is enabled, every direct child of each associated local that is not
     * already associated is added, and then the entity is flushed.
     */
    @Override
    protected void afterSave(final Usuario entity, final Authentication authentication) {

        Boolean addFilhos = parametroService.getParamValueAsBoolean(ParametroEnum.ATRIBUI_PERMISSAO_LOCAIS_FILHOS.getCodigo());
        // The ids are collected once, before any children are added.
        var idsLocaisAssociados = entity.getUsuarioLocal().stream()
                .map(ul -> ul.getId().getLocal().getId())
                .collect(Collectors.toSet());
        // The loop iterates over an array snapshot because addAll grows the same collection.
        // Iterating it directly would fail with ConcurrentModificationException. Children added
        // here are not expanded further, so only one level is added.
        Arrays.stream(entity.getUsuarioLocal().toArray()).forEach(obj -> {
            var usuarioLocal = (UsuarioLocal) obj;
            if(addFilhos) {
                var locais = localService.findAllByLocalPai(usuarioLocal.getId().getLocal().getId()).stream()
                        .filter(local -> !idsLocaisAssociados.contains(local.getId()))
                        .map(ul -> new UsuarioLocal(new UsuarioLocalPK(entity, ul))).collect(Collectors.toList());

                entity.getUsuarioLocal().addAll(locais);
            }
        });
        usuarioRepository.saveAndFlush(entity);
    }

    public String findUserNameById(String id) {
       // orElseThrow() throws NoSuchElementException when the id does not exist.
       Usuario usuario = usuarioRepository.findById(id).orElseThrow();
       return usuario.getNome();
    }

    public Boolean isUsuarioAdministrador(String id, Long entidadeId) {
        Usuario usuario = usuarioRepository.findById(id).orElseThrow();
        return UsuarioUtils.isAlteraTodosProc(usuario, entidadeId);
    }

    /**
     * Builds the composite key from the entity id and the loaded user, then overwrites its
     * alteraTodosProc flag. A user not yet linked to the entity is linked to it here.
     */
    @Transactional
    public void updateIsUsuarioAdministrador(Boolean alteraTodosProc, String id, Long entidadeId) {
        var usuarioEntidadePK = new UsuarioEntidadePK();
        usuarioEntidadePK.setEntidade(Entidade.of(entidadeId));
        usuarioEntidadePK.setUsuario(findOne(id));
        var usuarioEntidade = Optional.ofNullable(usuarioEntidadeRepository.findOne(usuarioEntidadePK))
                .orElseGet(() -> UsuarioEntidade.of(usuarioEntidadePK.getUsuario(), usuarioEntidadePK.getEntidade()).withPadrao(false));
        usuarioEntidade.setAlteraTodosProc(alteraTodosProc);
        usuarioEntidadeRepository.save(usuarioEntidade);
    }
}
