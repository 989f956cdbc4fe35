/*
 * Records which user or citizen viewed a process and when, as ProcessoUsuarioView rows with random
 * UUID ids. save handles logged-in users taken from the security context. saveExterno handles
 * citizens found by CPF, all under one fixed user id. deleteByProcessoId removes a process's rows,
 * and every write goes straight to the repository.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.core.service.support.ReadOnlyService;
import br.com.ralronex.protocolo.domain.Pessoa;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.ProcessoPK;
import br.com.ralronex.protocolo.domain.ProcessoUsuarioView;
import br.com.ralronex.protocolo.domain.Usuario;
import br.com.ralronex.protocolo.repository.ProcessoRepository;
import br.com.ralronex.protocolo.repository.ProcessoUsuarioViewRepository;

import java.time.LocalDateTime;
import java.util.UUID;

import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ProcessoUsuarioViewService extends ReadOnlyService<ProcessoUsuarioView, String> {

    private final UsuarioService usuarioService;

    private final ProcessoUsuarioViewRepository repository;

    private final ProcessoRepository processoRepository;

    private final PessoaService pessoaService;

    public ProcessoUsuarioViewService(UsuarioService usuarioService,
            ProcessoUsuarioViewRepository repository,
            ProcessoRepository processoRepository,
            PessoaService pessoaService) {
        this.usuarioService = usuarioService;
        this.repository = repository;
        this.processoRepository = processoRepository;
        this.pessoaService = pessoaService;
    }

    @Transactional
    public ProcessoUsuarioView save(final ProcessoPK pkProcesso) {
        // If the composite key misses, the process is looked up again by entity, type, number and
        // year; if both miss, the view is saved with a null process.
        Processo processo = processoRepository.findOne(pkProcesso);
        if (processo == null) {
            processo = processoRepository.findByProcessoByEntidadeTipoNumeroAno(
                    pkProcesso.getEntidade().getId(),
                    pkProcesso.getTipo().getId(),
                    pkProcesso.getNumero(),
                    pkProcesso.getAno()
            );
        }
        final ProcessoUsuarioView processoUsuarioView = new ProcessoUsuarioView();
        processoUsuarioView.setId(UUID.randomUUID().toString());
        processoUsuarioView.setProcesso(processo);
        // Needs an authenticated request, since the user is found by the current Authentication's
        // name.
        final Usuario usuario = usuarioService.findUsuarioByName(SecurityContextHolder.getContext().getAuthentication().getName());
        processoUsuarioView.setUsuario(usuario);
        processoUsuarioView.setData(LocalDateTime.now());
        return repository.save(processoUsuarioView);
    }

    @Transactional
    public void saveExterno(final Processo processo, final String cpf) {
        // A new, unloaded Usuario carrying only the fixed id stands for every external viewer.
        final Usuario usuario = new Usuario();
        usuario.setId("USER_EXTERNO");
        // Prefere a pessoa ativa quando houver mais de um cadastro para o CPF
        final Pessoa pessoa = pessoaService.getPessoaByCnpjCpfOrderById(cpf).stream()
                .sorted((p1, p2) -> Boolean.compare(p2.getAtivo(), p1.getAtivo()))
                .findFirst().get();
        final ProcessoUsuarioView view = new ProcessoUsuarioView();
        view.setId(UUID.randomUUID().toString());
        view.setProcesso(processo);
        view.setUsuario(usuario);
        view.setPessoa(pessoa);
        view.setData(LocalDateTime.now());
        repository.save(view);
    }

    @Transactional
    public void deleteByProcessoId(final ProcessoPK processoId) {
        // Removes every view row recorded for this process key.
        repository.deleteByProcessoId(processoId);
    }

}
