package br.com.ralronex.protocolo.service;

import br.com.ralronex.adm.service.EntidadeLogadaService;
import br.com.ralronex.core.service.support.ReadOnlyService;
import br.com.ralronex.core.web.request.ContextHolder;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.UsuarioEntidade;
import br.com.ralronex.protocolo.repository.EntidadeRepository;

import java.util.List;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;

import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;

@Service
@Slf4j
public class EntidadeService extends ReadOnlyService<Entidade, Long> implements EntidadeLogadaService {

	private final EntidadeRepository repository;

	private final UsuarioService usuarioService;

	public EntidadeService(EntidadeRepository repository, UsuarioService usuarioService) {

		super();

		this.repository = repository;
		this.usuarioService = usuarioService;

	}

	public Entidade getEntidadeAtual() {
		var entidade = findByIdOrEntidadePrincipal((long) ContextHolder.getHeaderValueEntidade().intValue());

		log.trace("Entidade atual = {}", entidade);

		return entidade;
	}

	@Override
	public Long getEntidadeLogada() {
		return getEntidadeAtual().getId();
	}

	/**
	 * Obtém a entidade principal do usuário filtrando apenas a entidade em todas as
	 * entidades que o usuário tem acesso
	 *
	 * @param name Usuário
	 * @return Entidade Principal
	 */
	public Entidade getEntidadePrincipalUsuario(String name) {
		log.debug("Obtendo entidade principal do usuário {}", name);
		List<UsuarioEntidade> entidades = usuarioService.findEntidadesByUsername(name);

		var entidadePadrao = entidades.stream()//
				.filter(entidade -> Boolean.TRUE.equals(entidade.getPadrao()))//
				.findFirst();

		if (entidadePadrao.isEmpty()) {
			log.debug("Usuário {} não possui entidade principal, obtendo entidade principal geral", name);
			return repository.findEntidadePrincipal();
		}

		Long entidadeId = entidadePadrao.get().getId().getEntidade().getId();
		log.debug("Obtida a entidade principal do usuário {} que é {}", name, entidadeId);

		return repository.findOne(entidadeId);
	}

	/**
	 * Obtém a entidade de forma que <br/>
	 * Há filtro por id de entidade, então retorna diretamente <br/>
	 * Não há filtro por entidade e não existe aut. em nenhuma entidade em
	 * especial, retorna a principal do ambiente. <br/>
	 * Não há o filtro e existe acesso, tenta obter a entidade pelo usuário logado.
	 *
	 * @param id {@link Long} filtro
	 * @return {@link Entidade} escolhida
	 */
	public Entidade findByIdOrEntidadePrincipal(Long id) {
		log.trace("Obtendo entidade pelo id {} ou Principal", id);
		return Optional.ofNullable(repository.findOne(id)).orElseGet(() -> {
			log.debug("Entidade com id {} não encontrada, obtendo entidade do usuário logado", id);
			return Optional.ofNullable(SecurityContextHolder.getContext().getAuthentication())
					.map(usuarioLogado -> getEntidadePrincipalUsuario(usuarioLogado.getName())).orElseGet(() -> {
						log.debug("Usuário não logado, obtendo entidade principal geral");
						return repository.findEntidadePrincipal();
					});
		});
	}

}
