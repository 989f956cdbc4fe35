/*
 * Builds a person DTO from an external process request so it can be saved. The person type is
 * chosen from the document length. When any address field is filled, the address is resolved in a
 * fixed order: UF, then city within that UF, then neighbourhood within that city, then street
 * within that city. Each level reuses the first match by description, or saves a new record linked
 * to the level above. The resulting address is mapped and appended to the person's address list.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.core.enumerable.common.TipoPessoa;
import br.com.ralronex.core.exception.EloValidationException;
import br.com.ralronex.protocolo.domain.Bairro;
import br.com.ralronex.protocolo.domain.Cidade;
import br.com.ralronex.protocolo.domain.EnderecoPessoa;
import br.com.ralronex.protocolo.domain.Logradouro;
import br.com.ralronex.protocolo.domain.ProtocoloMapper;
import br.com.ralronex.protocolo.domain.TipoLogradouro;
import br.com.ralronex.protocolo.domain.UnidadeFederacao;
import br.com.ralronex.protocolo.dto.PessoaDTO;
import br.com.ralronex.protocolo.dto.ProcessoDTO;

import java.util.Optional;

import lombok.AllArgsConstructor;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class PessoaProcessoExternoService {
    /**
     * Documents up to 11 characters are treated as CPF (FISICA), longer ones as JURIDICA;
     * StringUtils.length gives 0 for null, so a missing document also yields FISICA, while a
     * 14-character CNPJ yields JURIDICA.
     */
    private static final int TAMANHO_CPF = 11;
    private final LogradouroService logradouroService;
    private final CidadeService cidadeService;
    private final BairroService bairroService;
    private final UnidadeFederacaoService unidadeFederacaoService;
    private final ProtocoloMapper mapper;
    private final ProtocoloConfigService protocoloConfigService;

    public PessoaDTO prepararPessoaDtoParaSalvar(ProcessoDTO processo) {
        PessoaDTO pessoa = processo.getPessoa();
        pessoa.setTipoPessoa(StringUtils.length(pessoa.getCnpjCpf()) <= TAMANHO_CPF ? TipoPessoa.FISICA : TipoPessoa.JURIDICA);

        if (enderecoEstaPreenchido(processo)) {
            EnderecoPessoa endereco = getEnderecoPessoa(processo);
            // Appends to the DTO's existing address list rather than replacing it, so any
            // addresses already on the DTO are kept.
            pessoa.getEnderecos().add(mapper.toEnderecoPessoaDTO(endereco));
        }

        return pessoa;
    }

    /**
     * Complemento is not among the checked fields, so a request carrying only a complemento counts
     * as having no address.
     */
    private boolean enderecoEstaPreenchido(ProcessoDTO processo) {
        boolean todosOsCamposEmBranco = StringUtils.isAllBlank(
                processo.getEndereco(),
                processo.getNumeroEndereco(),
                processo.getCep(),
                processo.getBairroAux(),
                processo.getCidadeAux(),
                processo.getUf());

        // All-blank input is only an error when configuration requires an address; otherwise it
        // just skips address building.
        if (todosOsCamposEmBranco && protocoloConfigService.isEnderecoRequired()) {
            throw new EloValidationException("Endereço é obrigatório para o processo externo.");
        }

        return !todosOsCamposEmBranco;
    }

    private EnderecoPessoa getEnderecoPessoa(ProcessoDTO processo) {
        EnderecoPessoa endereco = new EnderecoPessoa();

        Optional<UnidadeFederacao> unidades = unidadeFederacaoService.findByDescricao(processo.getUf()).stream().findFirst();

        if (unidades.isPresent()) {
            endereco.setUf(unidades.get());
        } else {
            // The blank check runs only after the lookup finds nothing. A non-blank unknown UF is
            // saved with its text used as both id and description.
            if (StringUtils.isBlank(processo.getUf())) {
                throw new EloValidationException("UF é obrigatória quando o endereço é informado.");
            }
            UnidadeFederacao unidade = new UnidadeFederacao();
            unidade.setDescricao(processo.getUf());
            unidade.setId(processo.getUf());

            endereco.setUf(unidadeFederacaoService.save(unidade, null));
        }

        // The city is searched within the UF resolved above and created with the given text as is;
        // there is no blank check at this level.
        Optional<Cidade> cidades = cidadeService.findByDescricaoAndUnidadeFederacao(
                processo.getCidadeAux(), endereco.getUf()).stream().findFirst();

        if (cidades.isPresent()) {
            endereco.setCidade(cidades.get());
        } else {
            Cidade cidade = new Cidade();
            cidade.setDescricao(processo.getCidadeAux());
            cidade.setUf(endereco.getUf());
            endereco.setCidade(cidadeService.save(cidade, null));
        }

        Optional<Bairro> bairros = bairroService.findByDescricaoAndCidade(
                processo.getBairroAux(), endereco.getCidade()).stream().findFirst();

        if (bairros.isPresent()) {
            endereco.setBairro(bairros.get());
        } else {
            Bairro bairro = new Bairro();
            bairro.setDescricao(processo.getBairroAux());
            bairro.setCidade(endereco.getCidade());
            endereco.setBairro(bairroService.save(bairro, null));
        }

        // The street is matched by description within the city, not the neighbourhood. A new
        // street stores the neighbourhood's id and a type with fixed id 1.
        Optional<Logradouro> logradouros = logradouroService.findByDescricaoAndCidade(
                processo.getEndereco(), endereco.getCidade()).stream().findFirst();

        if (logradouros.isPresent()) {
            endereco.setLogradouro(logradouros.get());
        } else {
            Logradouro logradouro = new Logradouro();
            logradouro.setDescricao(processo.getEndereco());
            logradouro.setCidade(endereco.getCidade());
            logradouro.setBairro(endereco.getBairro().getId());
            TipoLogradouro tipoLogradouro = new TipoLogradouro();
            tipoLogradouro.setId(1L);
            logradouro.setTipoLogradouro(tipoLogradouro);

            endereco.setLogradouro(logradouroService.save(logradouro, null));
        }

        // These fields are copied straight from the request without any lookup.
        endereco.setComplemento(processo.getComplemento());
        endereco.setNumero(processo.getNumeroEndereco());
        endereco.setCep(processo.getCep());

        return endereco;
    }
}
