/*
 * Finds or creates a Pessoa by CNPJ/CPF in three steps. First it looks for a local record that is
 * not inactive. Next it asks pessoaClient for an active record and activates it as a contribuinte.
 * Otherwise it builds a PessoaDTO from the request's contacts, addresses and RG and saves it
 * through pessoaClient. In both client paths, the local Pessoa is then loaded by findByIdUnico,
 * and an EloValidationException is thrown if none exists. Addresses resolve their city,
 * neighborhood and street through find-or-create services, and each address keeps only the unico
 * ids of those three.
 */
package br.com.ralronex.tributos.service.unico;

import br.com.ralronex.core.exception.EloValidationException;
import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.tributos.domain.Bairro;
import br.com.ralronex.tributos.domain.Cidade;
import br.com.ralronex.tributos.domain.Logradouro;
import br.com.ralronex.tributos.domain.Pessoa;
import br.com.ralronex.tributos.dto.BairroDTO;
import br.com.ralronex.tributos.dto.CidadeDTO;
import br.com.ralronex.tributos.dto.LogradouroDTO;
import br.com.ralronex.tributos.repository.PessoaRepository;
import br.com.ralronex.tributos.service.BairroService;
import br.com.ralronex.tributos.service.CidadeService;
import br.com.ralronex.tributos.service.LogradouroService;
import br.com.ralronex.tributos.service.PessoaService;
import br.com.ralronex.tributos.util.ConvertToUpperCase;
import br.com.ralronex.tributos.ws.rest.dto.pessoa.IncluirPessoaRequestDTO;
import br.com.ralronex.unico.client.dto.ContatoDTO;
import br.com.ralronex.unico.client.dto.PessoaContatoDTO;
import br.com.ralronex.unico.client.dto.PessoaDTO;
import br.com.ralronex.unico.client.dto.PessoaEnderecoDTO;
import br.com.ralronex.unico.client.dto.PessoaRg;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class PessoaServiceUnico extends CrudService<Pessoa, Long> implements PessoaService {
  private final PessoaRepository pessoaRepository;
  private final CidadeService cidadeService;
  private final LogradouroService logradouroService;
  private final BairroService bairroService;
  private final PessoaClientUnico pessoaClient;

  public PessoaServiceUnico(
      PessoaRepository pessoaRepository,
      CidadeService cidadeService,
      LogradouroService logradouroService,
      BairroService bairroService,
      PessoaClientUnico pessoaClient) {
    this.pessoaRepository = pessoaRepository;
    this.cidadeService = cidadeService;
    this.logradouroService = logradouroService;
    this.bairroService = bairroService;
    this.pessoaClient = pessoaClient;
  }

  @Override
  public Pessoa findByCnpjCpf(String cnpjCpf) {
    // The repository may return several matches; the first is taken, and no match gives null,
    // which buscarOuCriaPessoa checks before moving on.
    return pessoaRepository.findByCnpjCpfAndInativo(cnpjCpf, Boolean.FALSE).stream().findFirst().orElse(null);
  }

  @Override
  public Pessoa incluirPessoa(IncluirPessoaRequestDTO incluirPessoaRequestDTO) {
    return buscarOuCriaPessoa(incluirPessoaRequestDTO);
  }

  private Pessoa buscarOuCriaPessoa(IncluirPessoaRequestDTO incluirPessoaRequestDTO) {
    // convert returns nothing used here, so its effect falls on the request itself, before the
    // CNPJ/CPF lookup and before any field is copied into a new person.
    ConvertToUpperCase.convert(incluirPessoaRequestDTO);
    Pessoa pessoaTributo = findByCnpjCpf(incluirPessoaRequestDTO.getCnpjCpf());
    if (Objects.nonNull(pessoaTributo)) {
      return pessoaTributo;
    }

    var pessoaUnico = pessoaClient.getPessoaByCnpjCpfAndAtivo(incluirPessoaRequestDTO.getCnpjCpf());
    if (pessoaUnico.isPresent()) {
      // The local lookup uses the id returned by ativaContribuinte, not the id found by the
      // search. If no local Pessoa carries that idUnico, the error message includes the id.
      PessoaDTO pessoaUnicoDTO = pessoaClient.ativaContribuinte(pessoaUnico.get().getId());
      return pessoaRepository.findByIdUnico(pessoaUnicoDTO.getId())
              .orElseThrow(() -> new EloValidationException(
                      String.format("Não foi possível ativar o contribuinte através do Único %d", pessoaUnicoDTO.getId())));

    }

    // Reached only when neither the local repository nor pessoaClient has the CNPJ/CPF.
    PessoaDTO novaPessoa = incluirPessoaUnico(incluirPessoaRequestDTO);
    return pessoaRepository.findByIdUnico(novaPessoa.getId())
            .orElseThrow(() -> new EloValidationException(
                    String.format("Não foi possível incluir o contribuinte através do Único %d", novaPessoa.getId())));
  }

  private PessoaDTO incluirPessoaUnico(IncluirPessoaRequestDTO incluirPessoaRequestDTO) {
    PessoaDTO novaPessoa = new PessoaDTO();
    // tipoPessoa is optional; when it is null, the type is left unset on the new person.
    if (Objects.nonNull(incluirPessoaRequestDTO.getTipoPessoa())) {
      novaPessoa.setTipoPessoa(incluirPessoaRequestDTO.getTipoPessoa().getValue());
    }
    novaPessoa.setCnpjCpf(incluirPessoaRequestDTO.getCnpjCpf());
    novaPessoa.setNomeFantasia(incluirPessoaRequestDTO.getNomeFantasia());
    novaPessoa.setNome(incluirPessoaRequestDTO.getNome());
    novaPessoa.setContribuinte(Boolean.TRUE);

    // getContatos() and getEnderecos() are dereferenced without a null check, so the request must
    // carry both containers even when they are empty.
    if (!incluirPessoaRequestDTO.getContatos().getItems().isEmpty()) {
      List<PessoaContatoDTO> contatos = getPessoaContatosDTO(incluirPessoaRequestDTO);
      novaPessoa.setContatos(contatos);
    }

    if (!incluirPessoaRequestDTO.getEnderecos().getItems().isEmpty()) {
      List<PessoaEnderecoDTO> enderecos = getPessoaEnderecosDTO(incluirPessoaRequestDTO);
      novaPessoa.setEnderecos(enderecos);
    }

    // The RG is sent only when its number is not blank. The issuer is the two request fields
    // joined by a space: "SSP" and "SP" give "SSP SP", and String.format writes a null part as
    // "null".
    if (StringUtils.isNotBlank(incluirPessoaRequestDTO.getRg())) {
      PessoaRg rg = new PessoaRg();
      rg.setOrgaoEmissor(String.format("%s %s", incluirPessoaRequestDTO.getOrgaoEmissor(), incluirPessoaRequestDTO.getEstadoEmissor()));
      rg.setDataEmissao(incluirPessoaRequestDTO.getDataEmissao());
      rg.setNumero(incluirPessoaRequestDTO.getRg());
      novaPessoa.setRg(rg);
    }

    // The saved DTO's id is what buscarOuCriaPessoa uses for its local lookup.
    return pessoaClient.savePessoa(novaPessoa);
  }

  private List<PessoaContatoDTO> getPessoaContatosDTO(IncluirPessoaRequestDTO incluirPessoaRequestDTO) {
    return incluirPessoaRequestDTO.getContatos().getItems().stream()
            .map(contato -> {
              PessoaContatoDTO pessoaContatoDTO = new PessoaContatoDTO();
              // Every contact is sent as non-principal, one PessoaContatoDTO per request item, in
              // request order.
              pessoaContatoDTO.setPrincipal(Boolean.FALSE);
              ContatoDTO contatoDTO = new ContatoDTO();
              contatoDTO.setEmail(contato.getEmail());
              contatoDTO.setNome(contato.getNome());
              contatoDTO.setTelefoneComercial(contato.getTelefoneComercial());
              contatoDTO.setTelefoneFax(contato.getTelefoneFax());
              contatoDTO.setTelefoneResidencial(contato.getTelefoneResidencial());
              contatoDTO.setTelefoneCelular(contato.getTelefoneCelular());
              contatoDTO.setHomePage(contato.getHomePage());
              pessoaContatoDTO.setContato(contatoDTO);
              return pessoaContatoDTO;
            })
            .collect(Collectors.toList());
  }

  private List<PessoaEnderecoDTO> getPessoaEnderecosDTO(IncluirPessoaRequestDTO incluirPessoaRequestDTO) {
    return incluirPessoaRequestDTO.getEnderecos().getItems().stream()
            .map(enderecoPessoaRequestDTO -> {
              PessoaEnderecoDTO enderecoDTO = new PessoaEnderecoDTO();
              if (StringUtils.isNotBlank(enderecoPessoaRequestDTO.getCep())) {
                // Non-digits are stripped before parsing: "12.345-678" becomes 12345678. A CEP
                // with no digits, such as "-", leaves an empty string, and Long.valueOf throws.
                // This code relies on a new PessoaEnderecoDTO already holding an endereco.
                enderecoDTO.getEndereco().setCep(Long.valueOf(enderecoPessoaRequestDTO.getCep().replaceAll("\\D+","")));
              }
              enderecoDTO.getEndereco().setNumero(enderecoPessoaRequestDTO.getNumero());
              enderecoDTO.getEndereco().setComplemento(enderecoPessoaRequestDTO.getComplemento());
              Optional<Cidade> cidade =
                      cidadeService.buscaOuCriaCidade(
                              CidadeDTO.builder()
                                      .id(enderecoPessoaRequestDTO.getCodigoCidade())
                                      .descricao(enderecoPessoaRequestDTO.getCidade())
                                      .uf(enderecoPessoaRequestDTO.getUnidadeFederacao())
                                      .build());
              // Without a resolved city, neighborhood and street are not looked up either, so this
              // address is dropped by the filter below.
              if (cidade.isPresent()) {
                br.com.ralronex.unico.client.dto.CidadeDTO cidadeUnicoDTO = new br.com.ralronex.unico.client.dto.CidadeDTO();
                cidadeUnicoDTO.setId(cidade.get().getIdUnico());
                enderecoDTO.getEndereco().setCidade(cidadeUnicoDTO);

                // The neighborhood lookup gets both the local city id and the city's unico id;
                // only the neighborhood's unico id goes into the address.
                Optional<Bairro> bairro =
                        bairroService.buscaOuCriaBairro(
                                BairroDTO.builder()
                                        .id(enderecoPessoaRequestDTO.getCodigoBairro())
                                        .idCidade(cidade.get().getId())
                                        .descricao(enderecoPessoaRequestDTO.getBairro())
                                        .idCidadeUnico(cidade.get().getIdUnico())
                                        .build());
                bairro.ifPresent(
                        bairroAise -> {
                          br.com.ralronex.unico.client.dto.BairroDTO bairroUnicoDTO = new br.com.ralronex.unico.client.dto.BairroDTO();
                          bairroUnicoDTO.setId(bairroAise.getIdunico());
                          enderecoDTO.getEndereco().setBairro(bairroUnicoDTO);
                        });

                Optional<Logradouro> logradouro =
                        logradouroService.buscaOuCriaLogradouro(
                                LogradouroDTO.builder()
                                        .id(enderecoPessoaRequestDTO.getCodigoLogradouro())
                                        .idCidade(cidade.get().getId())
                                        .descricao(enderecoPessoaRequestDTO.getLogradouro())
                                        .idCidadeUnico(cidade.get().getIdUnico())
                                        .build());
                logradouro.ifPresent(
                        logradouroAise -> {
                          br.com.ralronex.unico.client.dto.LogradouroDTO logradouroDTO = new br.com.ralronex.unico.client.dto.LogradouroDTO();
                          logradouroDTO.setId(logradouroAise.getIdunico());
                          enderecoDTO.getEndereco().setLogradouro(logradouroDTO);
                        });
              }
              return enderecoDTO;
            })
            .filter(
                    endereco ->
                            Objects.nonNull(endereco.getEndereco().getBairro())
                                    && Objects.nonNull(endereco.getEndereco().getCidade())
                                    && Objects.nonNull(endereco.getEndereco().getLogradouro()))
            .collect(Collectors.toList());
  }

  @Override
  public void alterarRgPessoa(Pessoa pessoa, br.com.ralronex.tributos.dto.PessoaDTO pessoaDTO) {

  }

  @Override
  public void alterarEnderecoPessoa(br.com.ralronex.tributos.dto.PessoaDTO pessoaDTO) {

  }

  @Override
  public Boolean isCodigoAlvaraValido(String cnpj, String codigoValidador) {
    // Returns whether a Pessoa exists with this CNPJ and codigoLiberacaoSgo.
    return pessoaRepository.existsByCnpjCpfAndCodigoLiberacaoSgo(cnpj, codigoValidador);
  }

}
