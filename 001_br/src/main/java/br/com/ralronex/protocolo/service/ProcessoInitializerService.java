/*
 * Creates a new, unsaved Processo filled with defaults for a user. The defaults are the current
 * entity, the default situation for the current entity and year, and the user's priority process
 * type. It also sets a destination local from a parameter, and an origin local when the user can
 * access exactly one. Any lookup that finds nothing leaves its field null or unset.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.protocolo.domain.Local;
import br.com.ralronex.protocolo.domain.LocalPK;
import br.com.ralronex.protocolo.domain.ParametroEnum;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.Situacao;

import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class ProcessoInitializerService {

  private final SituacaoService situacaoService;
  private final EntidadeService entidadeService;
  private final ExercicioService exercicioService;
  private final TipoProcessoService tipoProcessoService;
  private final ParametroService parametroService;
  private final LocalService localService;
  private final UsuarioService usuarioService;

  public Processo initialize(final String username) {

    // Kept as long because Stream.count returns long.
    final long ONE = 1;

    final Processo processoInicial = new Processo();

    final Situacao situacaoPadrao = this.getSituacaoPadrao();

    processoInicial.getId()
      .setEntidade(this.entidadeService.getEntidadeAtual());

    processoInicial.setSituacao(situacaoPadrao);

    processoInicial.getId()
      .setTipo(tipoProcessoService.getTipoProcessoPrioritarioByUsuario(username)
        .orElse(null));

    // If the parameter is null, nothing happens. If no local matches, the map yields null and the
    // Optional becomes empty, so localDestino stays unset.
    Optional.ofNullable(parametroService.getParamValueAsLong(ParametroEnum.PROCESSO_MP_LOCAL_BASE.getCodigo()))
      .map(idLocal -> localService
        .findById(LocalPK.of(entidadeService.getEntidadeAtual(), idLocal))
        .orElse(null))
      .ifPresent(local -> processoInicial.setLocalDestino(local));

    // Only accounts that report exactly FALSE get an origin local; service accounts, and a null
    // answer, skip this block.
    if (Boolean.FALSE
      .equals(
        this.usuarioService
          .isServiceAccount())) {
      // Only the first page of up to 10 locals is fetched. Example: one permitted local sets
      // localOrigem; two or more leave it unset.
      final Page<Local> locaisPermissao = localService.searchByUsuarioAndDescricao(username, "", null,
        Pageable.ofSize(10));

      if (locaisPermissao.stream()
        .count() == ONE) {
        locaisPermissao
          .stream()
          .findFirst()
          .ifPresent(processoInicial::setLocalOrigem);

      }
    }
    return processoInicial;
  }

  private Situacao getSituacaoPadrao() {
    return situacaoService
      .getSituacaoPadrao(entidadeService.getEntidadeAtual(),
        exercicioService.getExercicioAtual())
      .orElse(null);
  }

}
