/*
 * Builds the license values for the current request from the entidade header and the logged-in
 * user. A non-positive entidade excludes everything at once; otherwise the entidade is loaded, a
 * named user's membership in it is checked, and the entity name, module code, today's date and the
 * URL paths exempt from license checks are returned.
 */
package br.com.ralronex.protocolo.license.management;

import br.com.ralronex.core.web.request.ContextHolder;
import br.com.ralronex.license_management.context.LicenseContext;
import br.com.ralronex.license_management.context.LicenseContextValues;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.UsuarioEntidade;
import br.com.ralronex.protocolo.domain.UsuarioEntidadePK;
import br.com.ralronex.protocolo.exception.RegistroNaoEncontradoException;
import br.com.ralronex.protocolo.service.EntidadeService;
import br.com.ralronex.protocolo.service.UsuarioService;

import java.security.Principal;
import java.time.LocalDate;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.transaction.annotation.Transactional;

/**
 * Utilizado para pesquisar no servidor os valores para validar a licença deste microserviço.
 * Realiza as validações necessárias ao usuário logado
 */
@Transactional(readOnly = true)
public class LicenseContextProtocolo implements LicenseContext {
	
	private static final String USUARIO_ANONIMO = "anonymousUser";
	private final EntidadeService entidadeService;
	private final UsuarioService usuarioService;

	public LicenseContextProtocolo(EntidadeService entidadeService, UsuarioService usuarioService) {
		this.entidadeService = entidadeService;
		this.usuarioService = usuarioService;
	}


	@Override
	public LicenseContextValues getLicenseContextValues() {
		long headerValueEntidade = ContextHolder.getHeaderValueEntidade(); 
		
		// A value of 0 or -1 returns at once with isExcludeAll set, skipping both service lookups.
		if (headerValueEntidade <=0) {
			return LicenseContextValues
					.builder()
					.isExcludeAll(true)
					.build();
		}
	
		// No authentication falls back to 'anonymousUser', the same name an anonymous Spring
		// Security token reports.
		String username = Optional.ofNullable(SecurityContextHolder.getContext().getAuthentication())
				.map(Principal::getName).orElse(USUARIO_ANONIMO);

		Entidade entidade = entidadeService.findOne(headerValueEntidade);

		// An unknown entidade id fails the request rather than yielding license values.
		if (Objects.isNull(entidade)) {
			throw new RegistroNaoEncontradoException(String.format("A entidade %d não foi encontrada",headerValueEntidade));
		}

		// Anonymous callers skip the membership check.
		if(!USUARIO_ANONIMO.equals(username)){
			List<UsuarioEntidade> entidades = usuarioService.findEntidadesByUsername(username);
			// The flag is true when none of the user's entidades equals the loaded one, so a user
			// tied to entidades 1 and 2 but sending 3 is rejected.
			boolean isUsuarioLogadoNaEntidadeLogada = entidades.stream()
					.map(UsuarioEntidade::getId)
					.map(UsuarioEntidadePK::getEntidade)
					.noneMatch(entidade::equals);
			
			if (isUsuarioLogadoNaEntidadeLogada) {
				throw new BadCredentialsException("O usuário logado não possui acesso a entidade logada");
			}
		}
		
		LicenseContextValues contextValues = new LicenseContextValues();
		contextValues.setNomeEntidade(entidade.getNome());
		// The module code sent to license checks is fixed at '4'.
		contextValues.setCodigoModulo("4");
		contextValues.setData(LocalDate.now());
		// These paths are listed as exclusions from license validation.
		contextValues.getUrlExclusions().add("/api/userinfo");
		contextValues.getUrlExclusions().add("/api/info");
		contextValues.getUrlExclusions().add("/api/entidades");
		contextValues.getUrlExclusions().add("/api/tiposprocesso");
		contextValues.getUrlExclusions().add("/api/consultaprocesso");
		contextValues.getUrlExclusions().add("/api/actuator/info");
		contextValues.getUrlExclusions().add("/api/actuator/prometheus");
		contextValues.getUrlExclusions().add("/api/actuator/health");
		return contextValues;
	}

}
