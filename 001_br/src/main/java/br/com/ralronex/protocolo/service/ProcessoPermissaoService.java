/*
 * Works out which digital-file actions (insert, alter, delete) a user may perform on a process. A
 * read-only protocol configuration denies everything before the user is even looked up. A user
 * with no access entry for the selector is granted everything. Otherwise, each action requires
 * both the right to alter the process and the matching flag on the selector.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.Usuario;
import br.com.ralronex.protocolo.domain.UsuarioSeletor;
import br.com.ralronex.protocolo.dto.AcessoProcessoDTO;
import br.com.ralronex.protocolo.utils.UsuarioUtils;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class ProcessoPermissaoService {

    /**
     * Name of the access selector whose insert/alter/delete flags gate the digital-file actions.
     */
    private static final String SELETOR_ARQUIVO_DIGITAL = "Frm_ProcDocumentos";

    private final UsuarioService usuarioService;
    private final ProtocoloConfigService protocoloConfigService;

    public AcessoProcessoDTO checkPermissionsProcesso(Processo processo, String username) {
        final Boolean protocoloSomenteLeitura = protocoloConfigService.getConfig().getProtocoloSomenteLeitura();

        // Se habilitado protocolo em modo somente leitura, não conceder permissões
        if (Boolean.TRUE.equals(protocoloSomenteLeitura)) {
            return AcessoProcessoDTO.of(Boolean.FALSE);
        }

        final Usuario usuario = usuarioService.findUsuarioByName(username);
        final UsuarioSeletor acessos = usuarioService.getAcessosSeletor(SELETOR_ARQUIVO_DIGITAL, usuario);

        // Se o usuário não possui seletor Frm_ProcDocumentos deve ser permitido tudo
        if (acessos == null) {
            return AcessoProcessoDTO.of(Boolean.TRUE);
        }

        // True when UsuarioUtils allows altering any process, or when one of the user's locals
        // equals the process destination. For example, a user with locals 3 and 7 may alter a
        // process whose destination is 7.
        final Boolean podeAlterarProcesso =
                UsuarioUtils.isAlteraTodosProc(usuario, processo) ||
                        usuario.getUsuarioLocal()
                        .stream()
                        .anyMatch(usuarioLocal -> processo.getLocalDestino().equals(usuarioLocal.getId().getLocal()));

        // The && short-circuits, so the selector flags are read only when the process may be
        // altered. For example, alterable with excluir false denies deletion but can still allow
        // insertion.
        final Boolean podeExlcuirArquivoDigital = podeAlterarProcesso && acessos.getExcluir();
        final Boolean podeAlterarArquivoDigital = podeAlterarProcesso && acessos.getAlterar();
        final Boolean podeIncluirArquivoDigital = podeAlterarProcesso && acessos.getInserir();

        final AcessoProcessoDTO acesso = new AcessoProcessoDTO();
        acesso.setAlteraArquivosDigitais(podeAlterarArquivoDigital);
        acesso.setExcluiArquivosDigitais(podeExlcuirArquivoDigital);
        acesso.setIncluiArquivosDigitais(podeIncluirArquivoDigital);

        return acesso;
    }

}
