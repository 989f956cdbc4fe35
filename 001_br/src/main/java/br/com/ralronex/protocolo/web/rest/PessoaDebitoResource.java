/*
 * Answers whether the person identified by the cnpjCpf query parameter has tax debts, delegating
 * the check to TributosService and returning its Boolean in a 200 response. The parameter is
 * required, so Spring rejects requests without it before the service is called.
 */
package br.com.ralronex.protocolo.web.rest;

import br.com.ralronex.protocolo.service.TributosService;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/api/pessoas/debitos")
public class PessoaDebitoResource {

  private final TributosService pessoaDebitoService;

  public PessoaDebitoResource(TributosService pessoaDebitoService) {
    this.pessoaDebitoService = pessoaDebitoService;
  }

  @GetMapping("/exists")
  public ResponseEntity<Boolean> possuiDebitos(@RequestParam("cnpjCpf") String cnpjCpf) {
    return ResponseEntity.ok(pessoaDebitoService.possuiDebitosTributario(cnpjCpf));
  }

}
