/*
 * Lists person update records, either all of them or those for one CPF/CNPJ, and applies a chosen
 * update to a person. The apply endpoint loads both records by id and answers 404 through
 * RestException when either is missing. It then passes them, with the authenticated user's name,
 * to PessoaAtualizadorService and maps the resulting Pessoa to a PessoaDTO. The listing endpoints
 * return the PessoaAtualizador entities directly, without mapping.
 */
package br.com.ralronex.protocolo.web.rest;

import br.com.ralronex.core.exception.RestException;
import br.com.ralronex.protocolo.domain.Pessoa;
import br.com.ralronex.protocolo.domain.PessoaAtualizador;
import br.com.ralronex.protocolo.domain.ProtocoloMapper;
import br.com.ralronex.protocolo.dto.PessoaDTO;
import br.com.ralronex.protocolo.service.PessoaAtualizadorService;

import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/api/pessoas")
public class PessoaAtualizadorResource {

  private final PessoaAtualizadorService service;
  private final ProtocoloMapper mapper;

  public PessoaAtualizadorResource(PessoaAtualizadorService service, ProtocoloMapper mapper) {
    this.service = service;
    this.mapper = mapper;
  }

  @GetMapping("/atualizacoes")
  public ResponseEntity<List<PessoaAtualizador>> findAll() {
    return ResponseEntity.ok(service.findAll());
  }

  @GetMapping("/atualizacao/cpf/{cpfCnpj}")
  public ResponseEntity<List<PessoaAtualizador>> findAllAtualizacoes(
      @PathVariable(name = "cpfCnpj") String cpfCnpj) {
    // The document comes from the path as typed and is handed to the service unchanged.
    return ResponseEntity.ok(service.findAllAtualizacoesPessoa(cpfCnpj));
  }

  @PostMapping("/atualizar/pessoa/{idPessoa}/atualizador/{idAtualizador}")
  public ResponseEntity<PessoaDTO> atualizarPessoa(
      @PathVariable(name = "idPessoa") Long idPessoa,
      @PathVariable(name = "idAtualizador") Long idAtualizador) {

    // The updater is looked up before the person, so when both ids are missing the error names the
    // updater.
    PessoaAtualizador atualizador = service.findOne(idAtualizador).orElseThrow(
        () -> new RestException(HttpStatus.NOT_FOUND,
            String.format("Atualizador com id %s não encontrado.", idAtualizador)));

    Pessoa pessoa = service.findOnePessoa(idPessoa)
        .orElseThrow(() -> new RestException(HttpStatus.NOT_FOUND,
            String.format("Pessoa com id %s não encontrado.", idPessoa)));

    // The user name from the security context is passed along with the two records, and the
    // updated person is returned as a DTO.
    return ResponseEntity
        .ok(mapper.toPessoaDTO(service.atualizarPessoa(pessoa, atualizador,
            SecurityContextHolder.getContext().getAuthentication().getName())));
  }
}
