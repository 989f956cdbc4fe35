package br.com.ralronex.protocolo.service;

import br.com.ralronex.core.exception.EloValidationException;
import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.protocolo.domain.EnderecoPessoa;
import br.com.ralronex.protocolo.domain.EnderecoPessoaPK;
import br.com.ralronex.protocolo.domain.Parametro;
import br.com.ralronex.protocolo.domain.ParametroEnum;
import br.com.ralronex.protocolo.domain.Pessoa;
import br.com.ralronex.protocolo.domain.ProtocoloMapper;
import br.com.ralronex.protocolo.dto.CadastroAvulsoTributosDTO;
import br.com.ralronex.protocolo.dto.PessoaDTO;
import br.com.ralronex.protocolo.dto.PessoaTributosDTO;
import br.com.ralronex.protocolo.dto.ProcessoDTO;
import br.com.ralronex.protocolo.dto.ProcessoInteressadoDTO;
import br.com.ralronex.protocolo.function.PessoaToTributosDTO;
import br.com.ralronex.protocolo.repository.PessoaRepository;
import br.com.ralronex.protocolo.web.request.RequestHeaderHelper;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.IntStream;

import javax.persistence.EntityManager;

import org.springframework.context.annotation.Profile;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Service;

/**
 * Implements PessoaService under the "standalone" profile on top of CrudService. All three save
 * entry points end in savePessoa. That method inserts a new person, optionally registering it
 * first with the tax integration, or delegates an update to PessoaAtualizadorService when the
 * document already exists. The beforeSave hook enforces document uniqueness and the address
 * requirement. It then renumbers address keys and picks the main address sequence.
 */
@Service
@Profile(value = "standalone")
public class PessoaStandaloneService extends CrudService<Pessoa, Long> implements PessoaService {

    private final PessoaAtualizadorService pessoaAtualizadorService;

    private final EntityManager em;

    private final ProtocoloMapper protocoloMapper;

    private final ParametroService parametroService;
    private final ExercicioService exercicioService;
    private final TributosService tributosService;
    private final PessoaProcessoExternoService pessoaProcessoExternoService;

    public PessoaStandaloneService(ProtocoloMapper protocoloMapper,
                                   EntityManager em,
                                   PessoaAtualizadorService pessoaAtualizadorService,
                                   ParametroService parametroService,
                                   ExercicioService exercicioService,
                                   TributosService tributosService,
                                   PessoaProcessoExternoService pessoaProcessoExternoService) {
        this.protocoloMapper = protocoloMapper;
        this.em = em;
        this.pessoaAtualizadorService = pessoaAtualizadorService;
        this.exercicioService = exercicioService;
        this.parametroService = parametroService;
        this.tributosService = tributosService;
        this.pessoaProcessoExternoService = pessoaProcessoExternoService;
    }

    @Override
    public PessoaRepository getPessoas() {
        // Casts the inherited CRUD repository, so the configured repository must be a
        // PessoaRepository or every query here fails.
        return (PessoaRepository) getCrudRepository();
    }

    @Override
    protected void beforeSave(Pessoa entity, Authentication authentication) {
        super.beforeSave(entity, authentication);

        // Clears the persistence context so the duplicate query reads fresh instances instead of
        // the managed entity being saved.
        em.clear();

        // Only the first match is compared. A new entity with null id whose document already
        // exists is rejected, because the existing id never equals null.
        List<Pessoa> pessoasDuplicadas = getPessoaDuplicateByCpfCnpj(entity.getCnpjCpf());
        if (!pessoasDuplicadas.isEmpty() &&
                entity.getCnpjCpf().equals(pessoasDuplicadas.get(0).getCnpjCpf()) &&
                !pessoasDuplicadas.get(0).getId().equals(entity.getId())) {
            throw new EloValidationException("Já existe uma pessoa com o mesmo CNPJ/CPF!");
        }

        List<EnderecoPessoa> enderecos = entity.getEnderecos();

        // With no addresses, saving passes only when the NAO_OBRIGA_ENDERECO parameter is "S" and
        // the tax integration is not valid; every other combination throws.
        if (enderecos.isEmpty()) {
            if (!permiteGravarSemEndereco()) {
                throw new EloValidationException("Endereço Obrigatório para o Cadastro da Pessoa.");
            } else {
                if (tributosService.isIntegracaoTributosValida()) {
                    throw new EloValidationException("Sistema Integrado com Tributos não Permitido Cadastro sem Endereço.");
                }
            }
        }

        entity.getEnderecos().forEach(enderecoPessoa -> {
            if (!entity.equals(enderecoPessoa.getPk().getPessoa())) {
                enderecoPessoa.getPk().setPessoa(entity);
            }
        });

        // Sorts by id with null ids last, so addresses that are not yet persisted come after
        // existing ones before renumbering.
        entity.getEnderecos().sort(Comparator.comparing(EnderecoPessoa::getId, Comparator.nullsLast(Comparator.naturalOrder())));

        // True when no existing address id equals the current main sequence. It is also true when
        // no address has an id, since noneMatch on an empty stream returns true.
        boolean sequenciaPrincipalFoiAlterada = entity.getEnderecos()
                .stream()
                .map(EnderecoPessoa::getId)
                .filter(Objects::nonNull)
                .noneMatch(id -> id.equals(entity.getSequenciaEndereco()));

        // Renumbers key codes 1..n in sorted order; for example ids [5, 7, null] receive codes 1,
        // 2 and 3.
        IntStream.range(0, entity.getEnderecos().size()).forEach(index -> {
            EnderecoPessoaPK pk = entity.getEnderecos().get(index).getPk();
            pk.setCodigo((long) index + 1);
        });

        // The enderecos variable is the same sorted list, so the main sequence becomes the first
        // address's id, or 1 when that id is null.
        if ((entity.isNew() || entity.getSequenciaEndereco() == null || sequenciaPrincipalFoiAlterada) && !enderecos.isEmpty()) {
            entity.setSequenciaEndereco(Optional.ofNullable(enderecos.get(0).getId()).orElse(1L));
        }
    }

    /**
     * Looks up the parameter for the request's entity and current fiscal year; when it is absent,
     * "N" is assumed, so only a case-insensitive "S" allows saving without an address.
     */
    private Boolean permiteGravarSemEndereco() {
        Parametro naoValidaEndereco = parametroService.getByEntidadeAndExercicioAndCodigo(
                RequestHeaderHelper.getEntidadeContextHolder(),
                exercicioService.getExercicioAtual(),
                ParametroEnum.NAO_OBRIGA_ENDERECO.getCodigo());

        Parametro paramDefault = new Parametro();
        paramDefault.setValor("N");

        return Optional.ofNullable(naoValidaEndereco).orElse(paramDefault).getValor().equalsIgnoreCase("S");
    }

    @Override
    public List<Pessoa> getPessoaDuplicateByCpfCnpj(String cnpjCpf) {
        return getPessoas().findAllBycnpjCpf(cnpjCpf);
    }

    @Override
    public List<Pessoa> getPessoaByCnpjCpfOrderById(String cpfCnpj) {
        return getPessoas().findAllByCnpjCpfOrderById(cpfCnpj);
    }

    @Override
    public List<Pessoa> findAllByAtivoIsTrueAndCnpjCpfOrderById(String cpfCnpj) {
        return getPessoas().findAllByAtivoIsTrueAndCnpjCpfOrderById(cpfCnpj);
    }

    @Override
    public PessoaDTO savePessoa(PessoaDTO pessoaDTO) {
        // An empty result means the document is unknown and takes the insert path; otherwise the
        // update path below runs.
        List<Pessoa> pessoas = getPessoaByCnpjCpfOrderById(pessoaDTO.getCnpjCpf());

        if (pessoas.isEmpty()) {

            Pessoa pessoa = protocoloMapper.toPessoa(pessoaDTO);

            if (tributosService.isIntegracaoTributosValida()) {

                PessoaTributosDTO pessoaTributos = new PessoaToTributosDTO()
                        .apply(pessoa);

                Optional<CadastroAvulsoTributosDTO> ca =
                        tributosService.salvarPessoaCadastroAvulsoTributos(pessoaTributos);

                // When the tax system returns a registration, the first stored person with that
                // document replaces the freshly mapped one before saving.
                if (ca.isPresent()) {
                    List<Pessoa> existentes = getPessoas().findAllBycnpjCpf(pessoaTributos.getCnpjCpf());
                    if (!existentes.isEmpty()) {
                        pessoa = existentes.get(0);
                    }
                }
                return protocoloMapper.toPessoaDTO(getPessoas().save(pessoa));

            }
            return protocoloMapper.toPessoaDTO(getPessoas().save(pessoa));

        }

        // Results are ordered by id, so a DTO without an id is bound to the lowest-id person
        // sharing its document.
        if (Objects.isNull(pessoaDTO.getId())) {
            pessoaDTO.setId(pessoas.get(0).getId());
        }

        return pessoaAtualizadorService.save(pessoaDTO);
    }

    @Override
    public PessoaDTO savePessoaProcessoExterno(ProcessoDTO processoDTO) {
        // Address resolution and person type happen first, then the usual insert-or-update logic
        // applies.
        PessoaDTO pessoaDTO = pessoaProcessoExternoService.prepararPessoaDtoParaSalvar(processoDTO);
        return savePessoa(pessoaDTO);
    }

    @Override
    public PessoaDTO savePessoaProcessoInteressadoExterno(ProcessoInteressadoDTO interessadoDTO) {
        PessoaDTO pessoa = interessadoDTO.getPessoa();
        // Person type is derived on the DTO itself before the common save path.
        pessoa.definirTipoPessoa();

        return savePessoa(pessoa);
    }
}
