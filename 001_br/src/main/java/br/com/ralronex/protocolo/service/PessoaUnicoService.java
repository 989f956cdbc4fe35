/*
 * Looks up and saves people (Pessoa) by using the local PessoaRepository first and the unico
 * client as a fallback and as the place where writes go. The CPF/CNPJ lookups return local rows
 * when any match. When none match, they ask unico whether the person exists, call ativaProtocolo
 * on a match, and load the local row by the codigoProtocolo it returns. savePessoa uses such a
 * lookup to decide between creating the person in unico and updating it there. An update sets the
 * protocolo and contribuinte flags, fills the birth date and patches the principal contact. Every
 * remote call goes through getPessoaClientUnico, which fails when the optional client bean is
 * absent.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.core.exception.EloValidationException;
import br.com.ralronex.core.json.update.JsonUpdatePartial;
import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.core.utils.EloPage;
import br.com.ralronex.protocolo.config.PessoaClientUnico;
import br.com.ralronex.protocolo.domain.EnderecoPessoa;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.ParametroEnum;
import br.com.ralronex.protocolo.domain.Pessoa;
import br.com.ralronex.protocolo.dto.ProcessoDTO;
import br.com.ralronex.protocolo.dto.ProcessoInteressadoDTO;
import br.com.ralronex.protocolo.exception.UnicoClientNaoEncontradoException;
import br.com.ralronex.protocolo.repository.PessoaRepository;
import br.com.ralronex.unico.client.dto.ContatoDTO;
import br.com.ralronex.unico.client.dto.PessoaContatoDTO;
import br.com.ralronex.unico.client.dto.PessoaDTO;
import br.com.ralronex.unico.client.dto.PessoaExistsDTO;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Profile;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Service;

/**
 * Active only under the "onpremise", "cloud" or "unico" profile. People are created and updated through the
 * unico client, and the local Pessoa rows are then read back by id.
 */
@Service
@Profile({"onpremise", "cloud", "unico"})
public class PessoaUnicoService extends CrudService<Pessoa, Long> implements PessoaService {

	// The client is optional so the service can be built without it; each use goes through
	// getPessoaClientUnico, which throws UnicoClientNaoEncontradoException when it is empty.
	private final Optional<PessoaClientUnico> pessoaClient;
	private final ParametroService parametroService;
	private final EntidadeService entidadeService;
	private final ObjectMapper objectMapper;


	public PessoaUnicoService(
			Optional<PessoaClientUnico> pessoaClient,
			ParametroService parametroService,
			EntidadeService entidadeService,
			ObjectMapper objectMapper) {
		this.pessoaClient = pessoaClient;
		this.parametroService = parametroService;
		this.entidadeService = entidadeService;
		this.objectMapper = objectMapper;
	}

	@Override
	public PessoaRepository getPessoas() {
		// The cast relies on the CrudService repository being a PessoaRepository; any other
		// repository type gives a ClassCastException here.
		return (PessoaRepository) getCrudRepository();
	}

	@Override
	protected void beforeSave(Pessoa entity, Authentication authentication) {
		super.beforeSave(entity, authentication);
		// Each address's composite key is pointed at this entity, so addresses whose key holds
		// another or no Pessoa are saved under this one.
		for (EnderecoPessoa endereco : entity.getEnderecos()) {
			if (!entity.equals(endereco.getPk().getPessoa())) {
				endereco.getPk().setPessoa(entity);
			}
		}

		List<EnderecoPessoa> enderecos = entity.getEnderecos();
		// Only new people with at least one address get sequenciaEndereco from the first address's
		// key codigo; existing people keep their value.
		if (entity.isNew() && !enderecos.isEmpty()) {
			entity.setSequenciaEndereco(enderecos.get(0).getPk().getCodigo());
		}
	}

	@Override
	public List<Pessoa> getPessoaDuplicateByCpfCnpj(String cnpjCpf) {
		return getPessoas().findAllBycnpjCpf(cnpjCpf);
	}

	@Override
	public List<Pessoa> getPessoaByCnpjCpfOrderById(String cnpjCpf) {
		// Unico is consulted only when no local row matches. Only the first unico match is
		// activated, without checking its inativo flag, and orElseThrow raises
		// NoSuchElementException if the returned codigoProtocolo has no local row.
		List<Pessoa> pessoasProtocolo = getPessoas().findAllByCnpjCpfOrderById(cnpjCpf);
		if (pessoasProtocolo.isEmpty()) {
			EloPage<PessoaExistsDTO> pessoasUnico = getPessoaClientUnico().exists(cnpjCpf);
			if (!pessoasUnico.getContent().isEmpty()) {
				PessoaDTO pessoaDTO = getPessoaClientUnico().ativaProtocolo(pessoasUnico.getContent().get(0).getId());
				return List.of(getPessoas().findById(pessoaDTO.getCodigoProtocolo()).orElseThrow());
			}
		}
		return pessoasProtocolo;
	}

	private List<Pessoa> getPessoaAtivaUnico(String cnpjCpf) {
		EloPage<PessoaExistsDTO> pessoasUnico = getPessoaClientUnico().exists(cnpjCpf);
		// Walks the unico matches in page order, fetching each one, and activates and returns the
		// first that is not inactive; if none qualifies, the result is an empty mutable list.
		for (PessoaExistsDTO pessoaExistsDTO: pessoasUnico.getContent()) {
			PessoaDTO pessoaDTO = getPessoaClientUnico().getPessoaById(pessoaExistsDTO.getId());
			if (!pessoaDTO.getInativo()) {
				pessoaDTO = getPessoaClientUnico().ativaProtocolo(pessoaDTO.getId());
				Pessoa pessoa = getPessoas().findById(pessoaDTO.getCodigoProtocolo()).orElseThrow();
				return List.of(pessoa);
			}
		}
		return new ArrayList<>();
	}

	@Override
	public List<Pessoa> findAllByAtivoIsTrueAndCnpjCpfOrderById(String cnpjCpf) {
		List<Pessoa> pessoasProtocolo = getPessoas().findAllByAtivoIsTrueAndCnpjCpfOrderById(cnpjCpf);
		if (!pessoasProtocolo.isEmpty()) {
			return pessoasProtocolo;
		}
		// Reached only when no active local row exists, so unico is queried and possibly updated
		// only on a local miss.
		return getPessoaAtivaUnico(cnpjCpf);
	}

	@Override
	public br.com.ralronex.protocolo.dto.PessoaDTO savePessoa(br.com.ralronex.protocolo.dto.PessoaDTO pessoaDTO) {
		// The entity comes from the processo externo parameter, and INTEGRADO_TRIBUTACAO is read
		// for that entity and the current year from LocalDate.now().
		Entidade entidade = entidadeService.findOne(parametroService.getParamLongEntidadeProcessoExterno());
		boolean isIntegradoTributario = parametroService.getParamValueAsBoolean(ParametroEnum.INTEGRADO_TRIBUTACAO.getCodigo(), entidade.getId(), Long.valueOf(LocalDate.now().getYear()));

		// A match found here, possibly just activated in unico, overrides any id the DTO carried;
		// with no match the DTO keeps its own id, so a caller-supplied id still leads to an
		// update.
		List<Pessoa> pessoas = this.getPessoaByCnpjCpfOrderById(pessoaDTO.getCnpjCpf());
		if(!pessoas.isEmpty()) {
			pessoaDTO.setId(pessoas.get(0).getId());
		}

		// Without an id the person is created in unico and both ids are copied back: id from
		// codigoProtocolo and idUnico from the unico id.
		if(pessoaDTO.getId() == null){
			PessoaDTO savedPessoa = this.createPessoaUnico(pessoaDTO, isIntegradoTributario);
			pessoaDTO.setId(savedPessoa.getCodigoProtocolo());
			pessoaDTO.setIdUnico(savedPessoa.getId());
		} else {
			this.updatePessoaUnico(pessoaDTO, isIntegradoTributario);
		}

		// The same DTO instance passed in is returned, now carrying the resolved ids.
		return pessoaDTO;
	}

	@Override
	public br.com.ralronex.protocolo.dto.PessoaDTO savePessoaProcessoExterno(ProcessoDTO processoDTO) {
		return savePessoa(processoDTO.getPessoa());
	}

	@Override
	public br.com.ralronex.protocolo.dto.PessoaDTO savePessoaProcessoInteressadoExterno(ProcessoInteressadoDTO interessadoDTO) {
		return savePessoa(interessadoDTO.getPessoa());
	}

	private PessoaClientUnico getPessoaClientUnico() {
		return pessoaClient.orElseThrow(() -> new UnicoClientNaoEncontradoException("Falha ao sincronizar client do unico, instância está vazia."));
	}

	// Builds a principal contact from the DTO's name, email and celular, serialises it with
	// Jackson and sends it as one JSON patch "add" on /contatos; a serialisation failure becomes
	// an EloValidationException.
	private void createContatoUnico(br.com.ralronex.protocolo.dto.PessoaDTO pessoaDTO, br.com.ralronex.unico.client.dto.PessoaDTO pessoaUnico) {
		ContatoDTO contatoDTOUnico = new ContatoDTO();
		contatoDTOUnico.setNome(pessoaDTO.getNome());
		contatoDTOUnico.setEmail(pessoaDTO.getEmail());
		contatoDTOUnico.setTelefoneCelular(pessoaDTO.getCelular());
		PessoaContatoDTO pessoaContatoDtoUnico = new PessoaContatoDTO();
		pessoaContatoDtoUnico.setContato(contatoDTOUnico);
		pessoaContatoDtoUnico.setPrincipal(Boolean.TRUE);

		String value;
		try {
			value = objectMapper.writeValueAsString(pessoaContatoDtoUnico);
		} catch (JsonProcessingException jsonProcessingException) {
			throw new EloValidationException("Erro ao converter PessoaContatoDTO para json");
		}

		List<JsonUpdatePartial> updates = Collections.singletonList(JsonUpdatePartial.add("/contatos", value));
		getPessoaClientUnico().patchPessoa(pessoaUnico.getId(), updates);
	}

	private void updateContatoUnico(br.com.ralronex.protocolo.dto.PessoaDTO pessoaDTO, br.com.ralronex.unico.client.dto.PessoaDTO pessoaUnico, PessoaContatoDTO contatoDTO) {
		// The contact's id goes into the path, so id 7 yields /contatos/7/contato/email and
		// /contatos/7/contato/telefoneCelular; the contact's name is not patched.
		String path = String.format("/contatos/%d/contato", contatoDTO.getId());
		List<JsonUpdatePartial> updates = Arrays.asList(
				JsonUpdatePartial.replace(path + "/email", pessoaDTO.getEmail()),
				JsonUpdatePartial.replace(path + "/telefoneCelular", pessoaDTO.getCelular())
		);
		getPessoaClientUnico().patchPessoa(pessoaUnico.getId(), updates);
	}

	private PessoaDTO createPessoaUnico(br.com.ralronex.protocolo.dto.PessoaDTO pessoaDTO, boolean isIntegradoTributario) {
		ContatoDTO contatoDTOUnico = new ContatoDTO();
		contatoDTOUnico.setNome(pessoaDTO.getNome());
		contatoDTOUnico.setEmail(pessoaDTO.getEmail());
		contatoDTOUnico.setTelefoneCelular(pessoaDTO.getCelular());
		PessoaContatoDTO pessoaContatoDtoUnico = new PessoaContatoDTO();
		pessoaContatoDtoUnico.setContato(contatoDTOUnico);
		pessoaContatoDtoUnico.setPrincipal(Boolean.TRUE);

		br.com.ralronex.unico.client.dto.PessoaDTO pessoaDtoUnico = new br.com.ralronex.unico.client.dto.PessoaDTO();
		pessoaDtoUnico.setCnpjCpf(pessoaDTO.getCnpjCpf());
		// definirTipoPessoa is called on the DTO before its tipoPessoa value is read. nomeFantasia
		// receives the same value as nome.
		pessoaDTO.definirTipoPessoa();
		pessoaDtoUnico.setTipoPessoa(pessoaDTO.getTipoPessoa().getValue());
		pessoaDtoUnico.setNome(pessoaDTO.getNome());
		pessoaDtoUnico.setNomeFantasia(pessoaDTO.getNome());
		pessoaDtoUnico.getContatos().add(pessoaContatoDtoUnico);
		// The new record is flagged for protocolo; contribuinte is set only when tributação
		// integration is on and is otherwise left at the DTO's default.
		pessoaDtoUnico.setProtocolo(true);
		pessoaDtoUnico.setDataNascimento(pessoaDTO.getDataNascimento());

		if (isIntegradoTributario) {
			pessoaDtoUnico.setContribuinte(true);
		}

		// The returned unico DTO carries both its own id and codigoProtocolo, which savePessoa
		// copies into the protocolo DTO.
		return getPessoaClientUnico().savePessoa(pessoaDtoUnico);
	}

	private void updatePessoaUnico(br.com.ralronex.protocolo.dto.PessoaDTO pessoaDTO, boolean isIntegradoTributario) {
		// The local row is needed only for its idUnico, which is then used to fetch the unico
		// record.
		Pessoa pessoaProtocolo = getPessoas().findOne(pessoaDTO.getId());

		var pessoaClientUnico = getPessoaClientUnico();
		final br.com.ralronex.unico.client.dto.PessoaDTO pessoaUnico = pessoaClientUnico.getPessoaById(pessoaProtocolo.getIdUnico());

		// Protocolo is activated on every update, while contribuinte is activated only when
		// integration is on.
		pessoaClientUnico.ativaProtocolo(pessoaUnico);

		if (isIntegradoTributario) {
			pessoaClientUnico.ativaContribuinte(pessoaUnico);
		}

		// The birth date is written only when unico has none and the DTO has one, so an existing
		// unico date is never overwritten; it is sent as the value's toString text.
		if (pessoaUnico.getDataNascimento() == null && pessoaDTO.getDataNascimento() != null) {
			List<JsonUpdatePartial> updatesDtNasc = Collections.singletonList(JsonUpdatePartial.replace("/dataNascimento", pessoaDTO.getDataNascimento().toString()));
			pessoaClientUnico.patchPessoa(pessoaUnico.getId(), updatesDtNasc);
		}

		// When the contact list is null or has no principal entry, a new principal contact is
		// created; otherwise the first principal contact gets its email and phone replaced.
		Optional<PessoaContatoDTO> pessoaContatoOpt = Optional.ofNullable(pessoaUnico.getContatos())
						.flatMap(pessoaContatoDTOS -> pessoaContatoDTOS.stream().filter(PessoaContatoDTO::getPrincipal).findFirst());

		pessoaContatoOpt.ifPresentOrElse(pessoaContato -> updateContatoUnico(pessoaDTO, pessoaUnico, pessoaContato), () -> createContatoUnico(pessoaDTO, pessoaUnico));
	}

}
